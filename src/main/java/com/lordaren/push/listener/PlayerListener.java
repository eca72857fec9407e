package com.lordaren.push.listener;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;

import com.lordaren.push.observer.PlayControlObserver;

/**
 * Adapter for {@link PlayControlObserver}: every event is a no-op until overridden, except that the
 * player's real start, continue and pause also reach onPlayStart, onPlayContinue and onPlayPause (a stop
 * or a song's end, onPlayStop, reaches onPlayPause too: playing has ended), a
 * state change (state, position, duration) reaches onPlayerStateChanged and a play error onPlayError.
 */
public abstract class PlayerListener implements PlayControlObserver {

    @Override
    public void onPreStart(boolean enable) {
    }

    @Override
    public void onPreStartCancel() {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onRealPlay() {
        onPlayStart();
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayContinue(boolean fullMV) {
    }

    @Override
    public void onContinue() {
        onPlayContinue(false);
    }

    @Override
    public void onPause() {
        onPlayPause();
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPlayChanged(boolean autoPlay) {
    }

    @Override
    public void onMusicSet(Music music, boolean play) {
    }

    @Override
    public void onMusicChanged() {
    }

    @Override
    public void onMusicChanged(Music music, boolean success) {
    }

    @Override
    public void onMusicChanged(Music music, int songIndex, int songCount, boolean isOnlineList) {
    }

    @Override
    public void onStateChanged(String state, int code, int subCode) {
        onPlayerStateChanged(state, code, subCode);
    }

    @Override
    public void onProgress(int total, int cur, int buffered) {
    }

    @Override
    public void onSeek(long distance) {
    }

    @Override
    public void onSeekComplete(long rid) {
    }

    @Override
    public void onWaitForBuffering() {
    }

    @Override
    public void onWaitForBufferingFinish() {
    }

    @Override
    public void onPrevious() {
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onFinish(Music music, int from, int to, boolean completion) {
    }

    @Override
    public void onError(PlayDelegate.PlayErrorCode err, String extra, String rid, HttpResult result) {
        onPlayError(err, extra, rid, result);
    }

    @Override
    public void onPlayError(PlayDelegate.PlayErrorCode playErrorCode, String requestPlayMusicName, String errorMsg,
                            HttpResult httpResult) {
    }

    @Override
    public void onPlayFailed(Music curMusic, int errorType, int errorCode, boolean hasNextMusic) {
    }

    @Override
    public void onLogParams(int playerId, long delay, int blkCnt, boolean cached) {
    }

    @Override
    public void PlayDelegate_onFftDataCapture(byte[] fft, int samplingRate) {
    }

    @Override
    public void prefetchFinish(String rid) {
    }
    @Override
    public void onResume() {
    }

    @Override
    public void onPrepare(boolean shouldPlay) {
    }

    @Override
    public void onPlayerPaused(boolean forcePause) {
    }

    @Override
    public void onPlayerStateChanged(String playerState, int currentPosition, int duration) {
    }

    @Override
    public void onBufferProgress(int playerDuration, int currentPosition, boolean loadPercent) {
    }

    @Override
    public void onProgress(int duration, int currentProgress, boolean isPlaying) {
    }

    @Override
    public void onDurationUpdated(int duration) {
    }

    @Override
    public void onStop(Music music, int duration, int currentProgress, boolean useCache) {
    }

    @Override
    public void onPlayStop(boolean isEnd) {
        onPlayPause();
    }

    @Override
    public void onPlayMusic(Music music, boolean isRealPlay) {
    }
    @Override
    public void onMuteChanged(boolean mute) {
    }

    @Override
    public void onVolumeChanged(int volume) {
    }
}
