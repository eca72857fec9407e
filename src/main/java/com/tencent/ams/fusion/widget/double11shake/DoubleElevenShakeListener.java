package com.tencent.ams.fusion.widget.double11shake;

public class DoubleElevenShakeListener {
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo interactiveInfo;
    public boolean isMultiClick() { return false; }
    public void onShakeComplete(double p0) {}
    public void onShakeIconClick() {}
    public void onShaking(double p0, int p1) {}
}
