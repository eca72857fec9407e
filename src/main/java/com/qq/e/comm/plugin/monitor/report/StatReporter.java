package com.qq.e.comm.plugin.monitor.report;

public class StatReporter {
    public static com.qq.e.comm.plugin.monitor.report.StatParam createParam(long p0) { return null; }
    public static com.qq.e.comm.plugin.report.param.StatParam report(long p0, com.qq.e.comm.plugin.monitor.report.StatParam[] p1) { return null; }
    public static void reportEvent(long p0, com.qq.e.comm.plugin.monitor.report.StatParam p1) {}
    public static void reportValue(long p0, long p1, com.qq.e.comm.plugin.monitor.report.StatParam p2) {}
}
