package com.lordaren.push.observer;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;

/**
 * Playback events delivered to the observers attached under EventKey.OBSERVER_PLAYCONTROL.
 * {@link com.lordaren.push.listener.PlayerListener} implements every method as a no-op, so observers
 * override only the events they care about.
 */
public interface PlayControlObserver {

    void onPreStart(boolean enable);

    void onPreStartCancel();

    void onPlay();

    void onRealPlay();

    void onPlayStart();

    void onPlayContinue(boolean fullMV);

    void onContinue();

    void onPause();

    void onPlayPause();

    void onStop();

    void onPlayChanged(boolean autoPlay);

    void onMusicSet(Music music, boolean play);

    void onMusicChanged();

    void onMusicChanged(Music music, boolean success);

    void onMusicChanged(Music music, int songIndex, int songCount, boolean isOnlineList);

    void onStateChanged(String state, int code, int subCode);

    void onProgress(int total, int cur, int buffered);

    void onSeek(long distance);

    void onSeekComplete(long rid);

    void onWaitForBuffering();

    void onWaitForBufferingFinish();

    void onPrevious();

    void onNext();

    void onFinish(Music music, int from, int to, boolean completion);

    void onError(PlayDelegate.PlayErrorCode err, String extra, String rid, HttpResult result);

    void onPlayError(PlayDelegate.PlayErrorCode playErrorCode, String requestPlayMusicName, String errorMsg,
                     HttpResult httpResult);

    void onPlayFailed(Music curMusic, int errorType, int errorCode, boolean hasNextMusic);

    void onLogParams(int playerId, long delay, int blkCnt, boolean cached);

    void PlayDelegate_onFftDataCapture(byte[] fft, int samplingRate);

    void prefetchFinish(String rid);
    void onResume();

    void onPrepare(boolean shouldPlay);

    void onPlayerPaused(boolean forcePause);

    void onPlayerStateChanged(String playerState, int currentPosition, int duration);

    void onBufferProgress(int playerDuration, int currentPosition, boolean loadPercent);

    void onProgress(int duration, int currentProgress, boolean isPlaying);

    void onDurationUpdated(int duration);

    void onStop(Music music, int duration, int currentProgress, boolean useCache);

    void onPlayStop(boolean isEnd);

    void onPlayMusic(Music music, boolean isRealPlay);
    void onMuteChanged(boolean mute);

    void onVolumeChanged(int volume);
}
