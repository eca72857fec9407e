package com.qq.e.comm.plugin.tangramsplash;

public class SplashConstants {
    public static final int PLAY_MODE_VIDEO_BUT_IMG = 8307;
}
