package com.qq.e.comm.plugin.report.event;

public class StatReporter {
    public static void report(long p0, com.qq.e.comm.plugin.report.event.StatParam[] p1) {}
}
