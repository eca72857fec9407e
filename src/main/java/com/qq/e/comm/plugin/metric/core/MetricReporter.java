package com.qq.e.comm.plugin.metric.core;

public class MetricReporter {
    public static java.lang.Object createCostItem(long p0) { return null; }
    public static void reportDuration(long p0, long p1, java.util.ArrayList p2) {}
    public static void reportEvent(long p0, java.util.ArrayList p1) {}
}
