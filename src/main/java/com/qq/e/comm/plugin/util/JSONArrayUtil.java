package com.qq.e.comm.plugin.util;

public class JSONArrayUtil {
    public static boolean isEmpty(org.json.JSONArray p0) { return false; }
    public static org.json.JSONObject optJSONObject(org.json.JSONArray p0, int p1) { return null; }
}
