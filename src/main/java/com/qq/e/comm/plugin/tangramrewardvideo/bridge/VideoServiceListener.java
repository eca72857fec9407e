package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

import org.json.JSONObject;

/**
 * What the reward picture page offers to the "videoService" script of its play-layout web layer:
 * close, click, one-more-ad, layout animation, reward time and the state the script reads.
 */
public interface VideoServiceListener {

    void onWebCloseClick();

    boolean isWebLayerShown();

    boolean isPlayWebViewShown();

    void pauseVideo();

    void resumeVideo();

    void refreshVideoStatus();

    void onBottomCardLoaded(boolean loadSuccess);

    void onActionOneMoreAd();

    void onJsLoaded();

    void onJsReady();

    void onClickClose();

    String getPosId();

    void reduceRewardTime(int code);

    void setNeedShowBottomCard(boolean show);

    void setRewardTime(int rewardTime);

    void animatePlayLayout(JSONObject params);

    JSONObject getOneMoreParams();

    void doADClick(int area, String clickPos, int actionType);

    void clickWithParams(int area, String clickPos, int actionType, int jumpType, int clickIndex);

    void openPage(String url);

    void onExtraReward(JSONObject params);

    int getLoadType();

    long getExpireTimestamp();

    void reportJsEvent(int eventId, int code);
}
