package com.lordaren.push.playback2;

import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.player.bean.Music;

import com.lordaren.push.control.BaseControl;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote.RemoteConnection;
import com.lordaren.push.thread.KeyProvider;

/**
 * The UI side's handle on the player service (ConfigManager2.getPlayProxy() / getInstance()):
 * playback commands go through {@link ConfigStore} to the remote player; what is playing now is
 * answered from the play control that registered itself ({@link #setPlayControl}). Effect
 * settings are kept here and sent on.
 */
public class PlayProxy {

    private static final String TAG = "PlayProxy";

    public final ConfigStore store;
    private volatile BaseControl playControl;
    private volatile boolean initFinished;
    private volatile int retryCount;
    private volatile float playerVolume = 1f;

    // effect settings last applied
    public volatile int effectType;
    public volatile int bassStrength;
    public volatile int virtualStrength;
    public volatile int leftChannelVolume = 100;
    public volatile int rightChannelVolume = 100;
    public volatile EqualizerItem equalizer;
    public volatile boolean isCarMode;
    public volatile String userId = "";

    public PlayProxy(KeyProvider workerThread) {
        this.store = new ConfigStore(workerThread);
    }

    // ------------------------------------------------------------ wiring

    public void setPlayControl(BaseControl control) {
        this.playControl = control;
    }

    public BaseControl getPlayControl() {
        return playControl;
    }

    public void onInitFinished() {
        initFinished = true;
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    /** PlayControlImpl.seek hands its position on through PlayMusicImpl.setRetryCount: the player seeks there. */
    public void setRetryCount(int count) {
        this.retryCount = count;
        store.seekTo(count);
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** The player service is bound, so a play command can be sent. */
    public boolean canPlay() {
        return RemoteConnection.getInstance().getRemoteService() != null;
    }

    // ------------------------------------------------------------ playback

    public ConfigStore.PlayResult startPlayback(Music music, int offset, boolean autoPlay) {
        boolean local = music != null && music.filePath != null && !music.filePath.isEmpty();
        ConfigStore.PlayResult r = store.playMusic(music, offset, local);
        if (!autoPlay) {
            store.pause();
        }
        return r;
    }

    public boolean stopPlayback() {
        return store.stop();
    }

    public boolean pausePlayback() {
        return store.pause();
    }

    public boolean resumePlayback() {
        return store.resume();
    }

    public void addToPlayList(Music music) {
        store.queueMusic(music);
    }

    public ConfigStore.PlayState getPlayState() {
        return store.getState();
    }

    public int getPlayPosition() {
        return store.getCurrentPosition();
    }

    public int getCurrentPosition() {
        return store.getCurrentPosition();
    }

    /** Dart's getVolume reads this (PlayControlImpl.getBufferingProgress): the player's volume. */
    public int getBufferProgress() {
        return store.getVolume();
    }

    public void setVolume(int volume) {
        store.setVolume(volume);
    }

    /** Player volume 0..1; sent to the service as 0..100. */
    public void setPlayerVolume(float volume) {
        playerVolume = Math.max(0f, Math.min(1f, volume));
        store.setVolume(Math.round(playerVolume * 100));
    }

    public float getPlayerVolume() {
        return playerVolume;
    }

    public boolean isPlaying() {
        BaseControl c = playControl;
        if (c != null) {
            return c.isPlaying();
        }
        return store.isPlaying();
    }

    public Music getCurrentMusic() {
        BaseControl c = playControl;
        return c == null ? null : c.getCurrentMusic();
    }

    public Music getPlayingMusic() {
        return getCurrentMusic();
    }

    public String getPath(Music music) {
        return store.getPath(music);
    }

    public void setTimeRange(int start, int end) {
        store.setTimeRange(start, end);
    }

    public void reset() {
        store.reset();
    }

    public void shutdown() {
        store.shutdown();
    }

    public void release() {
        playControl = null;
        initFinished = false;
    }

    public void onMainActivityStart() {
        PushLog.info(TAG, "main activity start, service bound=" + canPlay());
    }

    // ------------------------------------------------------------ effects

    public void setEffectType(int type) {
        effectType = type;
    }

    public boolean setEffectParams(int[] levels, int vocalCut, int bassStrength, int virtualStrength,
                                   int leftChannelVolume, int rightChannelVolume, int semitone, int reverbMode) {
        this.bassStrength = bassStrength;
        this.virtualStrength = virtualStrength;
        this.leftChannelVolume = leftChannelVolume;
        this.rightChannelVolume = rightChannelVolume;
        return store.setEqualizerBands(levels, vocalCut, bassStrength, virtualStrength, leftChannelVolume,
                rightChannelVolume, semitone, reverbMode);
    }

    public void setEqualizer(EqualizerItem item) {
        equalizer = item;
        store.setEqualizerItem(item);
    }

    public void setBassStrength(int strength) {
        bassStrength = strength;
    }

    public void setVirtualStrength(int strength) {
        virtualStrength = strength;
    }

    public void setChannelVolume(int left, int right) {
        leftChannelVolume = left;
        rightChannelVolume = right;
        store.setVocalMix(left / 100f, right / 100f);
    }

    public void resetEffect() {
        effectType = 0;
        bassStrength = 0;
        virtualStrength = 0;
        leftChannelVolume = 100;
        rightChannelVolume = 100;
        equalizer = null;
    }

    public void refreshEffectConfig() {
        if (equalizer != null) {
            store.setEqualizerItem(equalizer);
        }
    }

    // ------------------------------------------------------------ misc

    public void updateNativeLog() {
        PushLog.initFileLogger();
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public void reportTouchData(Object data) {
        PushLog.info(TAG, "touch data " + data);
    }
}
