package com.qq.e.comm.plugin.util;

public class SchemaChecker {
    public static java.lang.String appendRenderType(java.lang.String p0, int p1) { return null; }
    public static java.lang.Object buildReportUrl(java.lang.String p0, int p1, java.lang.String p2) { return null; }
    public static java.lang.String check(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return null; }
    public static java.lang.String getDebugServer(java.lang.String p0) { return null; }
    public static com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo getTemplateData(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return null; }
    public static boolean isDsdkEnabled() { return false; }
    public static boolean isDynamicEnabled() { return false; }
    public static boolean isDynamicLandingPageOn(java.lang.String p0) { return false; }
    public static boolean isInteractiveAd(org.json.JSONObject p0) { return false; }
    public static boolean isNotSelectInteractiveAd(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) { return false; }
    public static boolean isPreloadEnabled(java.lang.String p0) { return false; }
    public static boolean isSupported() { return false; }
    public static boolean isValid(java.lang.String p0) { return false; }
}
