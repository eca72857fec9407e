package com.qq.e.comm.plugin.hippy.model;

public class MosaicAdData {
    public java.lang.CharSequence getAdId() { return null; }
    public java.lang.String getAdInfo() { return null; }
    public void onClick(java.lang.Object p0) {}
    public void onClose(int p0) {}
    public void onNativeRender(int p0, java.lang.String p1) {}
    public void onPassThroughInfo(java.lang.String p0) {}
    public void onProgress(int p0, int p1) {}
    public void onVideoComplete() {}
    public void onVideoError() {}
    public void onVideoPause(long p0) {}
    public void onVideoResume(long p0) {}
    public void onVideoStart(long p0) {}
    public static class ClickInfo {
    }
}
