package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

public class DowngradeReporter {
    public static void report(java.lang.Object p0, java.lang.String p1, java.lang.String p2) {}
    public static void report(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
}
