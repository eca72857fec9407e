package com.qq.e.comm.plugin.base.ad.report;

public class AdReporter {
    public void reportOriginalExposure(java.lang.Object p0, java.lang.Object p1) {}
    public static com.qq.e.comm.plugin.tangramrewardvideo.Callback reportVideoInfo(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p8, com.qq.e.comm.plugin.tangramrewardvideo.Callback p9) { return null; }
    public interface Callback {
    }
}
