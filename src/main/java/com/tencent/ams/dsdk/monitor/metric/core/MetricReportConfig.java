package com.tencent.ams.dsdk.monitor.metric.core;

public class MetricReportConfig {
    public MetricReportConfig() {}
    public MetricReportConfig(java.lang.String p0, int p1, int p2, long p3, boolean p4) {}
}
