package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

public class SlopeSlideAd {
    public com.qq.e.comm.plugin.base.ad.model.AdData mAdInfo;
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo mInteractiveInfo;
    public com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener mLifeListener;
    public boolean mNeedCleanUp;
    public SlopeSlideAd() {}
    public SlopeSlideAd(com.qq.e.comm.plugin.base.ad.model.AdData p0, com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback p1) {}
    public void cleanUp() {}
    public void clearFromOutside() {}
    public void clearInteractive() {}
    public void destroy() {}
    public void handleInteract(int p0) {}
    public void init() {}
    public void onClickTrigger(int p0) {}
    public void onPause() {}
    public void onResume() {}
    public void release() {}
    public boolean show() { return false; }
    public void showInteractiveView() {}
}
