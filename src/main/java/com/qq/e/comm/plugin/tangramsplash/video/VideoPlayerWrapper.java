package com.qq.e.comm.plugin.tangramsplash.video;

public class VideoPlayerWrapper {
    public VideoPlayerWrapper() {}
    public VideoPlayerWrapper(android.content.Context p0, com.qq.e.comm.plugin.tangramsplash.video.VideoConfig p1) {}
    public void free() {}
    public boolean getCurrentPosition() { return false; }
    public boolean getDuration() { return false; }
    public com.qq.e.comm.plugin.tangramsplash.video.TangramGdtVideoView getVideoView() { return null; }
    public boolean isPlaying() { return false; }
    public void pause() {}
    public void play() {}
    public void setDataSource(java.lang.String p0) {}
    public boolean setVideoPlayerListener(com.qq.e.tg.splash.ITangramPlayerListenerV2 p0) { return false; }
    public void setVolume(float p0) {}
    public void setVolumeOff() {}
    public void setVolumeOn() {}
    public void stop() {}
}
