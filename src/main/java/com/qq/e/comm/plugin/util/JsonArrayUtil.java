package com.qq.e.comm.plugin.util;

public class JsonArrayUtil {
    public static void add(org.json.JSONArray p0, org.json.JSONObject p1) {}
    public static org.json.JSONArray create() { return null; }
    public static int getInt(org.json.JSONArray p0, int p1, int p2) { return 0; }
    public static org.json.JSONObject getJSONObject(org.json.JSONArray p0, int p1) { return null; }
    public static boolean isEmpty(org.json.JSONArray p0) { return false; }
    public static boolean isNullAt(org.json.JSONArray p0, int p1) { return false; }
    public static org.json.JSONArray newArray() { return null; }
    public static org.json.JSONArray newJSONArray() { return null; }
    public static org.json.JSONObject optJSONObject(org.json.JSONArray p0, int p1) { return null; }
    public static java.lang.String optString(org.json.JSONArray p0, int p1, java.lang.Object p2) { return null; }
    public static org.json.JSONArray parse(java.lang.String p0) { return null; }
    public static org.json.JSONArray parseArray(java.lang.String p0) { return null; }
    public static void put(org.json.JSONArray p0, int p1) {}
    public static void put(org.json.JSONArray p0, java.lang.String p1) {}
}
