package com.qq.e.comm.pi;

import com.qq.e.tg.splash.ITangramPlayerListener;

/**
 * A video player the Tangram splash drives (members as the AMS splash adapter implements them).
 */
public interface ITangramPlayer {
    void play();

    void pause();

    void stop();

    /** Length in milliseconds. */
    int getDuration();

    /** Position in milliseconds. */
    int getCurrentPosition();

    boolean isPlaying();

    void setDataSource(String url);

    /** Releases the player. */
    void free();

    void setVolumeOn();

    void setVolumeOff();

    void setVolume(float volume);

    void setVideoPlayerListener(ITangramPlayerListener listener);
}
