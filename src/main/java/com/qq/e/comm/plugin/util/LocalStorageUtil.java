package com.qq.e.comm.plugin.util;

public class LocalStorageUtil {
    public static void clear(java.lang.String p0, org.json.JSONObject p1, com.qq.e.comm.plugin.tangramrewardvideo.Callback p2) {}
    public static com.qq.e.comm.plugin.tangramrewardvideo.Callback getItem(java.lang.String p0, org.json.JSONObject p1, com.qq.e.comm.plugin.tangramrewardvideo.Callback p2) { return null; }
    public static void removeItem(java.lang.String p0, org.json.JSONObject p1, com.qq.e.comm.plugin.tangramrewardvideo.Callback p2) {}
    public static void setItem(java.lang.String p0, org.json.JSONObject p1, com.qq.e.comm.plugin.tangramrewardvideo.Callback p2) {}
}
