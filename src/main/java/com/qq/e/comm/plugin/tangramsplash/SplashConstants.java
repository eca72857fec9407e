package com.qq.e.comm.plugin.tangramsplash;

/**
 * Constants of the splash ad: how the shown splash plays the ad (InteractiveLifeListener.getPlayMode()).
 */
public final class SplashConstants {
    /** The ad is an image and is shown as its image. */
    public static final int PLAY_MODE_IMG = 1;
    /** The ad has a video but the splash shows its image instead. */
    public static final int PLAY_MODE_VIDEO_BUT_IMG = 2;

    private SplashConstants() {
    }
}
