package com.tencent.ams.fusion.widget.clickslideshake;

public class ClickSlideShakeView {
    public ClickSlideShakeView() {}
    public ClickSlideShakeView(android.content.Context p0) {}
    public void pause() {}
    public boolean post(java.lang.Runnable p0) { return false; }
    public void resume() {}
    public void setBannerBackgroundColor(java.lang.Object p0) {}
    public void setBannerBottomPadding(int p0) {}
    public void setBannerVisible(boolean p0) {}
    public void setCustomSlideArrowView(android.widget.ImageView p0, int p1) {}
    public void setGestureColor(java.lang.Object p0) {}
    public void setGestureSlideHotArea(int p0, int p1, int p2, int p3) {}
    public void setGestureStrokeWidthDp(java.lang.Object p0) {}
    public void setGestureVisible(boolean p0) {}
    public boolean setOnClickListener(java.lang.Object p0) { return false; }
    public boolean setOnShakeListener(com.tencent.ams.fusion.widget.clickslideshake.ClickSlideShakeListener p0) { return false; }
    public void setShakeDirectCombine(java.lang.Object p0) {}
    public void setShakeFactor(float p0, float p1, float p2) {}
    public void setShakeSampleRate(java.lang.Object p0) {}
    public void setShakeTimeDuration(java.lang.Object p0) {}
    public void setShakeValue(float p0, java.lang.Object p1) {}
    public boolean setSlideGestureListener(java.lang.Object p0) { return false; }
    public void setSlideGuideVisible(boolean p0) {}
    public void setSubTitle(java.lang.Object p0) {}
    public void setTitle(java.lang.Object p0) {}
    public void setVisibility(int p0) {}
    public void start() {}
    public void stop() {}
}
