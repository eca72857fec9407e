package com.qq.e.comm.plugin.base.ad.dynamic;

public class DynamicFeatureRecorder {
    public static void record(java.lang.String p0) {}
}
