package com.qq.e.comm.plugin.util;

public class JSONUtil {
    public static boolean isEmpty(org.json.JSONObject p0) { return false; }
    public static org.json.JSONObject newJSONObject() { return null; }
    public static int optInt(org.json.JSONObject p0, java.lang.String p1) { return 0; }
    public static org.json.JSONArray optJSONArray(org.json.JSONObject p0, java.lang.String p1) { return null; }
    public static org.json.JSONObject optJSONObject(org.json.JSONObject p0, java.lang.String p1) { return null; }
    public static java.lang.String optString(org.json.JSONObject p0, java.lang.String p1) { return null; }
    public static org.json.JSONObject parse(java.lang.String p0) { return null; }
    public static void put(org.json.JSONObject p0, java.lang.String p1, int p2) {}
}
