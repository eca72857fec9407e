package com.tencent.ams.fusion.widget.alphaplayer;

public class AlphaVideoView {
    public AlphaVideoView() {}
    public AlphaVideoView(android.content.Context p0, int p1) {}
    public int getDuration() { return 0; }
    public float getHeight() { return 0f; }
    public java.lang.Object getPosition() { return null; }
    public float getWidth() { return 0f; }
    public boolean isPlaying() { return false; }
    public void pause() {}
    public void seekTo(int p0) {}
    public void setPlayInfo(com.tencent.ams.fusion.widget.alphaplayer.PlayInfo p0) {}
    public boolean setPlayerListener(java.lang.Object p0) { return false; }
    public void setVolume(float p0) {}
    public void setVolumeOff() {}
    public void setVolumeOn() {}
    public void start() {}
    public void stop() {}
}
