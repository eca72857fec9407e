package com.qq.e.comm.plugin.base.ad.request;

public class ExposureReporter {
    public static com.qq.e.comm.plugin.report.param.StatParam report(java.lang.String p0, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p1, com.qq.e.comm.plugin.tangramrewardvideo.Callback p2) { return null; }
    public interface Callback {
    }
}
