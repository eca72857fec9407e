package com.tencent.ams.fusion.widget.flip;

public class IFlipInteractiveListener {
    public void onBackInteractProgress(float p0) {}
    public void onGestureStart() {}
    public void onInteractProgress(float p0) {}
    public void onInteractResult(int p0, boolean p1) {}
    public void onInteractStart(int p0) {}
}
