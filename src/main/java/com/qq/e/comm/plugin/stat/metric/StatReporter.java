package com.qq.e.comm.plugin.stat.metric;

public class StatReporter {
    public static com.qq.e.comm.plugin.stat.metric.StatParam createCostParam(int p0) { return null; }
    public static com.qq.e.comm.plugin.stat.metric.StatParam createCostParam(long p0) { return null; }
    public static void reportCount(int p0, com.qq.e.comm.plugin.stat.metric.StatParam[] p1) {}
    public static void reportCount(int p0, java.util.ArrayList<com.qq.e.comm.plugin.stat.metric.StatParam> p1) {}
    public static void reportCount(int p0, java.util.List<com.qq.e.comm.plugin.stat.metric.StatParam> p1) {}
    public static com.qq.e.comm.plugin.report.core.StatParam reportValue(int p0, double p1, com.qq.e.comm.plugin.stat.metric.StatParam[] p2) { return null; }
    public static void reportValue(int p0, double p1, java.util.ArrayList<com.qq.e.comm.plugin.stat.metric.StatParam> p2) {}
    public static void reportValue(int p0, int p1, java.util.ArrayList<com.qq.e.comm.plugin.stat.metric.StatParam> p2) {}
    public static com.qq.e.comm.plugin.report.core.StatParam reportValue(int p0, long p1, com.qq.e.comm.plugin.stat.metric.StatParam[] p2) { return null; }
    public static void reportValue(int p0, long p1, java.util.ArrayList<com.qq.e.comm.plugin.stat.metric.StatParam> p2) {}
    public static void reportValue(int p0, long p1, java.util.List<com.qq.e.comm.plugin.stat.metric.StatParam> p2) {}
}
