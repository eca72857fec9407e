/*
 * Coordinates playback for the whole process through one eagerly built instance. Play requests are
 * routed to a local file, a cache entry, a user URL or the network, all on one lazily created ijk
 * player controller. The class also prefetches the next track, manages music-stream volume and
 * mute, and pauses or resumes on audio focus and phone call changes. Results and events go to an
 * AIDL delegate, and some delegate calls run on a pool with a 3-second limit. init must run first,
 * because it sets the play thread handler and the AudioManager that most methods use.
 */
package cn.zenrevik.service.remote.kwplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenrevik.audio_player.bean.ASMTest;
import cn.zenrevik.audio_player.utils.SendLog;
import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.effect.GalaxyBean;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.player.util.LyricTicker;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayDelegate.PlayErrorCode;
import cn.zenrevik.service.remote.downloader.DownloadManager;

import com.blankj.utilcode.util.Utils;
import com.tencent.libtp2p.qmdl_wrapper.IDownloadEvent2;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.cache.CacheEntry;
import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.cache.P2PDownloadManager;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.audio2.ServerConfigStore;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.download.DownloadGroup;
import com.lordaren.push.playback2.AbstractDownloadDelegate;
import com.lordaren.push.effect.EffectParam;
import com.lordaren.push.log.FileLogger;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.util.FileUtils;
import com.lordaren.push.util.Preconditions;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

public final class PlayManager {
    private static final String TAG = "PlayManager";
    /**
     * Created eagerly and the constructor is private, so getInstance is the only way to reach it.
     */
    private static PlayManager instance = new PlayManager();
    /**
     * Set when a prefetch starts and cleared when its download finishes or is cancelled;
     * prefetchFile keeps the cache path the prefetch delegate reports.
     */
    private Music prefetchMusic;
    private String prefetchFile;
    /**
     * Set true only when focus or call loss pauses active playback, and onGainAudioFocus resumes
     * only while it is true; a user pause or setNoRecoverPause clears it.
     */
    private static volatile boolean pauseByFocusChange;
    /**
     * Set by playMv and read by update4RemainMs to reach the MV's P2P task; stopMvTask clears it.
     */
    Music mvMusic;
    /**
     * Created on the first play call and reused afterwards; effect setters write both effectParam
     * and this, so settings made before it exists are applied at creation.
     */
    public IjkPlayerPlayCtrl ijkPlayCtrl;
    /**
     * Kept here so a controller created later starts with the same spectrum and dB callback
     * settings.
     */
    private boolean fftReceiveEnable = true, dbReceiveEnable = true;
    private static FileLogger mDebugLogger;
    @PlayDelegate.PlayContent
    private int curPlayContent = 0;
    /**
     * The volume a fade-in after focus gain heads for; if focus is lost mid-fade, this becomes
     * lastVolumeWhenLostFocus.
     */
    private int fadingVolumeTarget;
    /**
     * True only while lowerVolume has ducked the player to 0.3, so resumeVolume restores 1.0 only
     * after its own duck.
     */
    private boolean lowerVolumeByFocusChange = false;
    /**
     * Becomes 100 on a full focus loss with no fade running, or the fade target if a fade was
     * running; onGainAudioFocus resumes only when it is above 0 and then resets it to 0, so one
     * gain consumes it.
     */
    private volatile int lastVolumeWhenLostFocus;
    /**
     * Non-null while the fade-in ticker runs; it is created and cleared through tasks on the play
     * thread handler.
     */
    private LyricTicker fadeTimer;
    /**
     * Broadcast action and "action" extra values; in this class only CALL_STATE_CHANGED is sent,
     * with the call state as "state".
     */
    public static final String AUDIO_FOCUS_RECEIVER = "cn.zenrevik.service.audio.focus";
    public static final int AUDIO_FOCUS_CHANGED = 1;
    public static final int CALL_STATE_CHANGED = 2;


    /**
     * Every playback call goes through this; it stays null until a play path runs useIjkPlayCtrl,
     * so the getters return defaults (INIT, 0, null) before then.
     */
    private IPlayCtrl playCtrl() {
        return curentPlayCtrl;
    }

    private IPlayCtrl curentPlayCtrl;
    private KwOnAudioFocusChangeListener onAudioFocusChangeListener;

    /**
     * Play thread supplied by init; it runs focus work and fade tasks, and its handler receives
     * prefetch download callbacks.
     */
    private KeyProvider threadHandler;
    /**
     * Set in attachEvent during init; volume, mute and focus methods all read it.
     */
    private AudioManager audioMgr;
    private AIDLPlayDelegate delegate;

    /**
     * Runs delegate callbacks for runThread4Timeout.
     */
    ThreadPoolExecutor executor;

    private PlayManager() {
        // Keeps one core thread and up to 5 in all; extra threads end after 10 seconds idle. A
        // SynchronousQueue hands each task straight to a thread, so a submit while five are busy
        // is rejected, and runThread4Timeout's generic catch drops that task.
        executor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS, new SynchronousQueue<>(), runnable -> {
            Thread thread = null;
            try {
                // A failure here is logged and null is returned, which leaves the pool without a
                // new worker for that submit.
                thread = new Thread(runnable, "delegateThread");
            } catch (Exception e) {
                sendErrorLog(e);
            }
            return thread;
        });
    }

    public static PlayManager getInstance() {
        return instance;
    }

    /**
     * Every call rebinds the handler and delegate, since either may have changed after creation,
     * then makes the ijk controller current.
     */
    private void useIjkPlayCtrl() {
        if (ijkPlayCtrl == null) {
            ijkPlayCtrl = new IjkPlayerPlayCtrl();
            ijkPlayCtrl.setEffectParam(effectParam);
            // Replays the stored flags onto the controller just created, since it is now non-null.
            setSpectrumEnable(fftReceiveEnable);
            setDbCallbackEnable(dbReceiveEnable);
        }
        ijkPlayCtrl.setMessageHandler(threadHandler);
        ijkPlayCtrl.setDelegate(delegate);
        curentPlayCtrl = ijkPlayCtrl;
    }

    /**
     * Latest effect settings, kept even with no player so useIjkPlayCtrl can seed a new controller
     * with them.
     */
    private EffectParam effectParam = new EffectParam();

    /**
     * Accepts 0..maxVolume; out-of-range values fail the Preconditions check and return, and an
     * unchanged volume does nothing.
     */
    public void setVolume(int volume) {
        if (volume < 0 || volume > getMaxVolume()) {
            Preconditions.check(false, "音量范围应该在0到getMaxVolume");
            return;
        }
        if (volume == getVolume()) {
            return;
        }
        boolean mute = isMute();
        // Set before any unmute so setMute(false) restores the requested level, not the old one.
        volumeBeforeMute = volume;
        // Crossing zero flips mute first: from 0 to 5, mute is true and 5 > 0, so unmuting
        // restores the 5 just stored. From 7 to 0, setMute(true) saves 7 before zeroing the
        // stream.
        if ((volume > 0) == mute) {
            setMute(!mute);
        }
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        if (delegate != null) {
            try {
                delegate.PlayDelegate_SetVolume(volume);
            } catch (Throwable e) {
                sendErrorLog(e);
            }
        }
    }

    /**
     * 设置车载音效效果
     */
    public boolean setCarEffxParam(int[] mCount, int eqx_index, int customIndex, int volumeLoudnessEnhancerGain, int compGain, int compNoisegateThr, int effectType, int subwoofer) {
        // Only reaches an existing ijk player; otherwise returns false, and the values are not
        // stored in effectParam.
        if (ijkPlayCtrl != null) {
            return ijkPlayCtrl.setCarEffxParam(mCount, eqx_index, customIndex, volumeLoudnessEnhancerGain, compGain, compNoisegateThr, effectType, subwoofer);
        }
        return false;
    }

    /**
     * Dropped when no ijk player exists, because nothing stores these profiles.
     */
    public void setGalaxyParam(GalaxyBean dres, GalaxyBean bprofile, GalaxyBean eprofile) {
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setGalaxyParam(dres, bprofile, eprofile);
        }
    }

    public void setEqulizer(EqualizerItem item) {
        // Stored so a controller created later gets the same equalizer.
        effectParam.equalizer = item;
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setEqParam(item);
        }
    }

    public void setEffectType(int type) {
        effectParam.effectType = type;
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setEffectType(type);
        }
    }

    public void setBassStrength(short strength) {
        effectParam.bassStrength = strength;
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setBassStrength(strength);
        }
    }

    public void setVirtualizerStrength(short strength) {
        effectParam.virtualizerStrength = strength;
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setVirtualizerStrength(strength);
        }
    }

    /**
     * @param vol_v 人声权重
     * @param vol_a 伴奏权重
     */
    public void setVocalAccompanyMixWeight(float vol_v, float vol_a) {
        // Mix weight and pitch go only to the current controller and are not stored, so calls
        // before the first play are lost.
        if (playCtrl() != null) {
            playCtrl().setVocalAccompanyMixWeight(vol_v, vol_a);
        }
    }

    public void setRubberBandPitch(float b_v) {
        if (playCtrl() != null) {
            playCtrl().setRubberBandPitch(b_v);
        }
    }

    public void setVoiceBalance(int left, int right) {
        effectParam.voiceBalanceLeft = left;
        effectParam.voiceBalanceRight = right;
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setVoiceBalance(left, right);
        }
    }

    /**
     * Sets player gain on both channels, separate from the system stream volume; ducking uses 0.3
     * and restoring uses 1.0. Exceptions are ignored.
     */
    public void setIjkVolume(float volume) {
        try {
            if (ijkPlayCtrl != null) {
                ijkPlayCtrl.setVolume(volume, volume);
            }
        } catch (Exception e) {
        }
    }

    public boolean isMute() {
        // Mute means a stream volume of 0 here, not the system mute flag.
        return audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /**
     * Level to restore on unmute; setMute(true) and setVolume both write it.
     */
    private int volumeBeforeMute;

    /**
     * Does nothing when the state already matches, and tells the delegate only on an actual
     * change.
     */
    public void setMute(boolean mute) {
        boolean oldMute = isMute();
        if (oldMute != mute) {
            if (mute) {
                volumeBeforeMute = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                // Clears the stream's mute flag before restoring the saved level.
                audioMgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeMute, 0);
            }
            if (delegate != null) {
                try {
                    delegate.PlayDelegate_SetMute(mute);
                } catch (Throwable e) {
                    sendErrorLog(e);
                }
            }
        }
    }

    /**
     * Sends the stream's present mute state and volume to the delegate.
     */
    public void updateVolume() {
        if (delegate != null) {
            try {
                delegate.PlayDelegate_SetMute(isMute());
                delegate.PlayDelegate_SetVolume(getVolume());
            } catch (Throwable e) {
                sendErrorLog(e);
            }
        }
    }


    /**
     * Read once in attachEvent; it is 0 before init, so setVolume rejects every value above 0
     * until then.
     */
    private int maxVolume;

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * Any exception, including a call before init, yields 0.
     */
    public int getVolume() {
        try {
            return audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            PushLog.errorThrowable(TAG, e);
        }
        return 0;
    }

    /**
     * Download task id of the active prefetch, or -1 when there is none; only the DownloadManager
     * route sets it.
     */
    private int prefetchID = -1;
    /**
     * Rid of the last prefetch request; prefetch skips a track with the same rid until
     * cancelPrefetch resets it to "".
     */
    private String prefetchRid = "";

    /**
     * Receives DownloadManager prefetch callbacks on the play thread handler passed at task
     * creation.
     */
    private AbstractDownloadDelegate prefetchDelegate = new AbstractDownloadDelegate() {

        @Override
        public void DownloadDelegate_Progress(int id, int errCode, int percent, float speed) {
        }

        @Override
        public void DownloadDelegate_Finish(int id, AbstractDownloadDelegate.DownloadResultCode result, String path, HttpResult httpResult) {
            // Keeps the path only for a successful download that landed in the download cache.
            if ((result == AbstractDownloadDelegate.DownloadResultCode.SUCCESS) && (DownloadCacheManager.isCacheFile(path))) {
                PlayManager.this.prefetchFile = path;
            }
            PushLog.info(PlayManager.TAG, "DownloadDelegate_Finish prefetch:" + (PlayManager.this.prefetchMusic != null ? PlayManager.this.prefetchMusic.getName() : null));
            // prefetchRid is left set, so prefetchFinish still reports this rid and the same track
            // is not fetched again.
            PlayManager.this.prefetchID = -1;
            PlayManager.this.prefetchMusic = null;
            PlayManager.this.prefetchFinish();
        }

        @Override
        public void DownloadDelegate_Start(int id, String rid, String path, String kkey, int type, int ret, int errorNo, AbstractDownloadDelegate.CacheSource source) {
            // Records the cache path as soon as the task reports it, before the download finishes.
            if (DownloadCacheManager.isCacheFile(path)) {
                PlayManager.this.prefetchFile = path;
            }
        }
    };

    public void prefetch(final Music newMusic) {
        // Skips null tracks, tracks that already have a local file, and tracks with no rid.
        if ((newMusic == null) || (FileUtils.isPathExists(newMusic.filePath)) || (TextUtils.isEmpty(newMusic.rid)))
            return;
        if (Objects.equals(newMusic.rid, this.prefetchRid)) {
            return;
        }
        // Only one prefetch runs at a time, so any earlier one is stopped first.
        cancelPrefetch();
        this.prefetchRid = newMusic.rid;
        this.prefetchMusic = newMusic;
        // MVs prefetch through P2P, user-URL tracks through PlayUrlProcess, and all others through
        // the PREFETCH download group.
        if (newMusic.isMv()) {
            CacheRequest request = new CacheRequest();
            request.url = newMusic.getUrl();
            request.music = newMusic;
            request.cacheMode = CacheMode.PREFETCH;
            request.p2pSourceId = newMusic.getMvP2PResId();
            // The P2P task stops itself on error or finish, then reports; prefetchID stays -1, so
            // cancelPrefetch stops it through stopMusicTask on prefetchMusic.
            P2PDownloadManager.getInstance().startTask(request, 0, 0, new IDownloadEvent2() {
                @Override
                public void OnDownloadError(int id, int error, int msg) {
                    P2PDownloadManager.getInstance().stopTask(id, "mv prefetch DownloadError");
                    prefetchFinish();
                }

                @Override
                public void OnDownloadFinish(int id) {
                    P2PDownloadManager.getInstance().stopTask(id, "mv prefetch DownloadFinish");
                    prefetchFinish();
                }
            });
        } else if (newMusic.playUserUrl()) {
            // The success flag is not checked; on any outcome the id and music are cleared and the
            // delegate is told.
            PlayUrlProcess.getInstance().start(newMusic, threadHandler, (success, msg) -> {
                PushLog.info(TAG, "PlayUrlProcess Finish prefetch:" + (PlayManager.this.prefetchMusic == null ? null : PlayManager.this.prefetchMusic.getName()));
                PlayManager.this.prefetchID = -1;
                PlayManager.this.prefetchMusic = null;
                prefetchFinish();
            }, CacheMode.PREFETCH);
        } else {
            // The id is kept so cancelPrefetch can cancel this task.
            this.prefetchID = DownloadManager.getInstance(DownloadGroup.PREFETCH).createTask(newMusic, CacheMode.PREFETCH, this.prefetchDelegate, threadHandler.getHandler());
        }
    }

    // 空闲下载
    public void cancelPrefetch() {
        // Cancels a DownloadManager task if there is one, stops any P2P task for prefetchMusic,
        // and resets the rid so the same track can be prefetched again.
        if (this.prefetchID > -1) {
            DownloadManager.cancelTask(this.prefetchID, false);
            this.prefetchID = -1;
        }
        P2PDownloadManager.getInstance().stopMusicTask(prefetchMusic);
        this.prefetchRid = "";
        this.prefetchMusic = null;
    }

    public void setDelegate(AIDLPlayDelegate delegate) {
        // Also forwarded to the current controller; the ijk controller gets it again each time
        // useIjkPlayCtrl runs.
        this.delegate = delegate;
        if (playCtrl() != null) {
            playCtrl().setDelegate(delegate);
        }
    }

    public int getPlayContentType() {
        return curPlayContent;
    }

    /**
     * Returns null both when no controller exists and when the controller has no info to fill.
     */
    public PlayLogInfo getPlayLogInfo() {
        PlayLogInfo info = new PlayLogInfo();
        if (playCtrl() == null) {
            return null;
        }
        if (!playCtrl().getPlayLogInfo(info)) {
            return null;
        }
        return info;
    }

    public int getPreparingPercent() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getPreparingPercent();
    }

    public void seek(int progress) {
        if (playCtrl() != null) {
            playCtrl().seek(progress);
        }
    }

    public ConfigStore.PlayState getStatus() {
        if (playCtrl() == null) {
            return ConfigStore.PlayState.INIT;
        }
        return playCtrl().getStatus();
    }

    public boolean isPlaying() {
        // Buffering counts as playing here.
        return getStatus() == ConfigStore.PlayState.PLAYING || getStatus() == ConfigStore.PlayState.BUFFERING;
    }

    public Music getCurrentMusic() {
        if (playCtrl() == null) {
            return null;
        }
        return playCtrl().getCurrentMusic();
    }

    public int getDuration() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getDuration();
    }

    public int getCurrentPos() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getCurrentPos();
    }

    public int getBufferPos() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getBufferPos();
    }

    public void syncRunTargetHandler(TaskScheduler.Task t) {
        // Runs the task through TaskScheduler.syncRun on the play thread's handler; init must have
        // set threadHandler.
        TaskScheduler.syncRun(threadHandler.getHandler(), t);
    }

    /**
     * Must run before volume, focus or prefetch work; it stores the thread and then does
     * attachEvent and the first focus request on it.
     */
    public void init(KeyProvider playThread) {
        this.threadHandler = playThread;
        TaskScheduler.syncRun(playThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                attachEvent();
                requestAudioFocus();
            }
        });
    }

    /**
     * Caches the music stream's max volume and listens for call state; a listener registration
     * failure is reported through Preconditions and does not stop init.
     */
    private void attachEvent() {
        this.audioMgr = (AudioManager) AppManager.getApplication().getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        TelephonyManager telephonyManager = (TelephonyManager) AppManager.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.listen(new KwPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            Preconditions.checkWithError(false, e);
        }
    }

    /**
     * Builds the listener once and reuses it for every request; if the first request is not
     * granted it retries once, and all errors are ignored.
     */
    public void requestAudioFocus() {
        PushLog.debug(TAG, "音频播放请求焦点");
        try {
            if (this.onAudioFocusChangeListener == null) {
                this.onAudioFocusChangeListener = new KwOnAudioFocusChangeListener();
            }
            int result = this.audioMgr.requestAudioFocus(this.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.audioMgr.requestAudioFocus(this.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Order matters: the prefetch is cancelled and the current playback stopped before the start
     * flag and focus are set for the new track.
     */
    public void play(Music music, int posSec, final boolean prepare) {
        cancelPrefetch();
        curPlayContent = 0;
        stop("play");
        setPlayStart(prepare);
        requestAudioFocus();
        // The source is chosen in this order: an existing local file, then FILENOTEXIST if rid is
        // empty or "0", then a user URL. Next the "android_play_cache4Url" pref sends it straight
        // to the network. Otherwise a cache entry is played as local, and the network is the last
        // choice.
        if (FileUtils.isPathExists(music.filePath)) {
            verifyFile(music);
            playLocal(music, prepare, posSec, AbstractDownloadDelegate.CacheSource.LOCAL_DOWN);
        } else if (TextUtils.isEmpty(music.rid) || TextUtils.equals("0", music.rid)) {
            notifyError(PlayDelegate.PlayErrorCode.FILENOTEXIST);
        } else {
            if (music.playUserUrl()) {
                playUrl(music, posSec, prepare);
            } else if (FlutterPrefs.getBoolean2("android_play_cache4Url")) {
                playNet(music, posSec, prepare);
            } else {
                CacheEntry cacheEntry = DownloadCacheManager.getCacheForMusic(music, "play_local");
                if (cacheEntry != null) {
                    // On a cache hit, music.filePath is overwritten with the cache path, so later
                    // steps treat it as a local file.
                    music.filePath = cacheEntry.path;
                    playLocal(music, prepare, posSec, cacheEntry.source);
                } else {
                    playNet(music, posSec, prepare);
                }
            }
        }
    }

    /**
     * 删除播放缓存
     */
    public boolean cleanCache() {
        DeleteCacheManager.getInstance().deletePlayCache();
        // Returns true whatever the deletion did.
        return true;
    }

    /**
     * 获取播放缓存大小
     */
    public long getPlayCacheSize() {
        return DeleteCacheManager.getInstance().getPlayCacheSize();
    }

    /**
     * Only logs and never blocks playback. With a server size of 10,000,000 and a local size of
     * 9,500,000, 9.5M < 9.7M, so "localSizeDifferent" is logged with percent=95; a local size of
     * 9,800,000 logs nothing.
     */
    private void verifyFile(Music music) {
        String serverFileSize = music.getServerFileSize();
        if (TextUtils.isEmpty(serverFileSize)) {
            return;
        }
        long localSize = FileUtils.getFileSize(music.filePath);
        long fullSize = (long) FileUtils.parseSizeOrZero(serverFileSize);
        if (fullSize <= 0) {
            return;
        }
        if (localSize < fullSize * 0.97) {
            String msg = "[localSize=" + localSize + " fullSize=" + fullSize + " percent=" + (int) (localSize * 1f / fullSize * 100) + "% " + "serverSize=" + serverFileSize + " bitrate=" + music.getBitrate() + " path=" + new File(music.filePath).getName() + "]" + "|music:" + music.getName() + "|rid:" + music.rid;
            SendLog.always("localSizeDifferent", msg);
        }
    }

    public float getSpeed() {
        if (playCtrl() != null) {
            return playCtrl().getSpeed();
        }
        return 1;
    }

    public void setSpeed(float speed) {
        PushLog.info(TAG, "setSpeed:" + speed);
        if (playCtrl() != null) {
            playCtrl().setSpeed(speed);
        }
    }

    public boolean isPlayStart() {
        // Stored in ServerConfigStore: play sets it to the prepare flag and resume sets it true;
        // pause and stop set it false.
        return ServerConfigStore.INSTANCE.getBoolean("isplaystart");
    }

    public void setPlayStart(boolean start) {
        ServerConfigStore.INSTANCE.putValue("isplaystart", start);
    }

    /**
     * A user pause clears pauseByFocusChange so a later focus gain does not restart playback; a
     * focus-loss pause keeps the flag set.
     */
    public void pause(boolean isFocusChange) {
        if (playCtrl() == null) {
            return;
        }
        PushLog.info(TAG, "pause isFocusChange:" + isFocusChange);
        setPlayStart(false);
        playCtrl().pause();
        if (!isFocusChange) {
            setFocusChange(false);
        }
    }

    public void resume() {
        PushLog.info(TAG, "resume");
        // The flag is set even when nothing resumes; playback resumes only from PAUSE, after focus
        // is requested again.
        setPlayStart(true);
        if ((playCtrl() != null) && (playCtrl().getStatus() == ConfigStore.PlayState.PAUSE)) {
            requestAudioFocus();
            playCtrl().resume();
        }
    }

    public void stop(String msg) {
        PushLog.info(TAG, "stop:" + msg);
        setPlayStart(false);
        // Also cancels any PlayFileProxy work before the controller stops.
        PlayFileProxy.getInstance().cancel();
        if (playCtrl() != null) {
            playCtrl().stop();
        }
    }

    /**
     * Cache bookkeeping runs before the controller starts, and a local failure falls back to the
     * network when the track has a rid.
     */
    private void playLocal(Music music, boolean needPreStart, int offset, AbstractDownloadDelegate.CacheSource source) {
        // Another song plays: the oldest played-cache file goes while the cache is over its limit,
        // then this file (if it is in the play cache) is remembered as the newest.
        DeleteCacheManager.getInstance().doDeleteWhenNext(music.filePath);
        DeleteCacheManager.getInstance().rememberNeedDeleteWhenNext(music.filePath);
        useIjkPlayCtrl();
        if (needPreStart) {
            notifyPreStart(true);
        }
        // The same offset is passed on as posSec if it falls back to playNet.
        PlayErrorCode errorCode = playCtrl().playLocal(music, needPreStart, 0, offset, source);
        if (errorCode != PlayErrorCode.SUCCESS) {
            PushLog.error(TAG, "[PlayManager] playLocal error try playNet " + errorCode + " name:" + music.getName());
            if (!TextUtils.isEmpty(music.rid)) {
                playNet(music, offset, needPreStart);
            } else {
                notifyError(errorCode);
            }
        }
    }

    /**
     * PreStart is sent with isLocal false, so the delegate receives true.
     */
    private void playNet(Music music, int posSec, boolean needPreStart) {
        useIjkPlayCtrl();
        if (needPreStart) {
            notifyPreStart(false);
        }
        PlayErrorCode errorCode = playCtrl().playNet(music, posSec, needPreStart);
        if (errorCode != PlayErrorCode.SUCCESS) {
            notifyError(errorCode);
        }
    }

    /**
     * Goes the same way as playNet but through the controller's user-URL path.
     */
    private void playUrl(final Music music, final int posSec, final boolean needPreStart) {
        useIjkPlayCtrl();
        if (needPreStart) {
            notifyPreStart(false);
        }
        PlayErrorCode errorCode = playCtrl().playUrl(music, posSec, needPreStart);
        if (errorCode != PlayErrorCode.SUCCESS) {
            notifyError(errorCode);
        }
    }

    /**
     * Gives the MV's P2P task the player's remaining and buffering times; ignored when no MV is
     * set.
     */
    public void update4RemainMs(int remainTime, int bufferingTime) {
        if (mvMusic == null) {
            return;
        }
        P2PDownloadManager.getInstance().updatePlayerMsg(mvMusic.getP2pTaskId(), remainTime, bufferingTime);
    }

    // 播放mv控制
    public void playMv(@NotNull Music music) {
        // Only records the MV; the P2P task itself is not started here.
        this.mvMusic = music;
    }

    public void stopMvTask() {
        // Stops the MV's P2P task and forgets the MV; does nothing when none is set.
        if (mvMusic == null) {
            return;
        }
        P2PDownloadManager.getInstance().stopMusicTask(mvMusic);
        this.mvMusic = null;
    }

    /**
     * Broadcasts every call state, then treats ringing or off-hook as a focus loss and idle as a
     * gain. The loss passes fromLoss false, so lastVolumeWhenLostFocus changes only when a fade is
     * running. With it at 0, a call pauses playback but the idle state does not resume it.
     */
    public class KwPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PushLog.info(TAG, "音频phone焦点：" + state);
            sendAudioFocusChangedBroadCast(CALL_STATE_CHANGED, state);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    onLostAudioFocus(false);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    onGainAudioFocus();
                    break;
            }
        }
    }

    private void sendAudioFocusChangedBroadCast(int event, int state) {
        // Sent app-wide with the event kind under "action" and the raw state under "state".
        Intent intent = new Intent(PlayManager.AUDIO_FOCUS_RECEIVER);
        intent.putExtra("action", event);
        intent.putExtra("state", state);
        Context context = AppManager.getApplication();
        context.sendBroadcast(intent);
    }

    /**
     * Ducking lowers player gain, any gain restores it and may resume, and losses pause playback
     * unless mix-with-others is on.
     */
    @SuppressLint("NewApi")
    public class KwOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            PushLog.info(TAG, "音频焦点：" + focusChange + " mixWithOthers：" + UserManager.getInstance().isMixWithOthers());
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    lowerVolume();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    resumeVolume();
                    onGainAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case 0:
                    if (!UserManager.getInstance().isMixWithOthers()) {
                        onLostAudioFocus(true);
                    }
            }
        }
    }

    /**
     * Stops a running fade asynchronously and keeps its target; a full loss with no fade keeps
     * 100. Only active playback is paused. The flag is set before pause(true) so a later gain can
     * resume, and the delegate gets audioFocus(true).
     */
    private void onLostAudioFocus(boolean fromLoss) {
        if (playCtrl() == null) {
            return;
        }
        if (fadeTimer != null) {
            TaskScheduler.asyncRun(threadHandler.getHandler(), new TaskScheduler.Task() {
                @Override
                public void call() {
                    if (PlayManager.this.fadeTimer != null) {
                        PlayManager.this.fadeTimer.stop();
                        PlayManager.this.fadeTimer = null;
                    }
                }
            });
            lastVolumeWhenLostFocus = fadingVolumeTarget;
        } else if (fromLoss) {
            lastVolumeWhenLostFocus = 100;
        }
        boolean isPlayOrBuffering = (playCtrl().getStatus() == ConfigStore.PlayState.PLAYING) || (playCtrl().getStatus() == ConfigStore.PlayState.BUFFERING);
        PushLog.info(TAG, "音频失去焦点 playCtrl().getStatus()：" + playCtrl().getStatus() + "，isPlayOrBuffering：" + isPlayOrBuffering);
        if (isPlayOrBuffering) {
            PushLog.info(TAG, "失去焦点,pause");
            setFocusChange(true);
            pause(true);
            sendAudioFocus(true);
        }
    }


    /**
     * Stored so a controller created later gets the same setting.
     */
    public void setDbCallbackEnable(boolean enable) {
        dbReceiveEnable = enable;
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setDbCallbackEnable(enable);
        }
    }

    /**
     * Stored for later controllers, in the same way as the dB callback flag.
     */
    public void setSpectrumEnable(boolean enable) {
        fftReceiveEnable = enable;
        if (ijkPlayCtrl != null) {
            ijkPlayCtrl.setSpectrumEnable(enable);
        }
    }

    /**
     * Clears the focus flag so the next focus gain does not resume playback.
     */
    public void setNoRecoverPause() {
        setFocusChange(false);
    }

    /**
     * Ignored in mix-with-others mode or with no controller. It acts only if playback was paused
     * by focus loss: it clears the flag, consumes the saved volume, then works on the play thread.
     */
    private void onGainAudioFocus() {
        if ((playCtrl() == null) || UserManager.getInstance().isMixWithOthers()) {
            return;
        }
        PushLog.info(TAG, "恢复音频焦点：" + "pauseByFocusChange=" + pauseByFocusChange);
        if (pauseByFocusChange) {
            setFocusChange(false);
            if (lastVolumeWhenLostFocus <= 0)
                return;
            fadingVolumeTarget = lastVolumeWhenLostFocus;
            lastVolumeWhenLostFocus = 0;

            // On the play thread it skips when a fade is already running or a new focus loss has
            // set the flag again; it resumes unless a call is in progress, then starts the ticker.
            syncRunTargetHandler(new TaskScheduler.Task() {
                @Override
                public void call() {
                    if (PlayManager.this.fadeTimer != null) {
                        return;
                    }
                    if (pauseByFocusChange) {
                        return;
                    }
                    if (!IjkPlayerPlayCtrl.isPhoneCalling("onGainAudioFocus")) {
                        PlayManager.this.resume();
                    }
                    PlayManager.this.fadeTimer = new LyricTicker(new LyricTicker.ITicker() {
                        public void onLyricTask(LyricTicker taskT) {
                            // The ticker clears its own reference once its remaining count reaches
                            // 0, so a later gain can start a new one.
                            if (taskT.getRemainTimes() == 0) {
                                PlayManager.this.fadeTimer = null;
                            }
                        }
                    });
                    PlayManager.this.fadeTimer.start(200, 10);
                }
            });
        }
    }

    @ASMTest
    private void notifyPreStart(boolean isLocal) {
        // Passes !isLocal, so the delegate receives true for network and URL starts and false for
        // local ones.
        if (this.delegate != null) {
            try {
                this.delegate.PlayDelegate_PreStart(!isLocal);
            } catch (Throwable e) {
                sendErrorLog(e);
            }
        }
    }

    @ASMTest
    public void sendLog(final int priority, final String tag, final String msg) {
        if (delegate != null) {
            // Runs through runThread4Timeout, so a delegate that hangs cannot block the caller for
            // more than 3 seconds.
            runThread4Timeout(() -> {
                try {
                    delegate.sendLog(priority, tag, msg);
                } catch (Throwable e) {
                    sendErrorLog(e);
                }
            });
        }
    }

    @ASMTest
    public void notifyError(PlayErrorCode errorCode) {
        if (this.delegate != null) {
            try {
                // The error is sent as its enum ordinal, so the receiving side depends on
                // PlayErrorCode's order.
                this.delegate.PlayDelegate_Failed(errorCode.ordinal(), null);
            } catch (Throwable e) {
                sendErrorLog(e);
            }
        }
    }

    @ASMTest
    public void uploadCgi(int fromType, long reportState) {
        if (this.delegate != null) {
            try {
                this.delegate.uploadCgi(fromType, reportState);
            } catch (Throwable e) {
                sendErrorLog(e);
            }
        }
    }

    @ASMTest
    private void sendAudioFocus(final boolean focus) {
        if (this.delegate != null) {
            runThread4Timeout(() -> {
                try {
                    this.delegate.audioFocus(focus);
                } catch (Throwable e) {
                    sendErrorLog(e);
                }
            });
        }
    }

    @ASMTest
    private void prefetchFinish() {
        if (this.delegate != null) {
            // Reports prefetchRid as it is when the task runs, not when it was queued.
            runThread4Timeout(() -> {
                try {
                    this.delegate.prefetchFinish(prefetchRid);
                } catch (Throwable e) {
                    sendErrorLog(e);
                }
            });
        }
    }

    // 在线程池中执行，3秒未完成则取消任务并结束进程
    public void runThread4Timeout(Runnable runnable) {
        // In debug builds the task runs inline with no timeout; otherwise the caller blocks up to
        // 3000 ms waiting for it.
        if (AppManager.isDebug()) {
            runnable.run();
            return;
        }
        Future<?> future = null;
        try {
            future = executor.submit(runnable);
            future.get(3000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            PushLog.error(TAG, Thread.currentThread().getName() + " 任务执行超时，已强制取消");
            if (!AppManager.isDebug()) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            // Other failures, including a rejected submit, are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Same test as isPlaying, returning false directly when no controller exists.
     */
    private boolean isPlayOrBuffering() {
        if (playCtrl() == null) {
            return false;
        }
        return (playCtrl().getStatus() == ConfigStore.PlayState.PLAYING) || (playCtrl().getStatus() == ConfigStore.PlayState.BUFFERING);
    }

    private void resumeVolume() {
        // Undoes only a duck made by lowerVolume, so a gain leaves other player volume settings as
        // they are.
        if (lowerVolumeByFocusChange) {
            lowerVolumeByFocusChange = false;
            setIjkVolume(1.0f);
        }
    }

    /**
     * Writes are synchronized; readers read the volatile static directly.
     */
    private synchronized void setFocusChange(boolean change) {
        pauseByFocusChange = change;
    }

    /**
     * Creates the file logger on first use, in BdLogs/Logs/native under the parent of the app
     * cache dir, and writes the full stack trace there.
     */
    public void sendErrorLog(Throwable throwable) {
        if (mDebugLogger == null) {
            String root = new File(Utils.getApp().getCacheDir().getParent(), "BdLogs").getAbsolutePath();
            String path = root + "/Logs/native";
            if (!FileUtils.isPathExists(path)) {
                FileUtils.ensureDir(path);
            }

            mDebugLogger = FileLogger.getInstance(path + File.separator + "play_error_logcat.log", 6);
        }
        String crashInfo = Preconditions.getStackTraceString(throwable);
        mDebugLogger.writeLine(6, "PlayManager", crashInfo, true);
    }

    private void lowerVolume() {
        // Ducks only during playback or buffering, and records that so resumeVolume can restore
        // it.
        if (isPlayOrBuffering()) {
            lowerVolumeByFocusChange = true;
            setIjkVolume(0.3f);
        }
    }

}
