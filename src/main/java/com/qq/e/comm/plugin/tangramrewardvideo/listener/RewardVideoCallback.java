package com.qq.e.comm.plugin.tangramrewardvideo.listener;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.dynamic.DynamicCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.dynamic.model.AdModel;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

/**
 * 激励视频动态模板的事件回调接口
 */
public interface RewardVideoCallback {

    /**
     * Receives the countdown driven by onActionCallback; only the signatures are fixed here.
     */
    interface ProgressListener {
        void onCountdownTick(int secondsRemaining);

        void onCountdownFinish(int seconds);
    }

    /**
     * Click data built from a template clickAction call; fields absent from the params keep the
     * defaults declared here.
     */
    class ClickInfo2 {
        /**
         * -1 means no mdpa index was given.
         */
        public int mdpaIndex = -1;
        public boolean enableGiftInfo = false;
        public int clickType;
        public float downX;
        public float downY;
        public String extra;
        /**
         * Can be null when no host view was set; width and height are then 0.
         */
        public View view;//宿主 View
        public float width;
        public float height;
        public JSONObject antiSpam;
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
        public boolean shouldCloseAd = false;
        public boolean shouldCallbackOpenApp = false;
        public String adKey;
    }

    /**
     * 模块内部点击事件分发
     *
     * @param clickInfo       点击信息
     * @param dynamicCallback dsdk callback
     */
    void onClick(ClickInfo2 clickInfo, DynamicCallback dynamicCallback);

    /**
     * hippy 模块事件上报
     *
     * @param adModel 模块事件数据模型
     */
    void onModuleEvent(AdModel adModel);

    /**
     * 交给 hippy 模块处理模块事件
     *
     * @param adModel         模块事件数据模型
     * @param dynamicCallback dsdk callback
     */
    void onAdEvent(AdModel adModel, DKMethodHandler.Callback dynamicCallback);

    /**
     * 加载广告 url
     *
     * @param url 广告落地页地址
     */
    void onLoadUrl(String url);

    /**
     * onSeekWithFlag also carries whether this is the first seek.
     */
    void onSeek(long position);

    /**
     * 动态激励视频返回到前台
     */
    void onResume2();

    /**
     * 动态激励视频退到后台
     */
    void onPause2();

    /**
     * Deprecated; do not add new callers.
     */
    @Deprecated
    void onLegacyEvent();

    /**
     * 视频播放 time ms 更新到 js
     *
     * @param time ms
     */
    void onPositionChanged(long time);

    /**
     * 激励视频全屏状态变化通知
     *
     * @param isFullscreen true 全屏
     */
    void onFullscreenChanged(boolean isFullscreen);

    /**
     * @param playedTime    play time
     * @param isFullScreen: true 全屏，false 半屏
     */
    void onPositionStatus(long playedTime, boolean isFullScreen);

    /**
     * 检测 url 是否需要拦截
     *
     * @param url        url
     * @param backUpMode 拦截防御手段
     * @return true 拦截
     */
    boolean onCheckStatus(String url, int backUpMode);

    /**
     * 销毁对象
     */
    void release();

    /**
     * @return 发奖文本
     */
    String getRewardTextByType(int rewardState);

    /**
     * Looks up reward text by a string key, unlike getRewardTextByType, which takes a reward
     * state.
     */
    String getRewardTextByKey(String rewardKey);

    String getRewardLabel(int rewardState);

    /**
     * 模块化统一事件广测数据上报
     *
     * @param isIgnoreReport 是否忽略上报
     */
    void onEffectExposure(boolean isIgnoreReport);

    /**
     * 广告曝光时调用
     */
    void onAdPresent(int referrer);

    /**
     * 模板化激励视频弹窗点击
     */
    void onDialogClicked(boolean isClicked);

    /**
     * 模板化激励视频 tick
     *
     * @param position 播放位置，单位 ms
     */
    void onTick(int position);

    /**
     * Called only when the template reports status true; dismissDialog covers status false.
     */
    void showDialog(JSONObject params);

    void dismissDialog(JSONObject params);

    void onNativeRender(int status, String errorMsg);

    /**
     * Whether the reward condition has been met.
     */
    boolean isRewardReady();

    boolean isLandingPageUrl(String url);

    /**
     * The listener receives countdown ticks and the finish event for this action.
     */
    void onActionCallback(JSONObject params, ProgressListener listener);

    /**
     * Called after showDialog when the template type is non-zero.
     */
    void showSecondaryDialog(JSONObject params);

    void onOriginalExposure(boolean isIgnoreReport);

    void onSeekWithFlag(long position, boolean firstSeek);

    boolean checkDialogNeeded(JSONObject params);
}
