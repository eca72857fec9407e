package com.qq.e.comm.plugin.hippy;

public class HippyEventReporter {
    public static void report(int p0, com.qq.e.comm.plugin.base.ad.model.NativeAdModel p1) {}
}
