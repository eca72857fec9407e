package com.qq.e.comm.plugin.tangramsplash.video;

public class TangramGdtVideoView {
    public void seekTo(int p0) {}
    public void setDisplayMode(int p0) {}
}
