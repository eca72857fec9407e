package com.tencent.ams.fusion.widget.clickslideshake;

public class ClickSlideShakeListener {
    public void onShakeComplete(double p0) {}
    public void onShaking(double p0, int p1) {}
}
