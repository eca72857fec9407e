// Stand-in for the ThumbPlayer SDK's player interface (com.tencent.thumbplayer.api.ITPPlayer); members its callers use.
package com.tencent.thumbplayer.api;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;

import java.io.IOException;
import java.util.Map;

public interface ITPPlayer {

    interface OnPreparedListener {
        void onPrepared(ITPPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(ITPPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITPPlayer player);
    }

    interface OnErrorListener {
        void onError(ITPPlayer player, int errorType, int errorCode, long arg1, long arg2);
    }

    interface OnInfoListener {
        void onInfo(ITPPlayer player, int what, long arg1, long arg2, Object extraObject);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ITPPlayer player, long width, long height);
    }

    interface OnPlayerStateChangeListener {
        void onStateChange(int preState, int curState);
    }

    /** Answers a frame capture: the frame shown at the current position, or why there is none. */
    interface OnCaptureListener {
        void onCaptureSucceed(Bitmap frame);

        void onCaptureFailed(int errorCode);
    }

    void setDataSource(String url);

    void setDataSource(String url, Map<String, String> httpHeader);

    void setDataSource(AssetFileDescriptor afd);

    void setDataSource(ParcelFileDescriptor pfd);

    void setDataSource(ITPMediaDRMAsset asset);

    void setVideoInfo(TPVideoInfo videoInfo);

    void setPlayerOptionalParam(TPOptionalParam param);

    void setSurface(Surface surface);

    void prepareAsync() throws IOException;

    void start();

    void pause();

    void stop();

    void stopAsync();

    void reset();

    void release();

    void seekTo(int positionMs);

    void seekTo(int positionMs, int mode);

    void setLoopback(boolean loopback);

    void setLoopback(boolean loopback, long startPositionMs, long endPositionMs);

    void setOutputMute(boolean mute);

    void setPlaySpeedRatio(float ratio);

    void setAudioGainRatio(float ratio);

    void switchDefinition(String url, long defId, TPVideoInfo videoInfo);

    void switchDefinition(String url, long defId, TPVideoInfo videoInfo, Map<String, String> httpHeader);

    void switchDefinition(String url, long defId, TPVideoInfo videoInfo, int mode);

    void switchDefinition(String url, long defId, TPVideoInfo videoInfo, Map<String, String> httpHeader, int mode);

    void setAudioNormalizeVolumeParams(String params);

    void captureVideo(OnCaptureListener listener);

    long getCurrentPositionMs();

    long getDurationMs();

    long getPlayableDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    int getCurrentState();

    long getPropertyLong(int id);

    String getPropertyString(int id);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener);
}
