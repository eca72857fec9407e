package com.qq.e.comm.plugin.base.media.hippy;

public class OnVideoPlayListener {
    public void onEnded() {}
    public void onError(int p0, java.lang.String p1) {}
    public void onPause() {}
    public void onPlay() {}
    public void onReady() {}
}
