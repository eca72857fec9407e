package com.qq.e.comm.plugin.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON helpers that never throw: reads of a null object or a missing key give the default,
 * writes to a null object or key are ignored, bad text parses to null.
 */
public class JsonUtil {

    public static JSONObject create() {
        return new JSONObject();
    }

    public static JSONObject createJsonObject() {
        return new JSONObject();
    }

    public static JSONObject newJSONObject() {
        return new JSONObject();
    }

    public static JSONObject newJson() {
        return new JSONObject();
    }

    public static JSONObject newJsonObject() {
        return new JSONObject();
    }

    public static JSONObject newObject() {
        return new JSONObject();
    }

    public static JSONObject parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJsonObject(String text) {
        return parse(text);
    }

    public static JSONObject parseObject(String text) {
        return parse(text);
    }

    public static JSONObject toJSONObject(String text) {
        return parse(text);
    }

    /** The object itself when it holds an ad ("adModel" or the object), else null. */
    public static Object parseAdModel(JSONObject o) {
        if (o == null) {
            return null;
        }
        JSONObject inner = o.optJSONObject("adModel");
        return inner != null ? inner : o;
    }

    public static String stringify(JSONObject o) {
        return o == null ? null : o.toString();
    }

    public static String toJsonString(JSONObject o) {
        return o == null ? "" : o.toString();
    }

    public static boolean has(JSONObject o, String key) {
        return o != null && key != null && o.has(key);
    }

    public static boolean isEmpty(JSONObject o) {
        return o == null || o.length() == 0;
    }

    public static boolean isNotEmpty(JSONObject o) {
        return !isEmpty(o);
    }

    public static boolean isValid(JSONObject o) {
        return !isEmpty(o);
    }

    public static boolean isEmpty(JSONArray a) {
        return a == null || a.length() == 0;
    }

    public static boolean isEmptyArray(JSONArray a) {
        return isEmpty(a);
    }

    /** A response counts as success when its "ret" (or "code") is 0. */
    public static boolean isSuccess(JSONObject o) {
        if (o == null) {
            return false;
        }
        if (o.has("ret")) {
            return o.optInt("ret", -1) == 0;
        }
        return o.optInt("code", -1) == 0;
    }

    public static String optString(JSONObject o, String key) {
        return getString(o, key, "");
    }

    public static String getString(JSONObject o, String key) {
        return getString(o, key, "");
    }

    public static String getString(JSONObject o, String key, String def) {
        if (!has(o, key) || o.isNull(key)) {
            return def;
        }
        return o.optString(key, def);
    }

    public static int optInt(JSONObject o, String key) {
        return optInt(o, key, 0);
    }

    public static int optInt(JSONObject o, String key, int def) {
        return has(o, key) ? o.optInt(key, def) : def;
    }

    public static int getInt(JSONObject o, String key) {
        return optInt(o, key, 0);
    }

    public static int getInt(JSONObject o, String key, int def) {
        return optInt(o, key, def);
    }

    public static int getNumber(JSONObject o, String key) {
        return optInt(o, key, 0);
    }

    public static int getInt(JSONArray a, int index) {
        return a == null ? 0 : a.optInt(index, 0);
    }

    public static long getLong(JSONObject o, String key) {
        return optLong(o, key, 0L);
    }

    public static long optLong(JSONObject o, String key, long def) {
        return has(o, key) ? o.optLong(key, def) : def;
    }

    public static double getDouble(JSONObject o, String key) {
        return optDouble(o, key, 0d);
    }

    public static double getDouble(JSONObject o, String key, double def) {
        return optDouble(o, key, def);
    }

    public static double optDouble(JSONObject o, String key, double def) {
        return has(o, key) ? o.optDouble(key, def) : def;
    }

    public static boolean optBoolean(JSONObject o, String key) {
        return optBoolean(o, key, false);
    }

    public static boolean optBoolean(JSONObject o, String key, boolean def) {
        return has(o, key) ? o.optBoolean(key, def) : def;
    }

    public static boolean getBoolean(JSONObject o, String key) {
        return optBoolean(o, key, false);
    }

    public static boolean getBoolean(JSONObject o, String key, boolean def) {
        return optBoolean(o, key, def);
    }

    public static JSONObject optJSONObject(JSONObject o, String key) {
        return has(o, key) ? o.optJSONObject(key) : null;
    }

    public static JSONObject getJSONObject(JSONObject o, String key) {
        return optJSONObject(o, key);
    }

    public static JSONObject getJsonObject(JSONObject o, String key) {
        return optJSONObject(o, key);
    }

    public static JSONArray optJSONArray(JSONObject o, String key) {
        return has(o, key) ? o.optJSONArray(key) : null;
    }

    public static JSONArray getJSONArray(JSONObject o, String key) {
        return optJSONArray(o, key);
    }

    public static JSONObject getItem(List<JSONObject> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static void put(JSONObject o, String key, Object value) {
        if (o == null || key == null) {
            return;
        }
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
            // non-finite number: left out
        }
    }

    public static void put(JSONObject o, String key, int value) {
        put(o, key, (Object) value);
    }

    public static void put(JSONObject o, String key, long value) {
        put(o, key, (Object) value);
    }

    public static void put(JSONObject o, String key, float value) {
        put(o, key, (Object) (double) value);
    }

    public static void put(JSONObject o, String key, double value) {
        put(o, key, (Object) value);
    }

    public static void put(JSONObject o, String key, boolean value) {
        put(o, key, (Object) value);
    }

    public static void putBoolean(JSONObject o, String key, boolean value) {
        put(o, key, (Object) value);
    }

    public static void putInt(JSONObject o, String key, int value) {
        put(o, key, (Object) value);
    }

    public static void putObject(JSONObject o, String key, Object value) {
        put(o, key, value);
    }

    /** The object ready to be read: the given one, or an empty one for null. */
    public static JSONObject prepare(JSONObject o) {
        return o == null ? new JSONObject() : o;
    }

    /** The json text of the object, "" for null. */
    public static String toString(JSONObject o) {
        return o == null ? "" : o.toString();
    }
}
