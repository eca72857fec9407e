package com.qq.e.comm.plugin.tangramrewardvideo.listener;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.dynamic.ResultCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.controller.model.EarnedReward;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

/**
 * 激励视频动态模板的事件回调接口
 */
public interface RewardVideoCallback {

    /**
     * Hears how a fetch started by onFetchAd ends: the number of ads now queued, or the error.
     */
    interface ProgressListener {
        void onFetched(int count);

        void onFetchFailed(int errorCode);
    }

    /**
     * Click data built from a template clickAction call; fields absent from the params keep the
     * defaults declared here.
     */
    class DynamicClickInfo {
        /**
         * -1 means no mdpa index was given.
         */
        public int mdpaIndex = -1;
        public boolean enableGiftInfo = false;
        public int clickArea;
        public float downX;
        public float downY;
        public String clickExtra;
        /**
         * Can be null when no host view was set; width and height are then 0.
         */
        public View clickView;//宿主 View
        public float width;
        public float height;
        public JSONObject antiSpamJson;
        public JSONObject extraRewardInfo;
        /**
         * Both countdowns default to 0 when the template omits them.
         */
        public int landingPageCountdownTime = 0;
        public int wxNativePageCountDownTimeMs = 0;
        public boolean enableLandingpageRetainDialog;
        public String retainRewardIconUrl;
        public String retainRewardUnit;
        public String retainRewardCount;
        public String retainRewardButtonColor;
        /**
         * The handler sets these two only when the template passes the integer 1.
         */
        public boolean closeOnClicked = false;
        public boolean checkOpenResult = false;
        /** Top padding (px) of the slide effect the template draws over the click area. */
        public int slideEffectTopPadding;
        /** Reward state and play time (ms) of the page when it was clicked. */
        public int rewardStatus;
        public int playedTimeMs;
        /** The extra reward on offer with the click (from extraRewardInfo). */
        public int extraRewardType;
        public int extraRewardCount;
        public String extraRewardName;
        public String extraRewardDesc;
        public String extraRewardToken;
        public String adKey;
    }

    /**
     * 模块内部点击事件分发
     *
     * @param clickInfo       点击信息
     * @param dynamicCallback dsdk callback
     */
    void onClick(DynamicClickInfo clickInfo, ResultCallback dynamicCallback);

    /**
     * hippy 模块事件上报
     *
     * @param data 模块事件数据 (JSON)
     */
    void onModuleEvent(String data);

    /**
     * 模块化统一事件广测数据上报
     *
     * @param isIgnoreReport 是否忽略上报
     */
    void onEffectExposure(boolean isIgnoreReport);

    void onOriginalExposure(boolean isIgnoreReport);

    /**
     * 广告曝光时调用
     */
    void onAdPresent(int referrer);

    void onAdShowed();

    /**
     * 模板化激励视频 tick
     *
     * @param playTime 播放位置，单位 ms
     */
    void onAdTick(int playTime);

    void onNativeRenderer(int errorCode, String errorMsg);

    /** The close dialog was shown (status true) / closed (status false), and its buttons shown. */
    void onAdCloseDialogShowed(JSONObject closeDialogViewInfo);

    void onAdDialogClosed(JSONObject viewInfo);

    void onDialogButtonShow(JSONObject closeDialogViewInfo);

    /**
     * 模板化激励视频弹窗点击
     */
    void onAdCloseDialogClicked(boolean isClose);

    /** Shows the host's custom close dialog; false when there is none. */
    boolean onPopupCustomDialog(JSONObject closeDialogParams);

    void onAdCloseClicked();

    void onAdClosed(long playDuration);

    void onUserEarnedReward(EarnedReward reward, DKMethodHandler.Callback callback);

    void onRewardAgain(EarnedReward reward);

    void onAdPlayStart(long position);

    void onAdPlayPause(long playDuration, boolean isIgnoreReport);

    void onAdPlayResume();

    void onAdPlayComplete(long stopPosition, boolean isIgnoreVideoEndReport);

    void onAdPlayError();

    void onUserSetMute(boolean isMute);

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void releaseVideo();

    boolean isVideoPlaying();

    int getPlayedPosition();

    /** Fetches more ads for the page; the listener hears the result. */
    void onFetchAd(JSONObject fetchAdParams, ProgressListener listener);

    String onGetAdInfo(int index);

    String onSwitchAd(int switchDirection);

    boolean saveAdToLocal(String adKey, int position);

    String readAdFromLocal(String adKey);

    boolean removeAdFromLocal(String adKey);

    boolean clearLocalAd();

    /** A view event of the template (e.g. a tap on a widget) the page handles itself. */
    void onCall(JSONObject viewEventParams);
}
