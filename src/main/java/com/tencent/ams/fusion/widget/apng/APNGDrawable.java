package com.tencent.ams.fusion.widget.apng;

public class APNGDrawable extends com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable<com.tencent.ams.fusion.widget.apng.decode.APNGDecoder> {
    public APNGDrawable() {}
    public APNGDrawable(com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader p0) {}
    public APNGDrawable(com.tencent.ams.fusion.widget.apng.frame.animation.loader.ByteBufferLoader p0) {}
    public void setCanTranslate(boolean p0) {}
    public void setVisible(boolean p0, boolean p1) {}
}
