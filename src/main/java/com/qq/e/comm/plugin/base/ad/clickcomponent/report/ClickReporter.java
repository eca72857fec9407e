package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

public class ClickReporter {
    public static void record(long p0) {}
    public static boolean recordCost(long p0, long p1) { return false; }
    public static void report(java.lang.String p0, java.lang.String p1) {}
    public static void reportError(java.lang.String p0, java.lang.String p1) {}
}
