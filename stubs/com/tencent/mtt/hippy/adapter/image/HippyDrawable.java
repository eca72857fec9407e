// Stand-in for the outside SDK class com.tencent.mtt.hippy.adapter.image.HippyDrawable (no registry serves it): only the members callers use.
package com.tencent.mtt.hippy.adapter.image;

public class HippyDrawable {
    public void setData(android.graphics.Bitmap p0) {}
    public void setData(java.io.File p0) {}
    public void setData(java.lang.String p0) {}
    public void setDrawable(com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable<com.tencent.ams.fusion.widget.apng.decode.APNGDecoder> p0) {}
    public void setImageType(java.lang.String p0) {}
}
