package com.qq.e.comm.plugin.util;

public class PackageInfoUtil {
    public static com.qq.e.comm.plugin.base.ad.model.AppInfo getAppInfo(org.json.JSONObject p0) { return null; }
    public static java.lang.Object getAppState(java.lang.Object p0) { return null; }
    public static boolean hasAppInfo(org.json.JSONObject p0) { return false; }
    public static boolean isAppAd(org.json.JSONObject p0) { return false; }
    public static boolean isDownloadAd(boolean p0) { return false; }
    public static boolean isEcpmAvailable(java.lang.Object p0) { return false; }
    public static boolean isInstalled(boolean p0) { return false; }
    public static com.qq.e.comm.plugin.base.ad.model.AppInfo parseAppInfo(org.json.JSONObject p0) { return null; }
}
