package com.qq.e.comm.plugin.report.core;

public class StatReporter {
    public static void reportEvent(long p0, com.qq.e.comm.plugin.report.core.StatParam[] p1) {}
    public static void reportValue(long p0, double p1, com.qq.e.comm.plugin.report.core.StatParam[] p2) {}
}
