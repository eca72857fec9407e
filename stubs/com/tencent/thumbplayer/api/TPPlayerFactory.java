// Stand-in for the ThumbPlayer SDK's player factory (com.tencent.thumbplayer.api.TPPlayerFactory): hands out a player that plays through the platform's android.media.MediaPlayer.
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TPPlayerFactory {

    public static ITPPlayer createTPPlayer(Context context) {
        return new PlainPlayer(context);
    }

    /**
     * Plays through android.media.MediaPlayer: the source (with its http headers), prepare, start, pause, seek,
     * stop and release go to it, and duration, video size, position and the callbacks come from it. The player
     * keeps ThumbPlayer's state numbers and the values MediaPlayer has no place for (loop range, definition id,
     * normalize parameters).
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

        private final Context context;
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int state = STATE_IDLE;
        private String source;
        private int bufferedPercent;
        private boolean mute;
        private long loopStartMs;
        private long loopEndMs = -1;
        private float speedRatio = 1f;
        private float gainRatio = 1f;
        private String normalizeVolumeParams;
        private TPVideoInfo videoInfo;
        private long definitionId;
        /** After a definition switch: where the new source goes on from, and whether it plays (-1: no switch). */
        private long switchPositionMs = -1;
        private boolean switchPlaying;
        private final List<TPOptionalParam> optionalParams = new ArrayList<>();
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnSeekCompleteListener seekCompleteListener;
        private OnErrorListener errorListener;
        private OnInfoListener infoListener;
        private OnVideoSizeChangedListener sizeListener;
        private OnPlayerStateChangeListener stateListener;

        PlainPlayer(Context context) {
            this.context = context;
            mediaPlayer.setOnPreparedListener(mp -> {
                if (state != STATE_PREPARING) return;
                moveTo(STATE_PREPARED);
                if (switchPositionMs >= 0) {
                    mediaPlayer.seekTo((int) switchPositionMs);
                    switchPositionMs = -1;
                    if (switchPlaying) start();
                } else if (preparedListener != null) {
                    preparedListener.onPrepared(this);
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                moveTo(STATE_COMPLETE);
                if (completionListener != null) completionListener.onCompletion(this);
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                moveTo(STATE_ERROR);
                if (errorListener != null) errorListener.onError(this, what, extra, 0, 0);
                return true;
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (infoListener != null) infoListener.onInfo(this, what, extra, 0, null);
                return true;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (sizeListener != null) sizeListener.onVideoSizeChanged(this, width, height);
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        }

        private void moveTo(int newState) {
            int pre = state;
            state = newState;
            if (stateListener != null && pre != newState) {
                stateListener.onStateChange(pre, newState);
            }
        }

        /** A source MediaPlayer cannot open is a bad argument, as ThumbPlayer reports it. */
        private static IllegalArgumentException unopened(Object source, IOException e) {
            return new IllegalArgumentException("cannot open " + source, e);
        }

        private void open(String url, Map<String, String> httpHeader) {
            try {
                mediaPlayer.setDataSource(context, Uri.parse(url), httpHeader);
            } catch (IOException e) {
                throw unopened(url, e);
            }
            source = url;
            // a stream reports what it has buffered; a file is there whole
            bufferedPercent = url.startsWith("http") ? 0 : 100;
            moveTo(STATE_INITIALIZED);
        }

        @Override public void setDataSource(String url) {
            open(url, null);
        }

        @Override public void setDataSource(String url, Map<String, String> httpHeader) {
            open(url, httpHeader);
        }

        @Override public void setDataSource(AssetFileDescriptor afd) {
            try {
                mediaPlayer.setDataSource(afd);
            } catch (IOException e) {
                throw unopened(afd, e);
            }
            source = String.valueOf(afd);
            bufferedPercent = 100;
            moveTo(STATE_INITIALIZED);
        }

        @Override public void setDataSource(ParcelFileDescriptor pfd) {
            try {
                mediaPlayer.setDataSource(pfd.getFileDescriptor());
            } catch (IOException e) {
                throw unopened(pfd, e);
            }
            source = String.valueOf(pfd);
            bufferedPercent = 100;
            moveTo(STATE_INITIALIZED);
        }

        /** A DRM asset names no media of its own, so MediaPlayer has nothing to open. */
        @Override public void setDataSource(ITPMediaDRMAsset asset) {
            throw new IllegalArgumentException("a DRM asset without media: " + asset);
        }

        @Override public void setVideoInfo(TPVideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        @Override public void setPlayerOptionalParam(TPOptionalParam param) {
            if (param != null) optionalParams.add(param);
        }

        @Override public void setSurface(Surface surface) {
            mediaPlayer.setSurface(surface);
        }

        @Override public void prepareAsync() {
            mediaPlayer.prepareAsync();
            moveTo(STATE_PREPARING);
        }

        @Override public void start() {
            if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETE) {
                mediaPlayer.start();
                if (speedRatio != 1f) mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speedRatio));
                moveTo(STATE_STARTED);
            }
        }

        @Override public void pause() {
            if (state == STATE_STARTED) {
                mediaPlayer.pause();
                moveTo(STATE_PAUSED);
            }
        }

        @Override public void stop() {
            mediaPlayer.stop();
            moveTo(STATE_STOPPED);
        }

        @Override public void stopAsync() {
            stop();
        }

        @Override public void reset() {
            mediaPlayer.reset();
            source = null;
            videoInfo = null;
            switchPositionMs = -1;
            optionalParams.clear();
            moveTo(STATE_IDLE);
        }

        @Override public void release() {
            mediaPlayer.release();
            moveTo(STATE_RELEASED);
            handler.removeCallbacksAndMessages(null);
        }

        @Override public void seekTo(int positionMs) {
            mediaPlayer.seekTo(positionMs);
        }

        /** ThumbPlayer's seek modes have no MediaPlayer counterpart: the seek goes to the position itself. */
        @Override public void seekTo(int positionMs, int mode) {
            seekTo(positionMs);
        }

        @Override public void setLoopback(boolean loopback) {
            mediaPlayer.setLooping(loopback);
        }

        /** MediaPlayer loops the whole media; the range is kept for the properties. */
        @Override public void setLoopback(boolean loopback, long startPositionMs, long endPositionMs) {
            setLoopback(loopback);
            this.loopStartMs = Math.max(0, startPositionMs);
            this.loopEndMs = endPositionMs;
        }

        private void applyVolume() {
            float volume = mute ? 0f : Math.min(1f, gainRatio);
            mediaPlayer.setVolume(volume, volume);
        }

        @Override public void setOutputMute(boolean mute) {
            this.mute = mute;
            applyVolume();
        }

        /** Takes effect at once while playing, else when playing starts (MediaPlayer starts playing on a new speed). */
        @Override public void setPlaySpeedRatio(float ratio) {
            if (ratio <= 0) throw new IllegalArgumentException("speed ratio " + ratio);
            speedRatio = ratio;
            if (state == STATE_STARTED) mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(ratio));
        }

        @Override public void setAudioGainRatio(float ratio) {
            gainRatio = Math.max(0f, ratio);
            applyVolume();
        }

        @Override public void setAudioNormalizeVolumeParams(String params) {
            normalizeVolumeParams = params;
        }

        /**
         * Switches to another definition of the same media: MediaPlayer opens the new source and, once prepared,
         * goes on from the current position, playing if it played.
         */
        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo) {
            switchDefinition(url, defId, videoInfo, (Map<String, String>) null);
        }

        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo, Map<String, String> httpHeader) {
            if (url == null) throw new IllegalArgumentException("definition url");
            boolean prepared = state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                    || state == STATE_COMPLETE;
            long position = prepared ? getCurrentPositionMs() : 0;
            boolean playing = state == STATE_STARTED;
            definitionId = defId;
            if (videoInfo != null) this.videoInfo = videoInfo;
            mediaPlayer.reset();
            open(url, httpHeader);
            if (prepared) {
                switchPositionMs = position;
                switchPlaying = playing;
                prepareAsync();
            }
        }

        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo, int mode) {
            switchDefinition(url, defId, videoInfo);
        }

        @Override public void switchDefinition(String url, long defId, TPVideoInfo videoInfo, Map<String, String> httpHeader, int mode) {
            switchDefinition(url, defId, videoInfo, httpHeader);
        }

        /** MediaPlayer hands out no frames, so a capture always fails (with the current state as the code). */
        @Override public void captureVideo(OnCaptureListener listener) {
            if (listener == null) return;
            final int code = state;
            handler.post(() -> listener.onCaptureFailed(code));
        }

        @Override public long getCurrentPositionMs() {
            return state == STATE_RELEASED ? 0 : mediaPlayer.getCurrentPosition();
        }

        @Override public long getDurationMs() {
            return state == STATE_RELEASED ? 0 : mediaPlayer.getDuration();
        }

        @Override public long getPlayableDurationMs() {
            return getDurationMs() * bufferedPercent / 100;
        }

        @Override public int getVideoWidth() {
            return state == STATE_RELEASED ? 0 : mediaPlayer.getVideoWidth();
        }

        @Override public int getVideoHeight() {
            return state == STATE_RELEASED ? 0 : mediaPlayer.getVideoHeight();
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
