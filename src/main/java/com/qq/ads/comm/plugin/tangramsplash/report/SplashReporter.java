package com.qq.ads.comm.plugin.tangramsplash.report;

public class SplashReporter {
    public static com.qq.e.comm.plugin.report.param.StatParam report(int p0, java.lang.String p1, com.qq.e.comm.plugin.base.ad.model.AdData p2, long p3, int p4, boolean p5, boolean p6) { return null; }
    public static boolean reportClose(int p0, java.lang.Object p1, java.lang.Object p2, long p3, int p4, boolean p5, boolean p6, java.lang.String p7, int p8, int p9, int p10, int p11) { return false; }
    public static void reportError(java.lang.Object p0, java.lang.String p1) {}
    public static void reportEvent(int p0, java.lang.Object p1, long p2) {}
    public static void reportEventWithCost(int p0, com.qq.e.comm.plugin.tangramsplash.selector.SplashSelectorState p1, java.lang.Object p2, long p3, int p4) {}
    public static boolean reportWithVersion(int p0, java.lang.String p1, com.qq.e.comm.plugin.base.ad.model.AdData p2, int p3, int p4, boolean p5, boolean p6, java.lang.String p7) { return false; }
    public static boolean reportWithVersion(int p0, java.lang.String p1, com.qq.e.comm.plugin.base.ad.model.AdData p2, long p3, int p4, boolean p5, boolean p6, java.lang.String p7) { return false; }
}
