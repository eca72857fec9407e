package com.qq.e.comm.plugin.velen.util;

public class ResourceUtils {
    public static com.qq.e.comm.plugin.stat.StatEvent createStatEvent(org.json.JSONObject p0, java.lang.Object p1) { return null; }
    public static int getChannel(java.util.List<org.json.JSONObject> p0) { return 0; }
    public static java.lang.String getQueryParam(java.lang.String p0, java.lang.String p1) { return null; }
    public static long getTotalSize(org.json.JSONArray p0) { return 0L; }
    public static boolean isBusinessUrl(java.lang.String p0) { return false; }
    public static boolean isPublicUrl(java.lang.String p0) { return false; }
    public static boolean isResourceUrl(java.lang.String p0) { return false; }
}
