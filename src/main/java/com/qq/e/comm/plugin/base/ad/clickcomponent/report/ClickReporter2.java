package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

public class ClickReporter2 {
    public static void report(java.lang.Object p0, java.lang.String p1) {}
}
