package com.qq.e.comm.plugin.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSONArray helpers of the playable ad code (the same rules as JsonArrayUtil).
 */
public class JSONArrayUtil {
    public static boolean isEmpty(JSONArray a) {
        return JsonArrayUtil.isEmpty(a);
    }

    public static JSONObject optJSONObject(JSONArray a, int index) {
        return JsonArrayUtil.optJSONObject(a, index);
    }
}
