package com.qq.e.comm.plugin.stat.event;

public class StatReporter {
    public static void report(int p0) {}
    public static void report(int p0, java.lang.Object p1) {}
    public static void report(int p0, java.lang.Object p1, java.lang.Object p2) {}
    public static void report(int p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {}
}
