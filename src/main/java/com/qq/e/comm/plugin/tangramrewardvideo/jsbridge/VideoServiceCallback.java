package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

import org.json.JSONObject;

/**
 * What the reward video page offers to its "videoService" JS bridges (EndCardVideoService on the
 * end card page, BottomCardVideoService on the bottom web layer): the page's close, volume, play,
 * click, animation and one-more-ad actions, and the state the scripts read.
 */
public interface VideoServiceCallback {

    void onJsCloseClick();

    void resetSkipResume();

    void onClickClose();

    void toggleVideoPlay();

    boolean isBottomWebViewShown();

    boolean isEndCardWebViewShown();

    void toggleVolume();

    void reduceRewardTime(int duration);

    void doADClick(int type, String url, int clickType);

    void onAdClickWithJump(int type, String url, int clickType, int jumpType, int clickSource);

    void onBottomWebLoaded(boolean loaded);

    void onActionOneMoreAd();

    void onVolumeChanged();

    void setBottomCardAllowed(boolean allowed);

    void onEndCardWebLoaded(boolean success);

    int getLoadType();

    long getRewardDuration();

    String getPosId();

    void onEndCardClose(int code);

    void startLayoutAnimation(JSONObject jsonObject);

    JSONObject getOneMoreJson();

    void onExtraRewardPageResult(JSONObject data);

    void onExtraRewardCallback(String info);
}
