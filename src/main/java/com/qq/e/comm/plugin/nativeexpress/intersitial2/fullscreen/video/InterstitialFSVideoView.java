package com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen.video;

public class InterstitialFSVideoView implements com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen.video.VideoController {
    public InterstitialFSVideoView() {}
    public InterstitialFSVideoView(android.app.Activity p0, java.lang.Object p1, java.lang.String p2) {}
    public interface VideoListener {
    }
}
