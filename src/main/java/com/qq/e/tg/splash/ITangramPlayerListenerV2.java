package com.qq.e.tg.splash;

public class ITangramPlayerListenerV2 {
    public void onVideoComplete() {}
    public void onVideoError() {}
    public void onVideoFirstFrameRendered() {}
    public void onVideoPause() {}
    public void onVideoReady() {}
    public void onVideoResume() {}
    public void onVideoStart() {}
    public void onVideoStop() {}
}
