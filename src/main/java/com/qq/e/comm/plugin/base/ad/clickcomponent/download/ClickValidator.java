package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class ClickValidator {
    public static int getJumpType(java.lang.Object p0) { return 0; }
    public static boolean isDirectDownload(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return false; }
    public static boolean isDownloadClick(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return false; }
    public static boolean isSupported(int p0, com.qq.e.comm.plugin.base.ad.model.AdModel p1) { return false; }
    public static boolean isValidClick() { return false; }
    public static boolean isValidClickFor(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return false; }
    public static boolean isValidUrl(java.lang.String p0) { return false; }
    public static boolean shouldReport(java.lang.String p0) { return false; }
}
