package com.tencent.ams.fusion.widget.olympicshake;

public class OnShakeListener {
    public void onShakeComplete(double p0) {}
    public void onShaking(double p0, int p1) {}
}
