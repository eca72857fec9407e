package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

public class ClickEventReporter {
    public static void report(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0, int p1, java.lang.String p2, int p3) {}
    public static void report(int p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p1) {}
    public static boolean reportCost(int p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p1, long p2) { return false; }
    public static void reportEvent(int p0, java.lang.Object p1) {}
    public static boolean reportFailure(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0, int p1, java.lang.String p2, int p3) { return false; }
    public static boolean reportResult(java.lang.Object p0, int p1, java.lang.Object p2, int p3) { return false; }
    public static void reportRetryEvent(int p0, com.qq.e.comm.plugin.base.ad.clickcomponent.download.RetryInfo p1) {}
    public static boolean reportWithStatus(int p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p1, int p2, int p3) { return false; }
}
