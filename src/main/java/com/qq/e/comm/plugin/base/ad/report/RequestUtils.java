package com.qq.e.comm.plugin.base.ad.report;

public class RequestUtils {
    public static void reportClick(com.qq.e.comm.plugin.base.media.video.GDTVideoView p0, com.qq.e.comm.plugin.base.ad.model.AdModel p1, java.lang.String p2, java.lang.Object p3, int p4, int p5) {}
    public static boolean reportExposure(java.lang.Object p0, int p1, com.qq.e.comm.plugin.base.ad.model.AdModel p2, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p3, java.lang.String p4, java.lang.Object p5) { return false; }
}
