package com.qq.e.comm.plugin.base.media.video;

public class MediaPlayingChecker {
    public MediaPlayingChecker() {}
    public MediaPlayingChecker(com.qq.e.comm.plugin.base.media.video.GDTVideoView p0, java.lang.ref.WeakReference<com.qq.e.comm.plugin.base.media.video.VideoStuckListener> p1) {}
    public void setCheckMode(int p0) {}
    public void startCheck() {}
    public void startCheck(int p0) {}
    public void startStuckCheck() {}
    public void stopCheck() {}
    public void stopStuckCheck() {}
}
