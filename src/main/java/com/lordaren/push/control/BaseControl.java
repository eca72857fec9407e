package com.lordaren.push.control;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.playback2.ConfigStore;

/**
 * Play control as the UI side uses it: music and MV playback, state, volume. Some callers name
 * the same query differently; the default methods map those names.
 */
public interface BaseControl {
    void init();

    void release();

    boolean playMusicAt(Music music, int offset, boolean isAutoPlay);

    void playMvTrack(Music music, boolean isAutoPlay);

    void playMvFromUrl(int videoWidth, int videoHeight, String url);

    void playMvFromStream(int srcId, int hltId, int fmtsId, int p2pTimeout, String playerState);

    void queueMusic(Music music);

    void stop();

    void pause();

    boolean canContinuePlay();

    void seek(int position);

    boolean isPlaying();

    ConfigStore.PlayState getPlayStatus();

    Music getCurrentMusic();

    int getCurrentProgress();

    int getBufferingProgress();

    int getPlayContent();

    void setIjkVolume(float volume);

    void setVolume(int volume);

    default ConfigStore.PlayState getPlayState() {
        return getPlayStatus();
    }

    default Music getPlayingMusic() {
        return getCurrentMusic();
    }

    default Music getNowPlayingMusic() {
        return getCurrentMusic();
    }

    default int getCurrentPosition() {
        return getCurrentProgress();
    }

    /** 0 = music, 1 = MV. */
    default int getPlayerType() {
        return getPlayContent();
    }
}
