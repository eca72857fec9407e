/*
 * Lazily created singleton that drives music playback through ConfigManager2's play proxy and
 * turns player callbacks into events posted to PLAYCONTROL observers. playMusic records the track,
 * offset and duration, resets per-play counters and starts the proxy; the callbacks then update
 * that shared state. retryTimes allows at most one restart of a retryable failure per playMusic
 * call, while onRealStart and onBuffering feed the start delay and stall count that logPlayState
 * reports. continuePlay resumes a paused track or replays the stored one from its saved progress.
 * The initialized flag, set from outside, gates stopping, resuming, queueing and the state
 * getters.
 */
package com.lordaren.push.playback;

import android.text.TextUtils;

import cn.zenrevik.audio_player.utils.SendLog;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;

import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.observer.TemporaryPlaylistObserver;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayMusicImpl implements PlayEventListener {
    /**
     * Created by getInstance on first use and cleared by destroy.
     */
    public static PlayMusicImpl instance;

    /**
     * Set by playMusic before the proxy is checked, so it stays set when a start fails; stop
     * clears it, and onPreStart and onRealStart stop playback while it is null.
     */
    public Music currentMusic;
    public boolean autoPlay = true;
    public int duration = 0;
    /**
     * Starts as the playMusic offset and follows onPlayProgress; getProgress returns it in the
     * INIT state and continuePlay replays from it.
     */
    public int progress = 0;
    public int retryCount = 0;
    /**
     * Parsed from the music's rid string in resetPlayState and reported by logPlayState.
     */
    public int rid;
    /**
     * Counts buffering callbacks arriving more than 2500 after the last real start.
     */
    public int blockCount;
    /**
     * 从Service准备就绪开始调用开始播放，到收到播放成功回调所经历的时间
     */
    public long delayPlayTime;

    public List<Integer> history = new ArrayList<>();
    public int pendingCount = 0;
    /**
     * 0 after playMusic; set to 1 by the single retry, by a non-retryable failure and by a real
     * start, and any failure seen at 1 is reported as an error.
     */
    public int retryTimes = 0;// 尝试重新播放次数
    /**
     * Zero means no real start since the last reset; only onRealStart sets it.
     */
    public long lastCallbackTime;// 播放器上次的状态回调时间
    /**
     * Set once the proxy accepts a start, and by continuePlay when no real start has happened yet.
     */
    public long playStartTime;// 开始播放时的时间
    public boolean initialized= false;
    public boolean cached= false;
    public Random random = null;
    public final TemporaryPlaylistObserver playlistObserver = new PlaylistChangeObserver(this);

    public static PlayMusicImpl getInstance() {
        Preconditions.checkInitialized();
        if (instance == null) {
            instance = new PlayMusicImpl();
        }
        return instance;
    }

    public void setRetryCount(int time) {
        retryCount = time;
        ConfigManager2.getPlayProxy().setRetryCount(time);
    }

    public void setInitialized(boolean init) {
        this.initialized = init;
    }

    /**
     * Does nothing while uninitialized; the music is cleared only after the proxy is told to stop.
     */
    public void stop() {
        if (!initialized) {
            return;
        }
        ConfigManager2.getPlayProxy().stopPlayback();
        currentMusic = null;
    }

    @Override
    public void onSeekComplete(final long time, final boolean isPlayUserUrl) {
        if (currentMusic != null) {
            if (!currentMusic.isPlayUserUrl) {
                currentMusic.isPlayUserUrl = isPlayUserUrl;
            }
        }
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onSeekComplete(time);
            }
        });
    }

    @Override
    public void onSeek(final long time) {
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onSeek(time);
            }
        });
    }

    /**
     * Ignored with no current music or when the proxy cannot play. Example: playMusic leaves
     * retryTimes at 0; a DECODE_FAILE without 403 or 404 is retryable, so the track restarts from
     * offset 0 and retryTimes becomes 1; a second failure posts onError.
     */
    @Override
    public void onPlayFailed(final PlayDelegate.PlayErrorCode errorCode, final HttpResult result) {
        if (currentMusic == null) {
            return;
        }
        if (!ConfigManager2.getPlayProxy().canPlay()) {
            return;
        }
        if (!isRetryable(errorCode, result)) {
            retryTimes = 1;
        }
        if (retryTimes < 1) {
            PushLog.info("PlayMusicImpl", "play fail,retry times:" + retryTimes + " music:" + currentMusic.getName());
            retryTimes++;
            resetPlayState(currentMusic.rid);
            logPlayState();
            ConfigManager2.getPlayProxy().startPlayback(currentMusic, 0, autoPlay);
        } else {
            logPlayState();
            // Captured in a final local so the posted task reports this track even if currentMusic
            // changes before it runs.
            final Music failedMusic = currentMusic;
            TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
                @Override
                public void call() {
                    ob.onError(errorCode, failedMusic.filePath, failedMusic.rid, result);
                }
            });
        }
    }

    @Override
    public void onBufferingFinished() {
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onWaitForBufferingFinish();
            }
        });
    }

    /**
     * A real start clears the counters and sets retryTimes to 1, so any later failure of this
     * track is reported without a retry.
     */
    @Override
    public void onRealStart(long formatTime, final boolean isCached, final boolean isPause) {
        if (currentMusic == null) {
            stop();
            return;
        }
        retryCount = 0;
        blockCount = 0;
        cached = isCached;
        retryTimes = 1;
        // Measured only for the first real start after a reset; playStartTime 1000 and formatTime
        // 1800 give 800.
        if (delayPlayTime == 0) {
            delayPlayTime = formatTime - playStartTime;
        }
        // Baseline for onBuffering's stall check.
        lastCallbackTime = System.currentTimeMillis();

        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                if (!isPause) {
                    ob.onRealPlay();
                } else {
                    ob.onPause();
                }
            }
        });
        logPlayState();
    }

    @Override
    public void onPreStart(final boolean isPrepareFinish) {
        if (currentMusic == null) {
            stop();
            return;
        }
        // A gap over 60000 since playStartTime is sent to SendLog before observers get onPreStart.
        long time = System.currentTimeMillis() - playStartTime;// 判断线程切换超时
        if (time > 60000){
            SendLog.always("Play_Thread_Timeout","\u64ad\u653e\u7ebf\u8fdb\u7a0b\u5207\u6362\u65f6\u95f4:"+time);
        }

        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPreStart(isPrepareFinish);
            }
        });
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBuffering() {
        // Example: real start at 10000 and buffering at 13000 gives 3000, over 2500, so blockCount
        // rises; before any real start lastCallbackTime is 0 and nothing is counted.
        if (lastCallbackTime != 0 && System.currentTimeMillis() - lastCallbackTime > (2500)) {
            blockCount++;
        }
        logPlayState();
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onWaitForBuffering();
            }
        });
    }

    @Override
    public void onMusicPlaying(Music music, int offset, int duration, boolean isLoaclMusic, String path ,@PlayDelegate.PlayContent int playContent) {
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                // path and playContent are not passed on.
                ob.onMusicChanged(music, offset, duration, isLoaclMusic);
            }
        });
    }

    @Override
    public void onPlayProgress(final int duration, final int progress, final int bufferTime) {

        // onDurationUpdated is posted only when the duration differs from the stored one, which
        // playMusic seeds from the music; onProgress is posted on every call.
        if (this.duration != duration) {
            this.duration = duration;
            TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
                @Override
                public void call() {
                    ob.onDurationUpdated(duration);
                }
            });
        }
        this.progress = progress;
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onProgress(duration, progress, bufferTime);
            }
        });
    }

    @Override
    public void onDownloadFinished(String id) {

    }

    /**
     * A 403 or 404 in either field makes a failure final; otherwise only DECODE_FAILE is
     * retryable, and a null result leaves the decision to the error code.
     */
    public final boolean isRetryable(PlayDelegate.PlayErrorCode errorCode, HttpResult result) {
        if (result != null) {
            if (result.statusCode == 403 || result.responseCode == 403) {
                return false;
            }
            if (result.statusCode == 404 || result.responseCode == 404) {
                return false;
            }
        }
        return errorCode == PlayDelegate.PlayErrorCode.DECODE_FAILE;
    }

    public void resetPlayState(String tRid) {
        retryCount = 0;
        blockCount = 0;
        delayPlayTime = 0;
        cached = false;
        lastCallbackTime = 0;
        try {
            // If parsing throws, rid keeps its previous value.
            rid = NumberUtil.parseInt(tRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean playMusic(Music music, int offset, boolean isAutoPlay) {

        if (music == null) {
            return false;
        }

        // State is recorded before the proxy check, so a null proxy or a too-fast refusal still
        // leaves this music current with retryTimes at 0.
        autoPlay = isAutoPlay;
        this.currentMusic = music;
        this.progress = offset;
        this.duration = music.getDuration();
        retryTimes = 0;
        resetPlayState(currentMusic.rid);

        if (ConfigManager2.getPlayProxy() == null) {
            PushLog.warn("playProxy", "play.but Proxy is Null");
            ConfigManager2.handleNullProxy();
            return false;
        }

        if (offset > 0 && TextUtils.isEmpty(music.getUrl())) {
            music.isPlayUserUrl = true;
        }
        
        ConfigStore.PlayResult ret = ConfigManager2.getPlayProxy().startPlayback(music, offset, isAutoPlay);
        PushLog.info("PlayMusicImpl", "play music:" + music.getName() + " progress:" + offset);
        // A too-fast refusal returns before onPlayChanged is posted and before playStartTime is
        // set.
        if (ret == ConfigStore.PlayResult.TOOFAST) {
            PushLog.warn("PlayMusicImpl", "play click too fast");
            return false;
        }
       
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayChanged(isAutoPlay);
            }
        });
        playStartTime = System.currentTimeMillis();
        return true;
    }

    public boolean continuePlay() {
        if (!initialized) {
            return false;
        }
        if (null == currentMusic) {
            return false;
        }

        if (lastCallbackTime == 0) {
            playStartTime = System.currentTimeMillis();
        }
        ConfigStore.PlayState playState = getPlayStatus();
        PushLog.info("PlayMusicImpl" ,"continuePlay:" + currentMusic.getName() + " status:" + playState);
        // PAUSE resumes through the proxy; INIT or STOP replays the current music from the saved
        // progress with autoplay on; PLAYING and BUFFERING count as already playing, and any other
        // state returns false.
        if (playState == ConfigStore.PlayState.PAUSE) {
            return ConfigManager2.getPlayProxy().resumePlayback();
        } else if (playState == ConfigStore.PlayState.INIT || playState == ConfigStore.PlayState.STOP) {
            String debugInfo = Preconditions.getDebugInfo();
            String[] split = debugInfo.split("\n");
            String reason = debugInfo;
            // The fifth debug-info line is logged as the reason when there are more than four
            // lines, else the whole text.
            if (split.length > 4) {
                reason = split[4];
            }
            PushLog.info("PlayMusicImpl" ,"continuePlay INIT progress=" + progress +  ":" + reason);
            return playMusic(currentMusic, progress, true);
        }
        return playState == ConfigStore.PlayState.PLAYING || playState == ConfigStore.PlayState.BUFFERING;
    }

    public void addToQueue(Music music){
        if(initialized) {
            ConfigManager2.getPlayProxy().addToPlayList(music);
        }
    }
    public void logPlayState() {
        PushLog.info("PlayMusicImpl", "rid" + "\uff1a" + rid + " blockCount" + "\uff1a" + blockCount + " delayPlayTime" + "\uff1a" + delayPlayTime + " isCached" + "\uff1a" + cached);
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onLogParams(rid, delayPlayTime, blockCount, cached);
            }
        });
    }

    public int getProgress() {
        if (!initialized) {
            return 0;
        } else if (null != currentMusic && getPlayStatus() == ConfigStore.PlayState.INIT) {
            return this.progress;
        } else {
            if (ConfigManager2.getPlayProxy() != null) {
                return ConfigManager2.getPlayProxy().getPlayPosition();
            }
            return 0;
        }
    }

    public Music getMusic() {
        return currentMusic;
    }


    public ConfigStore.PlayState getPlayStatus() {
        if (!initialized) {
            return ConfigStore.PlayState.INIT;
        }
        // INIT is reported while uninitialized or without a proxy.
        if (ConfigManager2.getPlayProxy() != null) {
            return ConfigManager2.getPlayProxy().getPlayState();
        }
        return ConfigStore.PlayState.INIT;
    }

    public void registerObserver() {
        TaskScheduler.register(EventKey.OBSERVER_TEMPORARY_PLAYLIST_CHANGE, playlistObserver);
    }

    public boolean isPlaying() {
        return getPlayStatus() == ConfigStore.PlayState.PLAYING || getPlayStatus() == ConfigStore.PlayState.BUFFERING;
    }

    public void destroy() {
        // The next getInstance builds a new instance; this one's playlist observer is
        // unregistered.
        instance = null;
        TaskScheduler.unregister(EventKey.OBSERVER_TEMPORARY_PLAYLIST_CHANGE, playlistObserver);
    }
}
