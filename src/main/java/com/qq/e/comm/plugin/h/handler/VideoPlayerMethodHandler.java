/*
 * Receives video playback events for the "VideoPlayer" module and forwards them to MosaicAdData in
 * milliseconds. Status changes are posted to the UI thread and mapped by event id to start, pause,
 * complete, resume or error. Progress ticks run on the calling thread and report both position and
 * duration. Both paths keep the last known position in currentPosition.
 */
package com.qq.e.comm.plugin.h.handler;

import android.text.TextUtils;

import com.qq.e.comm.plugin.hippy.model.MosaicAdData;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import org.json.JSONObject;

public class VideoPlayerMethodHandler implements DKMethodHandler {

    private final MosaicAdData adListener;
    private long currentPosition; // 当前播放位置，毫秒

    private long videoDuration; // 视频的时长

    public VideoPlayerMethodHandler(MosaicAdData adData) {
        this.adListener = adData;
    }

    @Override
    public String getModuleId() {
        return "VideoPlayer";
    }

    @Override
    public boolean invoke(DKEngine dkEngine, String methodName, JSONObject params, Callback cb)
        throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("VideoPlayerMethodHandler: methodName is empty.");
            return false;
        }
        switch (methodName) {
            case "onPlayStatusChanged":
                // invoke returns true at once; the handling and the callback happen later on the
                // UI thread.
                DynamicUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePlayStatusChanged(params, cb);
                    }
                });
                return true;
            case "onPlayProgressChanged":
                // Runs on whichever thread called invoke, unlike status changes.
                handlePlayProgressChanged(params, cb);
                return true;
            default:
                return false;
        }
    }

    private void handlePlayProgressChanged(JSONObject params, Callback cb) {
        handleTick(params, cb);
    }

    private void handleTick(JSONObject params, Callback cb) {
        // The fields change only when ad data is present; without it, only the callback is
        // answered.
        if (null != adListener) {
            // Seconds to milliseconds, truncated: a position of 12.345 gives 12345.
            long currentPosition = (long) (JsonUtil.getDouble(params, "position", 0.0) * 1000.0);// 毫秒
            this.currentPosition = currentPosition;
            this.videoDuration = (long) (JsonUtil.getDouble(params, "duration", 0.0) * 1000.0); // 毫秒
            // Both values are narrowed to int for the listener.
            adListener.onProgress((int) this.currentPosition, (int) this.videoDuration);
            GDTLogger.i(
                "VideoPlayerMethodHandler: handleOnTick, mCurrentPosition: " + this.currentPosition
                    + " mVideoDuration" + "：" + this.videoDuration);

        }
        if (null != cb) {
            cb.onResult(null);
        }
    }

    private void handlePlayStatusChanged(JSONObject params, Callback cb) {
        GDTLogger.i("VideoPlayerMethodHandler: handleVideoPlayStatusChanged, params: " + params);
        int eventId = JsonUtil.optInt(params, "eventId");
        // Updated even when there is no ad data; an absent timeOffset gives 0.
        long currentPosition = (long) (JsonUtil.getDouble(params, "timeOffset", 0.0) * 1000.0);
        this.currentPosition = currentPosition;
        if (adListener != null) {
            switch (eventId) {
                case 1:
                    adListener.onVideoStart(currentPosition);
                    break;
                case 2:
                    adListener.onVideoPause(currentPosition);
                    break;
                case 3:
                    adListener.onVideoComplete();
                    break;
                case 4:
                    adListener.onVideoResume(currentPosition);
                    break;
                case 5:
                    adListener.onVideoError();
                    break;
                // Unknown ids, including a missing one (0), only update the position and answer
                // the callback.
                default:
                    break;
            }
        }
        if (cb != null) {
            cb.onResult(null);
        }
    }
}
