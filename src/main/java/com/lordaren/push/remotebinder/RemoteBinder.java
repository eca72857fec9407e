package com.lordaren.push.remotebinder;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.effect.GalaxyBean;
import cn.zenrevik.effect.GalaxySonBean;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.lordaren.push.cache.P2PDownloadManager;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote.LocalConnection;
import com.lordaren.push.remote3.RemotePlayerInterface;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The player service's binder (RemoteService.onBind): the app side's calls, run against PlayManager on
 * the play thread. Commands are queued on that thread in call order; queries read the player's state
 * directly. It also keeps the play queue (enqueue, next, shuffle and repeat modes).
 */
public class RemoteBinder extends RemotePlayerInterface.RemotePlayerStub {
    private static final String TAG = "RemoteBinder";

    /** Repeat modes of {@link #setRepeatMode(int)}. */
    public static final int REPEAT_OFF = 0;
    public static final int REPEAT_ALL = 1;
    public static final int REPEAT_ONE = 2;

    private final KeyProvider playThread;
    private final List<Music> queue = new ArrayList<>();
    private int current = -1;
    private boolean shuffle;
    private int repeatMode = REPEAT_ALL;
    private final Random random = new Random();
    private boolean loopEnabled;
    private boolean spatialDucking, spatialIld7;
    private String source;
    private String appConfig;
    private boolean p2pUpload, p2pFront;
    private float tone = 1f;
    private int pitchMode;

    public RemoteBinder(KeyProvider playThread) {
        this.playThread = playThread;
    }

    private Handler handler() {
        return playThread.getHandler();
    }

    private void run(final Runnable r) {
        TaskScheduler.post(handler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                try {
                    r.run();
                } catch (Throwable e) {
                    PushLog.error(TAG, "remote call failed: " + e);
                }
            }
        });
    }

    private static PlayManager pm() {
        return PlayManager.getInstance();
    }

    // ------------------------------------------------------------------ connection

    /** The app side connected to this service: its connection is told the player side is ready. */
    @Override
    public void onConnect() {
        LocalConnection.getInstance().onConnectCallback();
    }

    @Override
    public void setDelegate(final AIDLPlayDelegate delegate) {
        run(() -> pm().setDelegate(delegate));
    }

    // ------------------------------------------------------------------ playback and queue

    /** Plays music over the network (or from its cache), starting at startPos ms. */
    @Override
    public void playMusicAt(final Music music, final int startPos) {
        run(() -> {
            select(music);
            pm().play(music, startPos, true);
        });
    }

    /** Plays music from its local file, starting at startPos ms. */
    @Override
    public void playMusicFrom(final Music music, final int startPos) {
        run(() -> {
            select(music);
            pm().play(music, startPos, true);
        });
    }

    private synchronized void select(Music music) {
        int i = indexOf(music == null ? null : music.rid);
        if (i < 0) {
            queue.add(music);
            i = queue.size() - 1;
        }
        current = i;
    }

    private int indexOf(String rid) {
        for (int i = 0; i < queue.size(); i++) {
            Music m = queue.get(i);
            if (m != null && TextUtils.equals(m.rid, rid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized void enqueue(Music music) {
        if (music != null && indexOf(music.rid) < 0) {
            queue.add(music);
        }
        // Dart's "prefetch" queues the next track: it is downloaded ahead on the play thread.
        run(() -> pm().prefetch(music));
    }

    @Override
    public void pause() {
        run(() -> pm().pause(false));
    }

    @Override
    public void resume() {
        run(() -> pm().resume());
    }

    @Override
    public void stop() {
        run(() -> pm().stop("remote stop"));
    }

    @Override
    public void seek(final int position) {
        run(() -> pm().seek(position));
    }

    @Override
    public void playNext() {
        final Music next = step(1);
        if (next != null) {
            run(() -> pm().play(next, 0, true));
        }
    }

    /** The app's only call here is P2PProxy.stopP2p (ConfigStore.reset) as an MV starts: the MV's P2P task stops. */
    @Override
    public void playPrevious() {
        run(() -> pm().stopMvTask());
    }

    /** The track the queue moves to, by the shuffle and repeat modes; null at the end of the queue. */
    synchronized Music step(int direction) {
        if (queue.isEmpty()) {
            return null;
        }
        int next;
        if (repeatMode == REPEAT_ONE && current >= 0) {
            next = current;
        } else if (shuffle && queue.size() > 1) {
            do {
                next = random.nextInt(queue.size());
            } while (next == current);
        } else {
            next = current + direction;
            if (next >= queue.size() || next < 0) {
                if (repeatMode != REPEAT_ALL) {
                    return null;
                }
                next = (next + queue.size()) % queue.size();
            }
        }
        current = next;
        return queue.get(next);
    }

    /** The app's only call here is P2PProxy.onPlayStateChanged (ConfigStore.shutdown) as an MV stops or ends: its P2P task stops. */
    @Override
    public void restart() {
        run(() -> pm().stopMvTask());
    }

    @Override
    public synchronized void clearQueue() {
        queue.clear();
        current = -1;
    }

    @Override
    public int getStatus() {
        return pm().getStatus().ordinal();
    }

    /** Whether the player is playing (or buffering to play). */
    @Override
    public boolean isPrepared() {
        return pm().isPlaying();
    }

    @Override
    public int getCurrentPos() {
        return pm().getCurrentPos();
    }

    @Override
    public synchronized int getPlaylistIndex(String trackId) {
        return indexOf(trackId);
    }

    /** P2PProxy.playMv (ConfigStore.getPath): the MV that plays now, so its P2P task can be updated and stopped. */
    @Override
    public String getMusicUrl(final Music music) {
        run(() -> pm().playMv(music));
        return music == null ? null : music.getUrl();
    }

    @Override
    public PlayLogInfo getPlayLogInfo() {
        return pm().getPlayLogInfo();
    }

    @Override
    public long getPlayCacheSize() {
        return pm().getPlayCacheSize();
    }

    // ------------------------------------------------------------------ volume, speed, pitch

    @Override
    public int getVolume() {
        return pm().getVolume();
    }

    @Override
    public void setVolume(final int volume) {
        run(() -> pm().setVolume(volume));
    }

    /** The app's only call here is ConfigStore.setPitch: the pitch is set. */
    @Override
    public void setVolumeGain(final float gain) {
        run(() -> pm().setRubberBandPitch(gain));
    }

    @Override
    public void setMute(final boolean mute) {
        run(() -> pm().setMute(mute));
    }

    @Override
    public float getSpeed() {
        return pm().getSpeed();
    }

    @Override
    public void setSpeed(final float speed) {
        run(() -> pm().setSpeed(speed));
    }

    /** Tone as a pitch factor (1 = unchanged). */
    @Override
    public void setTone(final float tone) {
        this.tone = tone;
        run(() -> pm().setRubberBandPitch(tone));
    }

    @Override
    public void setPitch(int mode) {
        this.pitchMode = mode;
    }

    @Override
    public void setRubberBandPitch(final float semiTonePitch) {
        run(() -> pm().setRubberBandPitch(semiTonePitch));
    }

    @Override
    public void setVocalAccompanyMixWeight(final float vocalWeight, final float accompanyWeight) {
        run(() -> pm().setVocalAccompanyMixWeight(vocalWeight, accompanyWeight));
    }

    @Override
    public void setBackingTrack(final float vocal, final float backingTrack) {
        run(() -> pm().setVocalAccompanyMixWeight(vocal, backingTrack));
    }

    // ------------------------------------------------------------------ modes and sources

    @Override
    public synchronized void setShuffleMode(int mode) {
        shuffle = mode != 0;
    }

    @Override
    public synchronized void setRepeatMode(int count) {
        repeatMode = count;
    }

    @Override
    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    /** P2PProxy.onProgressUpdate (ConfigStore.setTimeRange) hands on a P2P MV's played and remaining time. */
    @Override
    public void setLoopRange(final int start, final int end) {
        run(() -> pm().update4RemainMs(start, end));
    }

    @Override
    public void setSpatialEnabled(boolean ducking, boolean ild7Enabled) {
        spatialDucking = ducking;
        spatialIld7 = ild7Enabled;
    }

    @Override
    public void setSource(String path) {
        source = path;
    }

    /** Plays the audio file at path. */
    @Override
    public void setAudioPath(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        run(() -> {
            Music music = new Music();
            music.filePath = path;
            pm().play(music, 0, true);
        });
    }

    // ------------------------------------------------------------------ effects

    /** Custom multi-band effects need the native effect engine: not applied. */
    @Override
    public boolean setEqualizerBands(int[] freq, int roomEffectStrength, int xmeffect, int xmlevels, int xmallpass,
                                     int xmallBandsEnabled, int xmfade, int xmInEnabled) {
        return false;
    }

    @Override
    public void setEqualizerBand(int index, int value) {
        PushLog.info(TAG, "setEqualizerBand " + index + " " + value + " needs an equalizer item first");
    }

    private volatile EqualizerItem equalizer;

    @Override
    public void setEqualizerItem(final EqualizerItem item) {
        equalizer = item;
        run(() -> pm().setEqulizer(item));
    }

    @Override
    public boolean isEqualizerEnabled() {
        return equalizer != null;
    }

    @Override
    public Map<String, GalaxySonBean> getGalaxyEffects(int id) {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, GalaxySonBean> getGalaxySonList(int id) {
        return Collections.emptyMap();
    }

    @Override
    public void setGalaxyEffect(final GalaxyBean galaxy, final GalaxyBean artist, final GalaxyBean dts) {
        run(() -> pm().setGalaxyParam(galaxy, artist, dts));
    }

    @Override
    public void setSpectrumEnable(final boolean enable) {
        run(() -> pm().setSpectrumEnable(enable));
    }

    @Override
    public void setDbCallbackEnable(final boolean enable) {
        run(() -> pm().setDbCallbackEnable(enable));
    }

    // ------------------------------------------------------------------ cache, p2p, config

    @Override
    public Boolean checkP2PCache(String resourceId) {
        try {
            return !TextUtils.isEmpty(P2PDownloadManager.getInstance().getCompletedResourcePath(resourceId));
        } catch (Throwable e) {
            return Boolean.FALSE;
        }
    }

    @Override
    public void setP2PParams(boolean upload, boolean front) {
        p2pUpload = upload;
        p2pFront = front;
    }

    @Override
    public void cleanCache() {
        run(() -> pm().cleanCache());
    }

    /** The app's settings (user, song URL server ...), applied in the player process too. */
    @Override
    public void setAppConfig(String json) {
        appConfig = json;
        UserManager.getInstance().setAppConfig(json);
    }
}
