package com.qq.e.comm.plugin.tangramsplash;

public class BaseSplashAdView extends android.view.View {
    public java.lang.Object MosaicManager;
    public java.lang.Object ScreenMetrics;
    public boolean adClicked;
    public com.qq.e.comm.plugin.base.ad.model.AdModel adData;
    public android.view.View adLogoView;
    public boolean adStyle;
    public java.lang.Object closeInfo;
    public boolean hasImage;
    public boolean hasSkipButton;
    public boolean isFastMode;
    public com.qq.e.comm.plugin.report.param.StatParam posId;
    public java.lang.Object showTime;
    public android.view.View skipView;
    public java.lang.Object splashImage;
    public boolean timedOut;
    public android.view.View wifiPreloadView;
    public BaseSplashAdView() { super((android.content.Context) null); }
    public BaseSplashAdView(android.content.Context p0, java.lang.String p1, java.lang.String p2) { super(p0); }
    public void addOnLayoutChangeListener(com.qq.e.comm.plugin.tangramsplash.dynamic.DynamicSplashAdView p0) {}
    public void addView(com.tencent.ams.fusion.dynamic.SplashAdDynamicView p0, java.lang.Object p1) {}
    public void adjustScreenSize() {}
    public void finish() {}
    public com.qq.e.comm.plugin.base.ad.model.AdData getAdData() { return null; }
    public long getCurrentPosition() { return 0L; }
    public long getDuration() { return 0L; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
    public void handleJump(android.view.View p0) {}
    public boolean isPlaying() { return false; }
    public boolean isRenderFinished() { return false; }
    public boolean isVideoStarted() { return false; }
    public void onDetachedFromWindow() {}
    public void onSkip(boolean p0) {}
    public void onSwitchBackground() {}
    public void onSwitchForeground() {}
    public void pauseVideo() {}
    public void processDynamicErrorAndDowngrade(java.io.File p0) {}
    public void removeUiTask(java.lang.Object p0) {}
    public void renderSplashView(java.io.File p0, int p1) {}
    public void reportSkipped(int p0) {}
    public void resumeVideo() {}
    public void runOnUiThreadDelayed(java.lang.Object p0, java.lang.Object p1) {}
    public void setDowngraded(boolean p0) {}
    public void setSkipped(boolean p0) {}
    public void setVolumeOff() {}
    public void showImageAd(java.io.File p0) {}
    public void showVideoAd(java.io.File p0) {}
    public static class MosaicView {
    }
}
