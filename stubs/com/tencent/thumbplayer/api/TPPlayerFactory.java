// Stand-in for the ThumbPlayer SDK's player factory (com.tencent.thumbplayer.api.TPPlayerFactory): hands out a plain player that renders nothing.
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPPlayerFactory {

    public static ITPPlayer createTPPlayer(Context context) {
        return new PlainPlayer();
    }

    /**
     * Keeps the state a player has (source, position, loop, mute) and answers the callbacks in the
     * order a real player gives them; it decodes and draws nothing, so the media has no duration.
     */
    static final class PlainPlayer implements ITPPlayer {
        static final int STATE_IDLE = 1;
        static final int STATE_INITIALIZED = 2;
        static final int STATE_PREPARING = 3;
        static final int STATE_PREPARED = 4;
        static final int STATE_STARTED = 5;
        static final int STATE_PAUSED = 6;
        static final int STATE_COMPLETE = 7;
        static final int STATE_STOPPED = 8;
        static final int STATE_ERROR = 9;
        static final int STATE_RELEASED = 10;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private int state = STATE_IDLE;
        private String source;
        private long positionMs;
        private boolean loopback;
        private boolean mute;
        private long loopStartMs;
        private long loopEndMs = -1;
        private float speedRatio = 1f;
        private float gainRatio = 1f;
        private String normalizeVolumeParams;
        private TPVideoInfo videoInfo;
        private long definitionId;
        private final Map<String, String> httpHeader = new HashMap<>();
        private final List<TPOptionalParam> optionalParams = new ArrayList<>();
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnSeekCompleteListener seekCompleteListener;
        private OnErrorListener errorListener;
        private OnInfoListener infoListener;
        private OnVideoSizeChangedListener sizeListener;
        private OnPlayerStateChangeListener stateListener;

        private void moveTo(int newState) {
            int pre = state;
            state = newState;
            if (stateListener != null && pre != newState) {
                stateListener.onStateChange(pre, newState);
            }
        }

        @Override public void setDataSource(String url) {
            source = url;
            moveTo(STATE_INITIALIZED);
        }

        @Override public void setDataSource(String url, Map<String, String> httpHeader) {
            this.httpHeader.clear();
            if (httpHeader != null) this.httpHeader.putAll(httpHeader);
            setDataSource(url);
        }

        @Override public void setDataSource(AssetFileDescriptor afd) {
            setDataSource(String.valueOf(afd));
        }

        @Override public void setDataSource(ParcelFileDescriptor pfd) {
            setDataSource(String.valueOf(pfd));
        }

        @Override public void setDataSource(ITPMediaDRMAsset asset) {
            setDataSource(String.valueOf(asset));
        }

        @Override public void setVideoInfo(TPVideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        @Override public void setPlayerOptionalParam(TPOptionalParam param) {
            if (param != null) optionalParams.add(param);
        }

        @Override public void setSurface(Surface surface) {
        }

        @Override public void prepareAsync() {
            if (source == null) {
                moveTo(STATE_ERROR);
                if (errorListener != null) {
                    handler.post(() -> errorListener.onError(this, 1000, -1, 0, 0));
                }
                return;
            }
            moveTo(STATE_PREPARING);
            handler.post(() -> {
                if (state != STATE_PREPARING) return;
                moveTo(STATE_PREPARED);
                if (preparedListener != null) preparedListener.onPrepared(this);
            });
        }

        @Override public void start() {
            if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETE) {
                moveTo(STATE_STARTED);
            }
        }

        @Override public void pause() {
            if (state == STATE_STARTED) moveTo(STATE_PAUSED);
        }

        @Override public void stop() {
            moveTo(STATE_STOPPED);
        }

        @Override public void stopAsync() {
            stop();
        }

        @Override public void reset() {
            source = null;
            positionMs = 0;
            videoInfo = null;
            httpHeader.clear();
            optionalParams.clear();
            moveTo(STATE_IDLE);
        }

        @Override public void release() {
            moveTo(STATE_RELEASED);
            handler.removeCallbacksAndMessages(null);
        }

        @Override public void seekTo(int positionMs) {
            seekTo(positionMs, 0);
        }

        @Override public void seekTo(int positionMs, int mode) {
            this.positionMs = Math.max(0, positionMs);
            if (seekCompleteListener != null) handler.post(() -> seekCompleteListener.onSeekComplete(this));
        }

        @Override public void setLoopback(boolean loopback) {
            this.loopback = loopback;
        }

        @Override public void setLoopback(boolean loopback, long startPositionMs, long endPositionMs) {
            this.loopback = loopback;
            this.loopStartMs = Math.max(0, startPositionMs);
            this.loopEndMs = endPositionMs;
        }

        @Override public void setOutputMute(boolean mute) {
            this.mute = mute;
        }

        @Override public void setPlaySpeedRatio(float ratio) {
            if (ratio <= 0) throw new IllegalArgumentException("speed ratio " + ratio);
            speedRatio = ratio;
        }

        @Override public void setAudioGainRatio(float ratio) {
            gainRatio = Math.max(0f, ratio);
        }

        @Override public void setAudioNormalizeVolumeParams(String params) {
            normalizeVolumeParams = params;
        }

        /** Switches to another definition of the same media: the source changes, position and state stay. */
        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo) {
            if (url == null) throw new IllegalArgumentException("definition url");
            source = url;
            definitionId = defId;
            if (videoInfo != null) this.videoInfo = videoInfo;
        }

        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo, Map<String, String> httpHeader) {
            switchDefinition(url, defId, videoInfo);
            this.httpHeader.clear();
            if (httpHeader != null) this.httpHeader.putAll(httpHeader);
        }

        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo, int mode) {
            switchDefinition(url, defId, videoInfo);
        }

        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo, Map<String, String> httpHeader, int mode) {
            switchDefinition(url, defId, videoInfo, httpHeader);
        }

        /** This player decodes no frames, so a capture always fails (with the current state as the code). */
        @Override public void captureVideo(OnCaptureListener listener) {
            if (listener == null) return;
            final int code = state;
            handler.post(() -> listener.onCaptureFailed(code));
        }

        @Override public long getCurrentPositionMs() {
            return positionMs;
        }

        @Override public long getDurationMs() {
            return 0;
        }

        @Override public long getPlayableDurationMs() {
            return 0;
        }

        @Override public int getVideoWidth() {
            return 0;
        }

        @Override public int getVideoHeight() {
            return 0;
        }

        @Override public int getCurrentState() {
            return state;
        }

        /** Properties this player knows: the loop range (1: start, 2: end), the definition id (3). */
        @Override public long getPropertyLong(int id) {
            switch (id) {
                case 1: return loopStartMs;
                case 2: return loopEndMs;
                case 3: return definitionId;
                default: return 0;
            }
        }

        /** Properties this player knows: the data source (1), the speed ratio (2), the gain ratio (3), the normalize parameters (4). */
        @Override public String getPropertyString(int id) {
            switch (id) {
                case 1: return source == null ? "" : source;
                case 2: return String.valueOf(speedRatio);
                case 3: return String.valueOf(gainRatio);
                case 4: return normalizeVolumeParams == null ? "" : normalizeVolumeParams;
                default: return "";
            }
        }

        @Override public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            seekCompleteListener = listener;
        }

        @Override public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override public void setOnInfoListener(OnInfoListener listener) {
            infoListener = listener;
        }

        @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
            sizeListener = listener;
        }

        @Override public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
