package com.qq.e.comm.plugin.util;

public class AdReportHelper {
    public static com.qq.e.comm.plugin.report.param.StatParam report(int p0, int p1, java.lang.String p2, java.lang.Object p3, com.qq.e.comm.plugin.stat.StatParams p4) { return null; }
    public static void report(int p0, int p1, java.lang.String p2, java.lang.String p3) {}
    public static void report(int p0, int p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void report(int p0, int p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4) {}
    public static void report(java.lang.Object p0, int p1) {}
    public static void reportAdEvent(int p0, int p1, java.lang.String p2, java.lang.Object p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportAdEvent(int p0, int p1, java.lang.String p2, org.json.JSONObject p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportEvent(int p0, int p1, java.lang.String p2, java.lang.Object p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportEvent(int p0, int p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportEvent(int p0, int p1, java.lang.String p2, org.json.JSONObject p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportEvent(int p0, int p1, java.lang.String p2, org.json.JSONObject p3, com.qq.e.comm.plugin.stat.StatParams p4, java.lang.String p5) {}
    public static boolean reportEvent(int p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.plugin.stat.StatParams p4) { return false; }
    public static void reportEvent(int p0, java.lang.String p1, com.qq.e.comm.plugin.stat.StatParams p2) {}
    public static void reportEventWithAdString(int p0, int p1, java.lang.String p2, java.lang.Object p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportEventWithAdString(int p0, int p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportInteractiveRender(java.lang.Object p0, int p1) {}
    public static void reportStat(int p0, int p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportStat(int p0, int p1, java.lang.String p2, org.json.JSONObject p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static void reportVideoDownload(java.lang.String p0, java.lang.Object p1, int p2, boolean p3, double p4) {}
    public static void reportWithAdJson(int p0, int p1, java.lang.String p2, java.lang.Object p3, com.qq.e.comm.plugin.stat.StatParams p4) {}
    public static boolean reportWithAdJson(int p0, int p1, java.lang.String p2, java.lang.Object p3, java.lang.Object p4) { return false; }
    public static void reportWithAdJson(int p0, int p1, java.lang.String p2, org.json.JSONObject p3, java.lang.Object p4) {}
    public static boolean reportWithData(int p0, int p1, java.lang.String p2, java.lang.Object p3, com.qq.e.comm.plugin.stat.StatParams p4) { return false; }
    public static void reportWithData(int p0, int p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.plugin.stat.StatParams p4, java.lang.String p5) {}
    public static void setPageScene(java.lang.String p0) {}
    public static void setSessionId(java.lang.String p0) {}
}
