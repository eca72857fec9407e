package com.qq.e.comm.plugin.base.ad.exposure;

public class ExposureChecker extends com.qq.e.comm.plugin.base.ad.exposure.LandingAdInfo {
    public ExposureChecker() {}
    public ExposureChecker(boolean p0, java.lang.ref.WeakReference<com.qq.e.comm.pi.TangramExposureCallback> p1) {}
    public static com.qq.e.comm.plugin.report.event.StatParam create(org.json.JSONObject p0, java.lang.ref.WeakReference<com.qq.e.comm.pi.TangramExposureCallback> p1, java.lang.Object p2, long p3, int p4) { return null; }
    public java.lang.Object getMarketInfo() { return null; }
    public boolean getTemplateInfo() { return false; }
    public static void notifyClick(boolean p0, java.lang.ref.WeakReference<com.qq.e.comm.pi.TangramExposureCallback> p1) {}
    public void onExposureDestroy() {}
    public void onExposurePause() {}
    public void onExposureResume() {}
    public static boolean registerCallback(boolean p0, java.lang.ref.WeakReference<com.qq.e.comm.pi.TangramExposureCallback> p1) { return false; }
    public void startCheck(java.lang.ref.WeakReference<android.view.View> p0) {}
}
