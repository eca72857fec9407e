package com.qq.e.comm.plugin.metric.core;

/**
 * One tag (name and value) of a metric.
 */
public class MetricTag {
    public final String key;
    public final String value;

    private MetricTag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static MetricTag create(String key, String value) {
        return new MetricTag(key, value);
    }
}
