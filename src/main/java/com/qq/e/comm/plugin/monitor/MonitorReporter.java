package com.qq.e.comm.plugin.monitor;

public class MonitorReporter {
    public static void report(long p0, java.lang.String p1, long p2, long p3) {}
}
