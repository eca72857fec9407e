package com.qq.e.comm.plugin.base.ad.report;

public class ReportHelper {
    public static com.qq.e.comm.plugin.tangramrewardvideo.Callback reportVideoInfo(int p0, int p1, int p2, int p3, int p4, int p5, java.lang.String p6, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p7, java.lang.Object p8) { return null; }
    public static class ReportCallback {
        public void onFailed(int p0) {}
        public void onSuccess() {}
    }
}
