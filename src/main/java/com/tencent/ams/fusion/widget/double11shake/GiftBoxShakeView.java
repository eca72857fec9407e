package com.tencent.ams.fusion.widget.double11shake;

public class GiftBoxShakeView extends com.tencent.ams.fusion.widget.double11shake.DoubleElevenShakeView {
    public GiftBoxShakeView() {}
    public GiftBoxShakeView(android.content.Context p0) {}
    public java.lang.Object getHeight() { return null; }
    public android.graphics.PointF getShakeAnimViewCenterPoint() { return null; }
    public java.lang.Object getWidth() { return null; }
    public boolean post(java.lang.Runnable p0) { return false; }
    public void setShakeIconDrawable(com.tencent.ams.fusion.widget.apng.APNGDrawable p0) {}
    public void setVisibility(int p0) {}
    public void start() {}
    public void stop() {}
}
