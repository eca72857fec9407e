package com.qq.e.comm.plugin.base.widget;

public class RoundCornerImageView {
    public RoundCornerImageView() {}
    public RoundCornerImageView(android.content.Context p0) {}
    public void setCornerRadii(float[] p0) {}
    public void setId(int p0) {}
    public void setImageBitmap(android.graphics.Bitmap p0) {}
    public void setScaleType(java.lang.Object p0) {}
}
