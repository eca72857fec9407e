package com.qq.e.comm.plugin.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe helpers for JSONArray: parsing, reading items with defaults, adding items.
 */
public class JsonArrayUtil {
    public static JSONArray create() {
        return new JSONArray();
    }

    public static JSONArray newArray() {
        return new JSONArray();
    }

    public static JSONArray newJSONArray() {
        return new JSONArray();
    }

    /** @return the parsed array, or null when the text is empty or not an array */
    public static JSONArray parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        return parse(text);
    }

    public static boolean isEmpty(JSONArray a) {
        return a == null || a.length() == 0;
    }

    public static boolean isNullAt(JSONArray a, int index) {
        return a == null || a.isNull(index);
    }

    public static JSONObject optJSONObject(JSONArray a, int index) {
        return a == null ? null : a.optJSONObject(index);
    }

    public static JSONObject getJSONObject(JSONArray a, int index) {
        return optJSONObject(a, index);
    }

    public static String optString(JSONArray a, int index, String def) {
        return a == null ? def : a.optString(index, def);
    }

    public static int getInt(JSONArray a, int index, int def) {
        return a == null ? def : a.optInt(index, def);
    }

    public static void put(JSONArray a, Object value) {
        if (a != null) {
            a.put(value);
        }
    }

    public static void put(JSONArray a, int value) {
        if (a != null) {
            a.put(value);
        }
    }

    public static void add(JSONArray a, Object value) {
        put(a, value);
    }
}
