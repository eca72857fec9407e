/*
 * Funnels playback and audio-effect requests to the remote player service that RemoteConnection
 * holds. Getters call the service on the caller's thread and return a fixed fallback when it
 * throws. Setters either run through runSafely on the caller's thread, or are wrapped in a
 * TaskScheduler.Task that submit posts to workerThread; that task's call() uses dispatch to reach
 * the same runSafely. A failure in runSafely passes the failed action to retryConnect, whereas
 * reportError passes the no-op doNothing. The effect of each setter comes from the remote method
 * it reaches, and that method's name often differs from the setter's: reset reaches playPrevious,
 * setPitch reaches setVolumeGain. Only submitWithThrottle touches lastCallTime.
 */
package com.lordaren.push.playback2;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.effect.GalaxyBean;
import cn.zenrevik.effect.GalaxySonBean;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;

import com.lordaren.push.delegate.DelegateRegistry;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.mediasession.PlayerBridge;
import com.lordaren.push.remote.RemoteConnection;
import com.lordaren.push.remote3.RemotePlayerInterface;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.Preconditions;

import java.util.Map;

/**
 * Wraps every call to the remote player. Each call either runs inline on the caller's thread or is
 * posted to workerThread's handler, and a failure leads to a reconnect attempt.
 */
public final class ConfigStore {
    /**
     * Supplies the handler that submit posts to; it is public and non-final, so replacing it
     * redirects later posts only.
     */
    public KeyProvider workerThread;

    public ConfigStore(KeyProvider workerThread) {
        this.workerThread = workerThread;
    }

    /**
     * Time in ms of the last throttled submit that was accepted. It starts at 0, so the first
     * throttled call always passes.
     */
    public long lastCallTime;

    /**
     * TOOFAST is returned only when submit returns false, which happens only on the throttled
     * path.
     */
    public enum PlayResult {
        SUCCESS,//成功
        TOOFAST;//太快
    }


    /**
     * Wraps a remote call as a value, so runSafely can hand the same call to retryConnect.
     */
    public interface RemoteAction {
        public void run() throws RemoteException;
    }

    /**
     * getState indexes this by the remote status: 0 gives INIT and 4 gives STOP.
     */
    public enum PlayState {
        INIT,
        PLAYING,
        BUFFERING,
        PAUSE,
        STOP;
    }

    public int getCurrentPosition() {
        try {
            // A null service makes this call throw NullPointerException, which lands in the catch
            // as well, so the result is 0.
            return RemoteConnection.getInstance().getRemoteService().getCurrentPos();
        } catch (Throwable e) {
            reportError(e);
            return 0;
        }
    }


    public float getSpeed() {
        try {
            return RemoteConnection.getInstance().getRemoteService().getSpeed();
        } catch (Throwable e) {
            reportError(e);
            // The fallback is 1.0f rather than 0, so callers that scale by the speed still get a
            // nonzero factor.
            return 1.0f;
        }
    }


    public void resetAsync() {
        // Runs on the calling thread, not on workerThread; it reaches resetRemote, which calls the
        // remote playNext.
        runSafely(() -> resetRemote());
    }


    public PlayState getState() {
        RemotePlayerInterface remote = RemoteConnection.getInstance().getRemoteService();
        if (remote != null) {
            try {
                // A status outside 0..4 throws inside the try, so it falls back to INIT after
                // reportError.
                return PlayState.values()[remote.getStatus()];
            } catch (Throwable t) {
                reportError(t);
            }
        }
        return PlayState.INIT;
    }

    public int getVolume() {
        try {
            return RemoteConnection.getInstance().getRemoteService().getVolume();
        } catch (Throwable e) {
            reportError(e);
            return 0;
        }
    }

    public boolean isPlaying() {
        try {
            // The answer comes from the remote isPrepared, not from a playing-state query.
            return RemoteConnection.getInstance().getRemoteService().isPrepared();
        } catch (Throwable e) {
            reportError(e);
            return false;
        }
    }

    public boolean pause() {
        PushLog.info("PlayProxy", "pause");
        // The returned boolean means the task was posted; the outcome of the remote pause is not
        // reported back.
        return submit(new TaskScheduler.Task() {
            // A static method inside an anonymous class needs Java 16 or later.
            private static void pausePlayer() throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .pause();
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> pausePlayer());
            }
        });
    }

    public PlayResult playMusic(Music song, int mode, boolean isLocalFile) {
        // Since && binds before ||, this fails only for a null song or for one with both rid and
        // filePath empty; a song with only filePath passes.
        if (song == null || TextUtils.isEmpty(song.rid) && TextUtils.isEmpty(song.filePath)) {
            Preconditions.checkArgument(false, "没有本地文件也没有rid，无法播放");
        }


        boolean ret = submit(new TaskScheduler.Task() {
            public static void playInternal(boolean isLocalFile, Music song, int mode) throws RemoteException {
                // isLocalFile chooses playMusicFrom; otherwise playMusicAt is used with the same
                // song and mode.
                if (isLocalFile) {
                    RemoteConnection.getInstance()
                            .getRemoteService()
                            .playMusicFrom(song, mode);
                } else {
                    RemoteConnection.getInstance()
                            .getRemoteService()
                            .playMusicAt(song, mode);
                }
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> playInternal(isLocalFile, song, mode));
            }
        });
        // submit never throttles, so ret is true and this yields SUCCESS.
        return ret ? PlayResult.SUCCESS : PlayResult.TOOFAST;
    }

    public void queueMusic(Music song) {
        submit(new TaskScheduler.Task() {
            public static void enqueueTrack(Music song) throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .enqueue(song);
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> enqueueTrack(song));
            }
        });
    }


    public boolean resume() {

        return submit(new TaskScheduler.Task() {
            private static void resumePlayer() throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .resume();
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> resumePlayer());
            }
        });
    }

    public boolean seekTo(int position) {

        // With false this behaves exactly like submit. With true, a seek within 500 ms of the last
        // accepted throttled call would be dropped and false returned.
        return submitWithThrottle(false, new TaskScheduler.Task() {
            public static void seekPlayer(int position) throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .seek(position);
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> seekPlayer(position));
            }
        });
    }

    public void setDataSource(String path) {
        runSafely(() -> setDataSourceRemote(path));
    }


    public void setMode(int playMode) {
        runSafely(() -> setModeRemote(playMode));
    }

    public void setLoop(int count) {
        runSafely(() -> setLoopRemote(count));
    }

    public boolean setEqualizerBands(int[] freq, int roomEffectStrength, int xmeffect, int xmlevels, int xmallpass, int xmallBandsEnabled, int xmfade, int xmInEnabled) {

        // Runs on the caller's thread. Failure returns false, and reportError reconnects without
        // repeating the call.
        try {
            return RemoteConnection.getInstance()
                    .getRemoteService()
                    .setEqualizerBands(freq, roomEffectStrength, xmeffect, xmlevels, xmallpass, xmallBandsEnabled, xmfade, xmInEnabled);
        } catch (Throwable t) {
            reportError(t);
            return false;
        }
    }

    public void setMute(boolean mute) {
        submit(new TaskScheduler.Task() {
            private static void setRemoteMute(boolean mute) throws RemoteException {
                RemoteConnection.getInstance().getRemoteService().setMute(mute);
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> setRemoteMute(mute));
            }
        });
    }

    /**
     * Registered with DelegateRegistry only; nothing is sent to the remote service.
     */
    public void setDelegate(PlayDelegate playDelegate) {
        // 注入到自己这里
        DelegateRegistry.register(playDelegate);
    }

    public void setEqualizerItem(EqualizerItem equalizerItem) {
        submit(new TaskScheduler.Task() {
            public static void applyItem(EqualizerItem item) throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .setEqualizerItem(item);
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> applyItem(equalizerItem));
            }
        });
    }


    public Map<String, GalaxySonBean> getEffectConfig(int id) {
        try {
            return RemoteConnection.getInstance()
                    .getRemoteService()
                    .getGalaxyEffects(id);
        } catch (Throwable e) {

            reportError(e);
        }
        // Null is returned only when the remote call threw.
        return null;
    }

    public void setEffect(GalaxyBean beanSmall, GalaxyBean beanMedium, GalaxyBean beanLarge) {
        runSafely(() -> setEffectRemote(beanSmall,
                beanMedium,
                beanLarge));
    }

    public void setPitch(float value) {
        runSafely(() -> setPitchRemote(value));
    }

    public void setRubberBandPitch(float pitch) {
        runSafely(() -> setRubberBandPitchRemote(pitch));
    }

    public void setEnhance(boolean enhance) {
        submit(new TaskScheduler.Task() {
            public static void setRemoteEnhance(boolean enhance) throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .setLoopEnabled(enhance);
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> setRemoteEnhance(enhance));
            }
        });
    }

    public void setSpeed(float speed) {
        runSafely(() -> setSpeedRemote(speed));
        PlayerBridge.INSTANCE.pushPlaybackSpeed(speed);
    }

    public void setDataSourcePath(String path) {
        runSafely(() -> setOutputRemote(path));
    }

    public void setAudioMode(int mode) {
        runSafely(() -> setAudioModeRemote(mode));
    }

    public void setVocalMix(float vocalVolume, float accompanyVolume) {
        runSafely(() -> setVocalMixRemote(vocalVolume, accompanyVolume));
    }

    public void setEqualizer(int id, int level) {
        runSafely(() -> setEqualizerRemote(id, level));
    }

    public void setVolume(int volume) {
        runSafely(() -> setVolumeRemote(volume));
    }


    public PlayLogInfo getPlayLogInfo() {
        try {
            return RemoteConnection.getInstance()
                    .getRemoteService()
                    .getPlayLogInfo();
        } catch (Throwable t) {
            // All failures here return null without reportError, so no reconnect is attempted.
            return null;
        }
    }


    public String getPath(Music song) {
        try {
            return RemoteConnection.getInstance()
                    .getRemoteService()
                    .getMusicUrl(song);
        } catch (Throwable e) {
            reportError(e);
            // An empty string signals failure.
            return "";
        }
    }

    public void reset() {
        // Posted to workerThread; the remote call is playPrevious.
        submit(new TaskScheduler.Task() {
            public static void resetTrack() throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .playPrevious();
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> resetTrack());
            }
        });
    }

    public boolean stop() {

        return submit(new TaskScheduler.Task() {
            private static void stopPlayer() throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .stop();
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> stopPlayer());
            }
        });
    }


    public int findTrack(String trackId) {
        try {
            return RemoteConnection.getInstance()
                    .getRemoteService()
                    .getPlaylistIndex(trackId);
        } catch (Throwable e) {
            reportError(e);
            // -1 signals failure.
            return -1;
        }
    }

    public void shutdown() {
        runSafely(() -> shutdownRemote());
    }

    // 不限频，直接投递到任务线程执行
    public final boolean submit(TaskScheduler.Task task) {
        return submitWithThrottle(false, task);
    }


    /**
     * Sends a posted task's remote call through runSafely on the worker thread, so failures there
     * reconnect with the same action, as inline calls do.
     */
    public static void dispatch(ConfigStore configStore, RemoteAction action) {
        configStore.runSafely(action);
    }

    public void playNext() {
        submit(new TaskScheduler.Task() {
            private static void playNextTrack() throws RemoteException {
                RemoteConnection.getInstance()
                        .getRemoteService()
                        .playNext();
            }

            @Override
            public void call() {
                dispatch(ConfigStore.this, () -> playNextTrack());
            }
        });
    }

    public void setTimeRange(int start, int end) {
        // Runs on the caller's thread and calls the remote setLoopRange. Failure reconnects but
        // does not repeat the call.
        try {
            RemoteConnection.getInstance()
                    .getRemoteService()
                    .setLoopRange(start, end);
        } catch (Throwable t) {
            reportError(t);
        }
    }

    public void setDucking(boolean ducking, boolean ild7Enabled) {
        // Only Exception is caught here, and it is printed rather than passed to reportError, so
        // no reconnect is attempted.
        try {
            RemoteConnection.getInstance()
                    .getRemoteService()
                    .setSpatialEnabled(ducking, ild7Enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doNothing is passed as the action, so after reconnecting there is nothing to repeat;
     * runSafely instead passes the failed action.
     */
    public final void reportError(Throwable t) {
        RemoteConnection.getInstance()
                .retryConnect(t, () -> doNothing());
    }

    // throttle 为 true 时，距上次调用不足 500ms 则丢弃本次任务
    public final boolean submitWithThrottle(boolean throttle, TaskScheduler.Task task) {
        // Example: last accepted at 10,000 ms and called at 10,300 gives 300 < 500, so the task is
        // dropped and lastCallTime stays. A call at 10,600 is accepted and sets lastCallTime to
        // about 10,600.
        if (throttle) {
            if (System.currentTimeMillis() - lastCallTime < 500) {
                return false;
            } else {
                lastCallTime = System.currentTimeMillis();
            }
        }
        // Queued on workerThread's handler, so tasks run in posting order on that handler's thread.
        TaskScheduler.schedule(workerThread.getHandler(), task);
        return true;
    }

    public void prepare() {
        runSafely(() -> prepareRemote());
    }



    /**
     * Catches Exception, not Throwable as the getters do, so an Error thrown by the remote call
     * propagates to the caller or worker thread.
     */
    public final void runSafely(RemoteAction action) {
        try {
            action.run();
        } catch (Exception e) {
            RemoteConnection.getInstance().retryConnect(e, action);
        }
    }


    /**
     * No-op action that reportError gives to retryConnect.
     */
    public static void doNothing() throws RemoteException {
    }

    public static void setEffectRemote(GalaxyBean bean,
                                       GalaxyBean bean2,
                                       GalaxyBean bean3
    ) throws RemoteException {
        RemoteConnection.getInstance().getRemoteService().setGalaxyEffect(bean, bean2, bean3);
    }

    public static void setEqualizerRemote(int index, int value) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setEqualizerBand(index, value);
    }

    /**
     * Target of setAudioMode; the remote call is setShuffleMode.
     */
    public static void setAudioModeRemote(int mode) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setShuffleMode(mode);
    }

    /**
     * Target of setPitch; the value goes to the remote setVolumeGain.
     */
    public static void setPitchRemote(float value) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setVolumeGain(value);
    }

    public static void setRubberBandPitchRemote(float semiTonePitch) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setRubberBandPitch(semiTonePitch);
    }

    public static void setSpeedRemote(float speed) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setSpeed(speed);
    }

    public static void setVocalMixRemote(float vocalVolume, float accompanyVolume) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setVocalAccompanyMixWeight(vocalVolume, accompanyVolume);
    }

    public static void setVolumeRemote(int volume) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setVolume(volume);
    }

    /**
     * Target of setMode; the int goes to the remote setPitch.
     */
    public static void setModeRemote(int mode) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setPitch(mode);
    }

    /**
     * Target of setDataSourcePath; the remote call is setSource.
     */
    public static void setOutputRemote(String path) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setSource(path);
    }

    /**
     * Target of setLoop; the remote call is setRepeatMode.
     */
    public static void setLoopRemote(int count) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setRepeatMode(count);
    }

    /**
     * Target of setDataSource; the remote call is setAudioPath.
     */
    public static void setDataSourceRemote(String path) throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .setAudioPath(path);
    }

    /**
     * Target of resetAsync; the remote call is playNext.
     */
    public static void resetRemote() throws RemoteException {
        RemoteConnection.getInstance().getRemoteService().playNext();
    }

    /**
     * Target of shutdown; the remote call is restart.
     */
    public static void shutdownRemote() throws RemoteException {
        RemoteConnection.getInstance()
                .getRemoteService()
                .restart();
    }

    /**
     * Target of prepare; the remote call is clearQueue.
     */
    public static void prepareRemote() throws RemoteException {
        RemoteConnection.getInstance().getRemoteService().clearQueue();
    }

}
