package com.qq.e.comm.plugin.metric.core;

public class MetricTag {
    public static com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl create(java.lang.String p0, java.lang.Object p1) { return null; }
    public static com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl create(java.lang.String p0, java.lang.String p1) { return null; }
}
