package com.qq.e.comm.plugin.tangramrewardvideo.handler;

import android.text.TextUtils;

import com.qq.e.comm.plugin.tangramrewardvideo.controller.model.EarnedReward;
import com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

/**
 * Bridge module "RewardAd" of the dynamic reward page: the reward and the closing of the page.
 * onUserEarnedReward / onRewardAgain pass the earned reward to the page (the page answers the
 * first itself), onAdCloseClicked / onAdClosed / onPopupCustomDialog go to the page's close flow;
 * onAdClosed also tells the close listener. isRewardReady() is true once a reward was earned.
 */
public class RewardCloseHandler implements DKMethodHandler {

    public interface CloseListener {
        void onClose();
    }

    private final RewardVideoCallback listener;
    private final CloseListener closeListener;
    private volatile boolean rewardReady;

    public RewardCloseHandler(RewardVideoCallback listener, CloseListener closeListener) {
        this.listener = listener;
        this.closeListener = closeListener;
    }

    @Override
    public String getModuleId() {
        return "RewardAd";
    }

    public boolean isRewardReady() {
        return rewardReady;
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, Callback callback) throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            return false;
        }
        switch (methodName) {
            case "onUserEarnedReward":
                rewardReady = true;
                if (listener != null) {
                    listener.onUserEarnedReward(EarnedReward.fromJson(params), callback);
                } else {
                    answer(callback, null);
                }
                return true;
            case "onRewardAgain":
                if (listener != null) {
                    listener.onRewardAgain(EarnedReward.fromJson(params));
                }
                answer(callback, null);
                return true;
            case "onAdCloseClicked":
                if (listener != null) {
                    listener.onAdCloseClicked();
                }
                answer(callback, null);
                return true;
            case "onAdClosed":
                if (listener != null) {
                    listener.onAdClosed(JsonUtil.optInt(params, "playDuration", 0));
                }
                answer(callback, null);
                if (closeListener != null) {
                    closeListener.onClose();
                }
                return true;
            case "onPopupCustomDialog":
                answer(callback, listener != null && listener.onPopupCustomDialog(params));
                return true;
            default:
                GDTLogger.d("RewardCloseHandler: unknown method " + methodName);
                return false;
        }
    }

    private static void answer(Callback callback, Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
