package com.qq.e.comm.pi;

public class TangramExposureCallback {
    public void onExposure(java.lang.ref.WeakReference<android.view.View> p0) {}
    public void reportExposure(int p0, com.qq.e.comm.plugin.base.ad.AntiSpamInfo p1) {}
}
