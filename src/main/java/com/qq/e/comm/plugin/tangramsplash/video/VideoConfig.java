package com.qq.e.comm.plugin.tangramsplash.video;

public class VideoConfig {
    public static boolean isSoundEnabled() { return false; }
    public void setMute(boolean p0) {}
}
