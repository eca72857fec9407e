package com.qq.e.comm.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers that never throw.
 */
public class JSONUtilStub {
    public static boolean isJSONArrayEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /** Puts value under key; a null object or key is ignored. */
    public static void put(JSONObject object, String key, String value) {
        if (object == null || key == null) {
            return;
        }
        try {
            object.put(key, value);
        } catch (Exception ignored) {
            // cannot happen for a String value
        }
    }
}
