package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

public class LandingContainer extends android.widget.RelativeLayout {
    public boolean animating;
    public int state;
    public LandingContainer() { super((android.content.Context) null); }
    public LandingContainer(android.app.Activity p0) { super(p0); }
    public void attachWebView(com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoCeilingDelegate p0, com.qq.e.comm.plugin.webview.inner.IInnerWebView p1) {}
    public com.qq.e.comm.plugin.webview.inner.IInnerWebView getWebView() { return null; }
    public void goBack() {}
    public void onDestroy() {}
    public void onPause() {}
    public void onResume() {}
    public void resetScroll() {}
    public void setLayoutParams(java.lang.Object p0) {}
    public void setVideoCompleted(boolean p0) {}
    public void setVisibility(int p0) {}
}
