package com.qq.e.comm.plugin.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSONObject helpers of the playable ad code (the same rules as JsonUtil).
 */
public class JSONUtil {
    public static boolean isEmpty(JSONObject o) {
        return JsonUtil.isEmpty(o);
    }

    public static JSONObject newJSONObject() {
        return new JSONObject();
    }

    public static JSONObject parse(String text) {
        return JsonUtil.parse(text);
    }

    public static JSONObject optJSONObject(JSONObject o, String key) {
        return JsonUtil.optJSONObject(o, key);
    }

    public static JSONArray optJSONArray(JSONObject o, String key) {
        return JsonUtil.optJSONArray(o, key);
    }

    public static String optString(JSONObject o, String key) {
        return JsonUtil.optString(o, key);
    }

    public static int optInt(JSONObject o, String key) {
        return JsonUtil.optInt(o, key);
    }

    public static void put(JSONObject o, String key, Object value) {
        JsonUtil.put(o, key, value);
    }
}
