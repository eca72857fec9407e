package com.qq.e.tg.splash;

/**
 * Playback callbacks of an {@link com.qq.e.comm.pi.ITangramPlayer} (as the AMS splash adapter
 * implements them).
 */
public interface ITangramPlayerListener {
    void onVideoReady();

    void onVideoStart();

    void onVideoStop();

    void onVideoPause();

    void onVideoResume();

    void onVideoComplete();

    void onVideoError();
}
