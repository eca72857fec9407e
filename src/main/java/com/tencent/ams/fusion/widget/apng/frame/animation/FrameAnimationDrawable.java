package com.tencent.ams.fusion.widget.apng.frame.animation;

public class FrameAnimationDrawable<T> {
    public void setLoopLimit(int p0) {}
}
