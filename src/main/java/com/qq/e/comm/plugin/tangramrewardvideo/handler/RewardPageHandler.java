package com.qq.e.comm.plugin.tangramrewardvideo.handler;

import android.text.TextUtils;

import com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

/**
 * Bridge module "RewardPage" of the dynamic reward page: play state reports and controls of the
 * page's video, and the page's ad queue (fetch more, read / switch ads, keep ads locally). Each
 * method is the RewardVideoCallback method of the same name; its result (if any) is the answer.
 */
public class RewardPageHandler implements DKMethodHandler {
    private final RewardVideoCallback listener;

    public RewardPageHandler(RewardVideoCallback listener) {
        this.listener = listener;
    }

    @Override
    public String getModuleId() {
        return "RewardPage";
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, final Callback callback) throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            return false;
        }
        final RewardVideoCallback l = listener;
        Object result = null;
        switch (methodName) {
            case "onAdShowed":
                if (l != null) l.onAdShowed();
                break;
            case "onAdPlayStart":
                if (l != null) l.onAdPlayStart(JsonUtil.optInt(params, "position", 0));
                break;
            case "onAdPlayPause":
                if (l != null) l.onAdPlayPause(JsonUtil.optInt(params, "playDuration", 0),
                        JsonUtil.getBoolean(params, "isIgnoreReport", false));
                break;
            case "onAdPlayResume":
                if (l != null) l.onAdPlayResume();
                break;
            case "onAdPlayComplete":
                if (l != null) l.onAdPlayComplete(JsonUtil.optInt(params, "stopPosition", 0),
                        JsonUtil.getBoolean(params, "isIgnoreVideoEndReport", false));
                break;
            case "onAdPlayError":
                if (l != null) l.onAdPlayError();
                break;
            case "onUserSetMute":
                if (l != null) l.onUserSetMute(JsonUtil.getBoolean(params, "isMute", false));
                break;
            case "pauseVideo":
                if (l != null) l.pauseVideo();
                break;
            case "resumeVideo":
                if (l != null) l.resumeVideo();
                break;
            case "stopVideo":
                if (l != null) l.stopVideo();
                break;
            case "releaseVideo":
                if (l != null) l.releaseVideo();
                break;
            case "isVideoPlaying":
                result = l != null && l.isVideoPlaying();
                break;
            case "getPlayedPosition":
                result = l != null ? l.getPlayedPosition() : 0;
                break;
            case "onFetchAd":
                if (l == null) {
                    break;
                }
                l.onFetchAd(params, new RewardVideoCallback.ProgressListener() {
                    @Override
                    public void onFetched(int count) {
                        if (callback != null) {
                            callback.onResult(count);
                        }
                    }

                    @Override
                    public void onFetchFailed(int errorCode) {
                        if (callback != null) {
                            callback.onFailure(errorCode, "fetch failed");
                        }
                    }
                });
                return true;
            case "onGetAdInfo":
                result = l != null ? l.onGetAdInfo(JsonUtil.optInt(params, "index", 0)) : null;
                break;
            case "onSwitchAd":
                result = l != null ? l.onSwitchAd(JsonUtil.optInt(params, "direction", 0)) : null;
                break;
            case "saveAdToLocal":
                result = l != null && l.saveAdToLocal(JsonUtil.optString(params, "adKey"),
                        JsonUtil.optInt(params, "position", 0));
                break;
            case "readAdFromLocal":
                result = l != null ? l.readAdFromLocal(JsonUtil.optString(params, "adKey")) : null;
                break;
            case "removeAdFromLocal":
                result = l != null && l.removeAdFromLocal(JsonUtil.optString(params, "adKey"));
                break;
            case "clearLocalAd":
                result = l != null && l.clearLocalAd();
                break;
            case "onCall":
                if (l != null) l.onCall(params);
                break;
            default:
                GDTLogger.d("RewardPageHandler: unknown method " + methodName);
                return false;
        }
        if (callback != null) {
            callback.onResult(result);
        }
        return true;
    }
}
