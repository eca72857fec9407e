package com.tencent.ams.dsdk.monitor.metric.core;

/**
 * How the dynamic SDK reports its metrics: where to, how many are kept at most, and when a batch is
 * sent (count reached or interval passed; flush sends what is left).
 */
public class MetricReportConfig {
    private final String reportUrl;
    private final int maxCount;
    private final int countThreshold;
    private final long intervalMillisThreshold;
    private final boolean enableFlush;

    public MetricReportConfig(String reportUrl, int maxCount, int countThreshold, long intervalMillisThreshold,
                              boolean enableFlush) {
        this.reportUrl = reportUrl;
        this.maxCount = maxCount;
        this.countThreshold = countThreshold;
        this.intervalMillisThreshold = intervalMillisThreshold;
        this.enableFlush = enableFlush;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCountThreshold() {
        return countThreshold;
    }

    public long getIntervalMillisThreshold() {
        return intervalMillisThreshold;
    }

    public boolean isEnableFlush() {
        return enableFlush;
    }
}
