package com.qq.e.comm.pi;

public interface IDynamicAd {
    public static final java.lang.Object NotifyType = null;
    void destroyAd();
    java.lang.String formatData(com.qq.e.tg.tangram.dynamic.DynamicCustomAdData p0);
    void pauseAd();
    void resumeAd();
    void sendEvent(java.lang.String p0, java.lang.Object p1);
    void setAdListener(com.qq.e.comm.adevent.ADListener p0);
    void showAd(android.view.ViewGroup p0, java.lang.String p1);
}
