package cn.zenrevik.service.remote.kwplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.effect.GalaxyBean;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayDelegate.PlayErrorCode;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.effect.EffectParam;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.media.CacheResult;
import com.lordaren.push.playback2.AbstractDownloadDelegate;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.thread.KeyProvider;

import java.io.File;

/**
 * The player core: plays a local file, a resolved network song or a plain URL on Android's media
 * player, keeps the play state and reports every change through {@link PlayStateNotify} to the
 * delegate. Positions and durations are in milliseconds. Equalizer, bass and virtualizer go to the
 * platform audio effects of the play session; effects that need the native effect engine
 * (Galaxy, car effects, vocal/accompaniment mix) are kept but not applied.
 */
public class IjkPlayerPlayCtrl implements IPlayCtrl {
    private static final String TAG = "IjkPlayerPlayCtrl";
    /** How often the play progress is reported while playing. */
    static final int PROGRESS_INTERVAL_MS = 1000;

    private final PlayStateNotify notify = new PlayStateNotify();
    private MediaPlayer player;
    private Music currentMusic;
    private ConfigStore.PlayState status = ConfigStore.PlayState.INIT;
    @PlayDelegate.PlayContent
    private int playContent = PlayDelegate.PlayContent.MUSIC;
    private boolean autoStart;
    private int startPos;
    private boolean prepared;
    private int preparingPercent;
    private int bufferPercent;
    private float speed = 1f;
    private float pitch = 1f;
    private float leftVolume = 1f, rightVolume = 1f;
    private float vocalWeight = 1f, accompanyWeight = 1f;
    private boolean spectrumEnable;
    private boolean dbCallbackEnable;
    private EffectParam effectParam = new EffectParam();
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private Visualizer visualizer;
    private KeyProvider messageHandler;
    public Handler progressHandler;
    private String playingPath;
    private HttpResult httpResult;
    private long downloadBytes;
    private float lastSpeed;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (status != ConfigStore.PlayState.PLAYING) {
                return;
            }
            notify.notifyPlayProgress(getDuration(), getCurrentPos(), bufferPercent);
            progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public IjkPlayerPlayCtrl() {
    }

    /** Whether the phone is ringing or in a call (false when that cannot be read). */
    public static boolean isPhoneCalling(String from) {
        try {
            TelephonyManager tm = (TelephonyManager) AppManager.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            boolean calling = tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
            PushLog.info(TAG, "isPhoneCalling " + from + ": " + calling);
            return calling;
        } catch (Throwable e) {
            return false;
        }
    }

    public void setMessageHandler(KeyProvider handler) {
        this.messageHandler = handler;
    }

    @Override
    public void setDelegate(AIDLPlayDelegate delegate) {
        notify.setDelegate(delegate);
    }

    // ------------------------------------------------------------------ play

    @Override
    public PlayErrorCode playLocal(Music music, boolean listeningTest, int playContent, int startPos,
                                   AbstractDownloadDelegate.CacheSource cacheSource) {
        if (music == null || TextUtils.isEmpty(music.filePath) || !new File(music.filePath).exists()) {
            return PlayErrorCode.FILENOTEXIST;
        }
        return open(music, music.filePath, listeningTest, playContent, startPos);
    }

    @Override
    public PlayErrorCode playLocal(String path, boolean listeningTest, int playContent, int startPos) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return PlayErrorCode.FILENOTEXIST;
        }
        Music music = new Music();
        music.filePath = path;
        return open(music, path, listeningTest, playContent, startPos);
    }

    /**
     * Resolves the song's address first (anti-stealing and cache), then plays it; a failed resolution is
     * reported as a play failure.
     */
    @Override
    public PlayErrorCode playNet(final Music music, final int seekTime, final boolean listeningTest) {
        if (music == null || TextUtils.isEmpty(music.rid)) {
            return PlayErrorCode.NO_HTTP_URL;
        }
        if (messageHandler == null) {
            return PlayErrorCode.UNKNOWN;
        }
        release();
        currentMusic = music;
        setStatus(ConfigStore.PlayState.BUFFERING);
        notify.incVersion();
        notify.notifyMusicChanged(music);
        notify.notifyBuffering(status);
        PlayFileProxy.getInstance().start(music, messageHandler, (code, url, ekey, info) -> {
            if (currentMusic != music) {
                return;
            }
            httpResult = info != null ? info.httpResult : null;
            if (code != CacheResult.ResultCode.SUCCESS || TextUtils.isEmpty(url)) {
                failed(toPlayError(code));
                return;
            }
            KwWifiLock.lock();
            PlayErrorCode err = startPlayer(url, listeningTest, seekTime);
            if (err != PlayErrorCode.SUCCESS) {
                failed(err);
            }
        });
        return PlayErrorCode.SUCCESS;
    }

    /** Plays the music's own URL, as given. */
    @Override
    public PlayErrorCode playUrl(final Music music, final int seekTime, boolean listeningTest) {
        if (music == null || TextUtils.isEmpty(music.getUrl())) {
            return PlayErrorCode.NO_HTTP_URL;
        }
        KwWifiLock.lock();
        return open(music, music.getUrl(), listeningTest, PlayDelegate.PlayContent.MUSIC, seekTime);
    }

    private PlayErrorCode open(Music music, String source, boolean autoStart, int content, int startPos) {
        release();
        currentMusic = music;
        playContent = content;
        notify.incVersion();
        notify.notifyMusicChanged(music);
        setStatus(ConfigStore.PlayState.BUFFERING);
        notify.notifyBuffering(status);
        return startPlayer(source, autoStart, startPos);
    }

    private PlayErrorCode startPlayer(String source, boolean autoStart, int startPos) {
        this.autoStart = autoStart;
        this.startPos = Math.max(startPos, 0);
        this.prepared = false;
        this.preparingPercent = 0;
        this.bufferPercent = 0;
        this.playingPath = source;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mp.setDataSource(source);
        } catch (Throwable e) {
            PushLog.error(TAG, "setDataSource failed " + e);
            mp.release();
            setStatus(ConfigStore.PlayState.STOP);
            return source.startsWith("http") ? PlayErrorCode.NO_HTTP_URL : PlayErrorCode.DECODE_FAILE;
        }
        player = mp;
        mp.setOnPreparedListener(this::onPrepared);
        mp.setOnCompletionListener(p -> onCompletion());
        mp.setOnErrorListener((p, what, extra) -> {
            PushLog.error(TAG, "player error " + what + "/" + extra);
            failed(prepared ? PlayErrorCode.UNKNOWN : PlayErrorCode.DECODE_FAILE);
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            bufferPercent = percent;
            if (!prepared) {
                preparingPercent = percent;
            }
        });
        mp.setOnSeekCompleteListener(p -> notify.notifySeekComplete(getDuration(), status == ConfigStore.PlayState.PLAYING));
        mp.setVolume(leftVolume * balance(true), rightVolume * balance(false));
        mp.prepareAsync();
        return PlayErrorCode.SUCCESS;
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        preparingPercent = 100;
        notify.notifyBufferingFinish();
        if (startPos > 0) {
            mp.seekTo(startPos);
        }
        applySpeed();
        attachEffects(mp.getAudioSessionId());
        if (autoStart) {
            mp.start();
            setStatus(ConfigStore.PlayState.PLAYING);
            notify.notifyStart(status, 0, false, false, "prepared");
            startProgress();
        } else {
            setStatus(ConfigStore.PlayState.PAUSE);
            notify.notifyPause(status, "prepared");
        }
    }

    private void onCompletion() {
        int duration = getDuration();
        stopProgress();
        setStatus(ConfigStore.PlayState.STOP);
        notify.notifyStop(currentMusic, duration, duration, "complete", true, playContent);
    }

    private void failed(PlayErrorCode code) {
        stopProgress();
        releasePlayer();
        setStatus(ConfigStore.PlayState.STOP);
        notify.notifyError(code, httpResult);
    }

    /** The play error a failed address lookup is reported as. */
    static PlayErrorCode toPlayError(CacheResult.ResultCode code) {
        if (code == null) {
            return PlayErrorCode.UNKNOWN;
        }
        switch (code) {
            case ANTISTEALING_FAILED:
                return PlayErrorCode.NETWORK_ERROR_ANTISTEALING;
            case OVERSEAS_NOCOPYRIGHT:
                return PlayErrorCode.OVERSEAS_NOCOPYRIGHT;
            case SONG_OFFLINE:
                return PlayErrorCode.SONG_OFFLINE;
            case NO_BACKING_TRACK:
                return PlayErrorCode.NO_BACKING_TRACK;
            case AI_MOCK:
                return PlayErrorCode.AI_MOCK;
            case NO_NET:
                return PlayErrorCode.NO_NETWORK;
            case NET_ERROR:
            case NET_DATA_ERROR:
                return PlayErrorCode.NETWORK_ERROR_DOWNERR;
            case NET_CDN_ERROR:
                return PlayErrorCode.NETWORK_ERROR_CDNERR;
            case IO_ERROR:
            case FILE_IO_ERROR:
                return PlayErrorCode.IO_ERROR;
            case NO_SDCARD:
                return PlayErrorCode.NO_SDCARD;
            case NOSPACE:
                return PlayErrorCode.NO_SPACE;
            case ONLYWIFI:
            case KSING_ONLYWIFI:
                return PlayErrorCode.ONLYWIFI;
            case NO_AUTH:
            case NO_AUTH_NEED_OPEN_VIP:
            case NO_AUTH_COST_NOT_ENOUGH_UPGRADE_VIP:
            case NO_AUTH_NEED_RENEW_VIP_OUTTIME:
            case NO_AUTH_NEED_RENEW_VIP_NEXT:
                return PlayErrorCode.NOT_VIP_USER;
            case FLOW_PLAY_CLOSE:
                return PlayErrorCode.FLOW_PLAY_CLOSE;
            default:
                return PlayErrorCode.OTHERDOWNERR;
        }
    }

    // ------------------------------------------------------------------ control

    @Override
    public void pause() {
        if (player != null && status == ConfigStore.PlayState.PLAYING) {
            player.pause();
            stopProgress();
            setStatus(ConfigStore.PlayState.PAUSE);
            notify.notifyPause(status, "pause");
        }
    }

    @Override
    public void resume() {
        if (player != null && prepared && status == ConfigStore.PlayState.PAUSE) {
            player.start();
            setStatus(ConfigStore.PlayState.PLAYING);
            notify.notifyResume(status, "resume");
            startProgress();
        }
    }

    @Override
    public void stop() {
        if (status == ConfigStore.PlayState.INIT || status == ConfigStore.PlayState.STOP) {
            releasePlayer();
            return;
        }
        int pos = getCurrentPos();
        int duration = getDuration();
        stopProgress();
        releasePlayer();
        setStatus(ConfigStore.PlayState.STOP);
        notify.notifyStop(currentMusic, pos, duration, "stop", false, playContent);
    }

    @Override
    public void seek(int position) {
        if (player != null && prepared) {
            notify.notifySeek(position);
            player.seekTo(Math.max(position, 0));
        } else {
            startPos = position;
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        this.speed = speed;
        applySpeed();
    }

    @Override
    public void setRubberBandPitch(float pitch) {
        if (pitch <= 0) {
            return;
        }
        this.pitch = pitch;
        applySpeed();
    }

    private void applySpeed() {
        if (player == null || !prepared || Build.VERSION.SDK_INT < 23) {
            return;
        }
        try {
            boolean wasPlaying = player.isPlaying();
            PlaybackParams params = player.getPlaybackParams().setSpeed(speed).setPitch(pitch);
            player.setPlaybackParams(params);
            if (!wasPlaying && player.isPlaying()) {
                player.pause();
            }
        } catch (Throwable e) {
            PushLog.warn(TAG, "speed not applied " + e);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            try {
                player.setVolume(leftVolume * balance(true), rightVolume * balance(false));
            } catch (Throwable ignored) {
            }
        }
    }

    private float balance(boolean left) {
        int v = left ? effectParam.voiceBalanceLeft : effectParam.voiceBalanceRight;
        return Math.max(0, Math.min(100, v)) / 100f;
    }

    @Override
    public void setVocalAccompanyMixWeight(float vocalWeight, float accompanyWeight) {
        this.vocalWeight = vocalWeight;
        this.accompanyWeight = accompanyWeight;
    }

    @Override
    public void beginDownloadMusicFile(long rid, String format, int quality) {
        PushLog.info(TAG, "beginDownloadMusicFile " + rid + " " + format + " " + quality);
    }

    // ------------------------------------------------------------------ state

    @Override
    public int getCurrentPos() {
        if (player == null || !prepared) {
            return status == ConfigStore.PlayState.BUFFERING ? startPos : 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (player != null && prepared) {
            try {
                return player.getDuration();
            } catch (Throwable ignored) {
            }
        }
        return currentMusic != null ? currentMusic.getDuration() : 0;
    }

    @Override
    public int getPreparingPercent() {
        return preparingPercent;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getBufferPos() {
        return getDuration() * bufferPercent / 100;
    }

    @Override
    public Music getCurrentMusic() {
        return currentMusic;
    }

    @Override
    public ConfigStore.PlayState getStatus() {
        return status;
    }

    private void setStatus(ConfigStore.PlayState status) {
        this.status = status;
    }

    @Override
    public boolean getPlayLogInfo(PlayLogInfo info) {
        Music music = currentMusic;
        if (music == null || info == null) {
            return false;
        }
        info.rid = music.rid;
        info.bitrate = music.getBitrate();
        info.format = music.getFormat();
        info.download = downloadBytes;
        info.averageSpeed = lastSpeed;
        info.lastSpeed = lastSpeed;
        info.httpResult = httpResult;
        return true;
    }

    /** Path or URL the current song plays from. */
    public String getPlayingPath() {
        return playingPath;
    }

    // ------------------------------------------------------------------ effects

    public void setEffectParam(EffectParam param) {
        if (param != null) {
            this.effectParam = param;
        }
    }

    public void setEqParam(EqualizerItem item) {
        effectParam.equalizer = item;
        applyEqualizer();
    }

    public void setEffectType(int type) {
        effectParam.effectType = type;
    }

    public void setBassStrength(short strength) {
        effectParam.bassStrength = strength;
        if (bassBoost != null) {
            try {
                bassBoost.setStrength(strength);
                bassBoost.setEnabled(strength > 0);
            } catch (Throwable ignored) {
            }
        }
    }

    public void setVirtualizerStrength(short strength) {
        effectParam.virtualizerStrength = strength;
        if (virtualizer != null) {
            try {
                virtualizer.setStrength(strength);
                virtualizer.setEnabled(strength > 0);
            } catch (Throwable ignored) {
            }
        }
    }

    /** Left and right level, 0..100 each. */
    public void setVoiceBalance(int left, int right) {
        effectParam.voiceBalanceLeft = left;
        effectParam.voiceBalanceRight = right;
        applyVolume();
    }

    public void setGalaxyParam(GalaxyBean dres, GalaxyBean bprofile, GalaxyBean eprofile) {
        effectParam.galaxyDres = dres;
        effectParam.galaxyBprofile = bprofile;
        effectParam.galaxyEprofile = eprofile;
    }

    /** Car effects need the native effect engine, which this player has not: nothing is applied. */
    public boolean setCarEffxParam(int[] mCount, int eqxIndex, int customIndex, int volumeLoudnessEnhancerGain,
                                   int compGain, int compNoisegateThr, int effectType, int subwoofer) {
        PushLog.info(TAG, "car effect not supported, type " + effectType);
        return false;
    }

    public void setSpectrumEnable(boolean enable) {
        spectrumEnable = enable;
        updateVisualizer();
    }

    public void setDbCallbackEnable(boolean enable) {
        dbCallbackEnable = enable;
        updateVisualizer();
    }

    private void attachEffects(int sessionId) {
        releaseEffects();
        try {
            equalizer = new Equalizer(0, sessionId);
            applyEqualizer();
        } catch (Throwable e) {
            equalizer = null;
        }
        try {
            bassBoost = new BassBoost(0, sessionId);
            setBassStrength(effectParam.bassStrength);
        } catch (Throwable e) {
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, sessionId);
            setVirtualizerStrength(effectParam.virtualizerStrength);
        } catch (Throwable e) {
            virtualizer = null;
        }
        updateVisualizer();
    }

    private void applyEqualizer() {
        EqualizerItem item = effectParam.equalizer;
        if (equalizer == null || item == null || item.bands == null) {
            return;
        }
        try {
            short count = equalizer.getNumberOfBands();
            for (short i = 0; i < count && i < item.bands.size(); i++) {
                equalizer.setBandLevel(i, (short) item.bands.get(i).level);
            }
            equalizer.setEnabled(true);
        } catch (Throwable e) {
            PushLog.warn(TAG, "equalizer not applied " + e);
        }
    }

    private void updateVisualizer() {
        if (!(spectrumEnable || dbCallbackEnable) || player == null || !prepared) {
            if (visualizer != null) {
                try {
                    visualizer.setEnabled(false);
                    visualizer.release();
                } catch (Throwable ignored) {
                }
                visualizer = null;
            }
            return;
        }
        if (visualizer != null) {
            return;
        }
        try {
            Visualizer v = new Visualizer(player.getAudioSessionId());
            v.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    if (spectrumEnable) {
                        notify.notifyOnFftDataCapture(fft, samplingRate);
                    }
                    // dB per frequency bin for the "cn.zenrevik/fft" stream, its peak for "cn.zenrevik/db"
                    double[] db = SpectrumHelper.processFFTData(fft);
                    float[] logDb = new float[db.length];
                    float level = 0;
                    for (int i = 0; i < db.length; i++) {
                        logDb[i] = (float) db[i];
                        level = Math.max(level, logDb[i]);
                    }
                    notify.notifyFftDataReceive(logDb, logDb, dbCallbackEnable ? level : 0);
                }
            }, Visualizer.getMaxCaptureRate() / 2, false, true);
            v.setEnabled(true);
            visualizer = v;
        } catch (Throwable e) {
            visualizer = null;
        }
    }

    private void releaseEffects() {
        for (android.media.audiofx.AudioEffect e : new android.media.audiofx.AudioEffect[]{equalizer, bassBoost, virtualizer}) {
            if (e != null) {
                try {
                    e.release();
                } catch (Throwable ignored) {
                }
            }
        }
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        if (visualizer != null) {
            try {
                visualizer.release();
            } catch (Throwable ignored) {
            }
            visualizer = null;
        }
    }

    // ------------------------------------------------------------------ helpers

    public void startProgress() {
        if (progressHandler == null) {
            Looper looper = messageHandler != null ? messageHandler.getHandler().getLooper() : Looper.getMainLooper();
            progressHandler = new Handler(looper);
        }
        progressHandler.removeCallbacks(progressTask);
        progressHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    public void stopProgress() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressTask);
        }
    }

    private void releasePlayer() {
        releaseEffects();
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            try {
                mp.release();
            } catch (Throwable ignored) {
            }
        }
        prepared = false;
    }

    private void release() {
        stop();
        PlayFileProxy.getInstance().cancel();
    }
}
