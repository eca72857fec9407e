package com.tencent.ams.fusion.widget.longpress;

public class LongPressView {
    public LongPressView() {}
    public LongPressView(android.content.Context p0) {}
    public java.lang.Object getHeight() { return null; }
    public android.graphics.PointF getLongPressCenterPoint() { return null; }
    public java.lang.Object getWidth() { return null; }
    public boolean post(java.lang.Runnable p0) { return false; }
    public void setHeartColor(java.lang.Object p0) {}
    public void setLongPressAreaExpand(int p0) {}
    public void setLongPressDuration(java.lang.Object p0) {}
    public boolean setLongPressListener(com.tencent.ams.fusion.widget.longpress.LongPressListener p0) { return false; }
    public void setSubTitle(java.lang.Object p0) {}
    public void setTitle(java.lang.Object p0) {}
    public void setVisibility(int p0) {}
    public void start() {}
    public void stop() {}
}
