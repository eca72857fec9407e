package com.tencent.ams.fusion.widget.double11shake;

public class DoubleElevenShakeView extends com.tencent.ams.fusion.widget.base.ShakeView {
    public DoubleElevenShakeView() {}
    public DoubleElevenShakeView(android.content.Context p0) {}
    public int getHeight() { return 0; }
    public android.graphics.PointF getShakeAnimViewCenterPoint() { return null; }
    public int getWidth() { return 0; }
    public boolean post(java.lang.Runnable p0) { return false; }
    public void setBottomPaddingDp(int p0) {}
    public void setInteractiveMode(java.lang.Object p0) {}
    public boolean setOnShakeListener(com.tencent.ams.fusion.widget.double11shake.DoubleElevenShakeListener p0) { return false; }
    public void setShakeCircleBgColor(java.lang.Object p0) {}
    public void setShakeDirectCombine(java.lang.Object p0) {}
    public void setShakeFactor(float p0, float p1, float p2) {}
    public void setShakeIconAnimationType(java.lang.Object p0) {}
    public void setShakeIconBitmap(android.graphics.Bitmap p0) {}
    public void setShakeIconBitmap(java.lang.Object p0) {}
    public void setShakeIconZoomFactor(float p0) {}
    public void setShakeSampleRate(java.lang.Object p0) {}
    public void setShakeTimeDuration(java.lang.Object p0) {}
    public void setShakeValue(float p0, int p1) {}
    public java.lang.String setSubTitle(java.lang.CharSequence p0) { return null; }
    public void setSubTitleTextSizeDp(int p0) {}
    public java.lang.String setTitle(java.lang.CharSequence p0) { return null; }
    public void setTitleTextSizeDp(int p0) {}
    public void setVisibility(int p0) {}
    public void start() {}
    public void stop() {}
}
