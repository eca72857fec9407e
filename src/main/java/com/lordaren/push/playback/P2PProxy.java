package com.lordaren.push.playback;

import android.text.TextUtils;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.notify.AudioPlayerState;

import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.module.ModuleManager;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.util.Preconditions;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.TaskScheduler;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class P2PProxy {

    public static P2PProxy instance;
    public Music currentMusic;
    public int position;
    public int progress = -1;
    public int startTime;
    public int totalTime;
    @AudioPlayerState
    public String playState;
    public boolean enabled = false;

    /**
     * Lazily creates the single shared proxy; the initialization check runs on every call, before
     * the instance is looked up.
     */
    public static P2PProxy getInstance(){
        Preconditions.checkInitialized();
        if (instance == null){
            instance = new P2PProxy();
        }
        return instance;
    }

    public void stopP2p() {
        if (enabled) {
            ConfigManager2.getInstance().reset();
        }
    }

    public int getProgress() {
        return progress;
    }

    public Music getMusic() {
        return currentMusic;
    }

    /**
     * Returns the path for the given music, or "" when the proxy is disabled. When disabled and no
     * config manager exists yet, it only triggers initialization and still returns "".
     */
    public String playMv(@NotNull Music music) {
        if (!enabled) {
            if (ConfigManager2.getInstance() == null) {
                PushLog.warn("playProxy", "playMv.but Proxy is Null");
                ConfigManager2.initProxy();
            }
            return "";
        }
        if (currentMusic == null) {
            currentMusic = new Music();
        }
        // Same rid means the same track: refresh the mutable playback fields on the held object
        // instead of replacing it, so other holders of currentMusic see the update.
        if (Objects.equals(currentMusic.rid, music.rid)) {
            currentMusic.setUrl(music.getUrl());
            currentMusic.setDuration(music.getDuration());
            currentMusic.setBitrate(music.getBitrate());
            currentMusic.setAudioClip(music.getAudioClip());
            currentMusic.setMvP2PResId(music.getMvP2PResId());
        } else {
            currentMusic = music;
        }

        String url = ConfigManager2.getInstance().getPath(currentMusic);
        // isP2pPlay tracks whether a path was produced; onProgressUpdate only pushes time ranges
        // for tracks with this flag set.
        currentMusic.isP2pPlay = !TextUtils.isEmpty(url);
        return url;
    }

    /**
     * Maps the player's state string to a PlayState. Null, empty or unknown strings all map to
     * INIT, and BUFFERING is never produced here.
     */
    public ConfigStore.PlayState getPlayState() {
        if (TextUtils.isEmpty(playState)) {
            return ConfigStore.PlayState.INIT;
        }
        switch (playState) {
            case "AudioPlayerState.PAUSED":
                return ConfigStore.PlayState.PAUSE;
            case "AudioPlayerState.PLAYING":
                return ConfigStore.PlayState.PLAYING;
            case "AudioPlayerState.COMPLETED":
            case "AudioPlayerState.STOPPED":
                return ConfigStore.PlayState.STOP;
            default:
                break;
        }
        return ConfigStore.PlayState.INIT;
    }

    public boolean isPlaying() {
        return getPlayState() == ConfigStore.PlayState.PLAYING || getPlayState() == ConfigStore.PlayState.BUFFERING;
    }

    /**
     * Stores the new state first, then notifies and posts to observers. On STOPPED or COMPLETED it
     * shuts down the config manager last.
     */
    public void onPlayStateChanged(int position, final int progress, final String state) {

        this.position = position;
        this.progress = progress;
        this.playState = state;

        MusicNotifier.getInstance().showMusic(ModuleManager.getPlayModule().getCurrentMusic(), TextUtils.equals(state, "AudioPlayerState.PLAYING"));

        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onStateChanged(state, progress, position);
            }
        });

        if (TextUtils.equals(state, "AudioPlayerState.STOPPED")
                || TextUtils.equals(state, "AudioPlayerState.COMPLETED")) {
            ConfigManager2.getInstance().shutdown();
        }
    }

    /**
     * Local MVs are skipped. For p2p tracks the remaining range is total minus progress, e.g.
     * progress 30000 of total 200000 gives setTimeRange(30000, 170000).
     */
    public void onProgressUpdate(int position, final int progress, final int total, int startTime, @AudioPlayerState String state){
        this.position = position;
        this.progress = progress;
        this.totalTime = total;
        this.playState = state;
        this.startTime = startTime;

        final Music music = currentMusic;
        if (music != null && !music.isLocalMv()) {
            music.setStartTime(startTime);
            if (music.isP2pPlay) {
                ConfigManager2.getInstance().setTimeRange(progress, total - progress);
            }
        }

        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onProgress(position, progress, isPlaying());
            }
        });
    }

    public void refreshState() {
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onProgress(position, progress, isPlaying());
            }
        });
    }

    /**
     * Takes over the music, copying in the last known start time, notifies observers, then resets
     * p2p state only when enabled.
     */
    public void startPlay(final Music music, final boolean autoPlay){
        currentMusic = music;
        music.setStartTime(startTime);
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onMusicSet(music, autoPlay);
            }
        });
        stopP2p();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
