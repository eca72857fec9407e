package com.tencent.ams.fusion.widget.longpress;

public class LongPressListener {
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo interactiveInfo;
    public void onInteractionCancel() {}
    public void onInteractionStart() {}
    public void onLongPressCancel(long p0) {}
    public void onLongPressFinish() {}
    public void onLongPressProgressUpdate(float p0) {}
    public void onLongPressStart(float p0, float p1) {}
}
