package com.qq.e.comm.plugin.hippy;

public class EventReporter {
    public static void report(int p0, com.qq.e.comm.plugin.base.ad.model.AdInfo p1) {}
}
