package com.qq.e.comm.plugin.base.ad.exposure;

public class ExposureReporter {
    public static boolean sendExposure(java.lang.Object p0, int p1, java.lang.String p2, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p3, com.qq.e.comm.plugin.tangramrewardvideo.Callback p4) { return false; }
    public interface Callback {
        void onFailure(int p0);
        void onSuccess();
    }
}
