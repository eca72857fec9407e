package com.qq.e.comm.plugin.stat;

public class StatReporter {
    public static void report(long p0, java.lang.String p1, long p2, long p3) {}
}
