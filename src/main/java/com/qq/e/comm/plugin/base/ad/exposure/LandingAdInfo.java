package com.qq.e.comm.plugin.base.ad.exposure;

public class LandingAdInfo {
    public void onExposureDestroy() {}
    public void onExposurePause() {}
    public void onExposureResume() {}
    public void startCheck(java.lang.ref.WeakReference<android.widget.RelativeLayout> p0) {}
}
