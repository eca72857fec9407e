package com.lordaren.push.aidl;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;

import com.lordaren.push.audio.AudioPlayerPlugin;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.playback.PlayMusicImpl;
import com.lordaren.push.player.AudioEventListener;
import com.lordaren.push.player.PlayerManager;
import com.lordaren.push.thread.TaskScheduler;

/**
 * The UI side's receiver of the player service's playback events: each event is handed, on the
 * main thread, to the app's play control (a PlayDelegate), a song change also to PlayMusicImpl, which
 * raises it to the play-control observers; a stop reaches them as onStop, onFinish (complete when the
 * song played to its end) and onPlayStop; FFT frames and prefetch results go to the play-control
 * observers, a lost audio focus to the app observers (AudioEventListener.onInterruption), spectrum
 * and level to AudioPlayerPlugin's fft and db streams.
 */
public class PlayDelegateImpl implements AIDLPlayDelegate {

    private static final String TAG = "PlayDelegateImpl";
    private final Handler main = new Handler(Looper.getMainLooper());

    private void toControl(final DelegateCall call) {
        main.post(() -> {
            Object control = PlayerManager.getPlayControl();
            if (control instanceof PlayDelegate) {
                call.run((PlayDelegate) control);
            }
        });
    }

    private interface DelegateCall {
        void run(PlayDelegate d);
    }

    @Override
    public void PlayDelegate_PreStart(boolean isPreStart) {
        toControl(d -> d.PlayDelegate_PreStart(isPreStart));
    }

    @Override
    public void PlayDelegate_RealStart(long formatTime, boolean isRetry, boolean isChangeTask) {
        toControl(d -> d.PlayDelegate_RealStart(formatTime, isRetry, isChangeTask));
    }

    @Override
    public void PlayDelegate_WaitForBuffering() {
        toControl(PlayDelegate::PlayDelegate_WaitForBuffering);
    }

    @Override
    public void PlayDelegate_WaitForBufferingFinish() {
        toControl(PlayDelegate::PlayDelegate_WaitForBufferingFinish);
    }

    @Override
    public void PlayDelegate_PlayProgress(int duration, int position, int percent) {
        toControl(d -> d.PlayDelegate_PlayProgress(duration, position, percent));
    }

    @Override
    public void PlayDelegate_Pause() {
        toControl(PlayDelegate::PlayDelegate_Pause);
    }

    @Override
    public void PlayDelegate_Continue() {
        toControl(PlayDelegate::PlayDelegate_Continue);
    }

    @Override
    public void PlayDelegate_Stop(int stopPos, int duration, boolean isEnd, String scene, int playContent, Music music) {
        TaskScheduler.notifyObservers(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onStop(music, duration, stopPos, false);
                ob.onFinish(music, duration, stopPos, isEnd);
                ob.onPlayStop(isEnd);
            }
        });
    }

    @Override
    public void PlayDelegate_Failed(int errorCode, HttpResult httpResult) {
        PlayDelegate.PlayErrorCode[] codes = PlayDelegate.PlayErrorCode.values();
        PlayDelegate.PlayErrorCode code = errorCode >= 0 && errorCode < codes.length
                ? codes[errorCode] : PlayDelegate.PlayErrorCode.UNKNOWN;
        toControl(d -> d.onPlayFailed(code, httpResult));
    }

    @Override
    public void PlayDelegate_DownloadFinished(String savePath) {
        toControl(d -> d.PlayDelegate_DownloadFinished(savePath));
    }

    @Override
    public void PlayDelegate_OnSeek(long msec) {
        toControl(d -> d.PlayDelegate_OnSeek(msec));
    }

    @Override
    public void PlayDelegate_OnSeekComplete(long totalMs, boolean success) {
        toControl(d -> d.PlayDelegate_OnSeekComplete(totalMs, success));
    }

    @Override
    public void PlayDelegate_OnRestart() {
        toControl(PlayDelegate::PlayDelegate_OnRestart);
    }

    @Override
    public void PlayDelegate_SetVolume(int volume) {
        toControl(d -> d.PlayDelegate_SetVolume(volume));
    }

    @Override
    public void PlayDelegate_SetMute(boolean mute) {
        toControl(d -> d.PlayDelegate_SetMute(mute));
    }

    @Override
    public void PlayDelegate_onFftDataCapture(byte[] fft, int samplingRate) {
        TaskScheduler.notifyObservers(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.PlayDelegate_onFftDataCapture(fft, samplingRate);
            }
        });
    }

    @Override
    public void playDelegateOnFftDataReceive(float[] freq, float[] pcm, float zoom) {
        main.post(() -> AudioPlayerPlugin.INSTANCE.dispatchSpectrum(freq, pcm, zoom));
    }

    @Override
    public void MusicChanged(Music music) {
        toControl(d -> {
            d.MusicChanged(music);
            PlayMusicImpl.getInstance().onMusicPlaying(music, 0, music.getDuration(), music.isLocalFile(), music.filePath, PlayDelegate.PlayContent.MUSIC);
        });
    }

    @Override
    public void audioFocus(boolean lost) {
        PushLog.info(TAG, "audio focus " + (lost ? "lost" : "gained"));
        TaskScheduler.notifyObservers(EventKey.OBSERVER_APP, new TaskScheduler.Task<AudioEventListener>() {
            @Override
            public void call() {
                ob.onInterruption(lost);
            }
        });
    }

    @Override
    public void prefetchFinish(String rid) {
        TaskScheduler.notifyObservers(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.prefetchFinish(rid);
            }
        });
    }

    @Override
    public void sendLog(int priority, String tag, String msg) {
        PushLog.info(tag, msg);
    }

    @Override
    public void uploadCgi(int fromType, long reportState) {
        PushLog.info(TAG, "cgi report from " + fromType + " state " + reportState);
    }
}
