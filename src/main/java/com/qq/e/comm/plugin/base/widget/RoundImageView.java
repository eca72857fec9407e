package com.qq.e.comm.plugin.base.widget;

public class RoundImageView {
    public RoundImageView() {}
    public RoundImageView(android.content.Context p0) {}
    public boolean setCornerRadii(float[] p0) { return false; }
    public void setCornerRadius(int p0) {}
}
