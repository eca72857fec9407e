package com.qq.e.comm.plugin.tangramsplash.interactive.base;

public class BaseInteractiveAd {
    public com.qq.e.comm.plugin.base.ad.model.AdData adData;
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo interactiveInfo;
    public BaseInteractiveAd() {}
    public BaseInteractiveAd(com.qq.e.comm.plugin.base.ad.model.AdData p0, com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallback p1) {}
    public boolean canShow() { return false; }
    public void onClear() {}
    public void onClearFromOutside() {}
    public void onPause() {}
    public void onResume() {}
    public void start() {}
}
