package com.qq.e.comm.plugin.base.media.video;

/**
 * Drives an ad's video: play state reads and the play commands.
 */
public interface VideoController {

    int getCurrentPosition();

    int getDuration();

    int getBufferPercent();

    boolean isCompleted();

    boolean isPlaying();

    boolean isPrepared();

    void play();

    void pausePlayback();

    void stopPlayback();

    void releasePlayer();

    void setStateListener(GDTVideoView.VideoStateListener videoStateListener);
}
