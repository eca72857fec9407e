package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class LandingTouchListener extends java.lang.Object {
    public LandingTouchListener() {}
    public LandingTouchListener(com.qq.e.comm.plugin.webview.inner.IInnerWebView p0) {}
    public boolean setCallback(com.qq.e.comm.plugin.tangramrewardvideo.Callback p0) { return false; }
    public void setMoveChecker(java.lang.Object p0) {}
    public interface Callback {
        void onTouchResult(boolean p0, java.lang.String p1);
    }
}
