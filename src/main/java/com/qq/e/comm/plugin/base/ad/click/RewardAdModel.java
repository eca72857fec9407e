/*
 * Mutable holder for the values RewardAdJsonBuilder reads through getters to build the reward-ad
 * JSON payload. Setters store their argument as given, with no range checks or copying. Unset
 * fields keep Java defaults (null, 0, false), except unlockTime, which starts at 15, and those
 * defaults are what the builder emits. JSONObject and JSONArray fields hold the caller's
 * reference, so later changes the caller makes to that object are visible through the getters.
 */
package com.qq.e.comm.plugin.base.ad.click;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdModel {
    /**
     * Both static fields belong to the class, not to an instance, so one value is shared by every
     * model and by any code that assigns it.
     */
    public static int defaultMode = 1;
    public static int sharedCounter = 0;
    /**
     * Written to baseInfo.posId. The builder also uses it as the key for the funcSwitch lookup, so
     * changing it changes which settings are fetched.
     */
    private String posId;
    private String traceId;
    private String adId;
    /**
     * Emitted as a plain string under the extendInfo key passThough.
     */
    private String passThrough;
    private String templateId;
    /**
     * Emitted as materials.adBrowser.webUrl.
     */
    private String webUrl;
    /**
     * Emitted as featureFlags.isMute, converted to 1 for true and 0 for false.
     */
    private boolean mute;
    private int expType; // 实验类型
    /**
     * Written to baseInfo under the key exp_id.
     */
    private JSONArray expIds; // 实验Id列表
    /**
     * Stays false unless set, so featureFlags.hasExtraReward is 0 by default.
     */
    private boolean hasExtraReward = false;
    private int appScore; // app评分
    /**
     * initialAdListCount and hippyType go to rewardAd.info, while adWidth, adHeight and
     * safeAreaTop go to baseInfo.
     */
    private int initialAdListCount;
    private int hippyType;
    private int adWidth;
    private int adHeight;
    private int safeAreaTop;
    private JSONObject adInfo; // 广告信息
    /**
     * Emitted under the rewardAd key passThoughRewardInfo.
     */
    private JSONObject passThroughRewardInfo; // 透传激励信息
    /**
     * Emitted under extendInfo.passthrough_pos_info as a string, not as a nested object.
     */
    private String passthroughPosInfo;
    /**
     * Emitted as extendInfo.customFlowInfo.
     */
    private JSONObject customFlowInfo;
    /**
     * Emitted as materials.adAvatar.url.
     */
    private String avatarUrl;
    /**
     * Kept as an int and emitted unchanged in featureFlags. By contrast, mute and hasExtraReward
     * are booleans converted to 1 or 0.
     */
    private int hasCustomAlert;
    private String title;
    private String subTitle;
    private String actionButtonTitle;
    /**
     * confirm and cancel are placed inside texts.dialog, not directly in texts.
     */
    private String confirm;
    private String cancel;
    /**
     * This object and gradientRewardInfo are nested whole inside texts.
     */
    private JSONObject extraRewardInfo; // 额外激励信息
    private JSONObject gradientRewardInfo;
    /**
     * Copied into both materials.adVideo and materials.adImage.
     */
    private int orientation;
    /**
     * Copied into adVideo, adImage and adBrowser, so one value sets the duration of all three
     * sections.
     */
    private int duration;
    private int videoWidth;
    private int videoHeight;
    private String posterUrl;
    /**
     * These two feed only materials.adVideo. adImage uses the playable URLs instead.
     */
    private String localUrl;
    private String onlineUrl;
    private int displayType;
    private int displayOrientation;
    /**
     * Defaults to 15, so rewardAd.info.unlockTime is 15 when no setter call changes it.
     */
    private int unlockTime = 15;
    /**
     * The playable URLs fill the localUrl and onlineUrl keys of materials.adImage.
     */
    private String playableLocalUrl;
    private String playableOnlineUrl;
    /**
     * The two top tips and durationShorterThanRewardTimeTips go directly into texts. The two
     * messages and dialogOneMore go into texts.dialog.
     */
    private String unRewardedTopTips;
    private String rewardedTopTips;
    private String unRewardedMessage;
    private String rewardedMessage;
    private String durationShorterThanRewardTimeTips;
    private String dialogOneMore;
    private String adType;

    public String getDialogOneMore() {
        return dialogOneMore;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPosId() {
        return posId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPassThrough() {
        return passThrough;
    }

    public String getTemplateId() {
        return templateId;
    }

    public JSONObject getPassThroughRewardInfo() {
        return passThroughRewardInfo;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isMute() {
        return mute;
    }

    public int getExpType() {
        return expType;
    }

    public JSONArray getExpIds() {
        return expIds;
    }

    /**
     * Named without the get prefix but returns the field unchanged. The builder maps it to 1 or 0.
     */
    public boolean hasExtraReward() {
        return hasExtraReward;
    }

    public int getAppScore() {
        return appScore;
    }

    public int getInitialAdListCount() {
        return initialAdListCount;
    }

    public int getHippyType() {
        return hippyType;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public int getSafeAreaTop() {
        return safeAreaTop;
    }

    public String getPassthroughPosInfo() {
        return passthroughPosInfo;
    }

    public JSONObject getCustomFlowInfo() {
        return customFlowInfo;
    }

    public JSONObject getExtraRewardInfo() {
        return extraRewardInfo;
    }

    public JSONObject getGradientRewardInfo() {
        return gradientRewardInfo;
    }

    public int getHasCustomAlert() {
        return hasCustomAlert;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getActionButtonTitle() {
        return actionButtonTitle;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getCancel() {
        return cancel;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public String getPlayableLocalUrl() {
        return playableLocalUrl;
    }

    public String getPlayableOnlineUrl() {
        return playableOnlineUrl;
    }

    public int getUnlockTime() {
        return unlockTime;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public int getDisplayType() {
        return displayType;
    }

    public JSONObject getAdInfo() {
        return adInfo;
    }

    public String getUnRewardedTopTips() {
        return unRewardedTopTips;
    }

    public String getRewardedTopTips() {
        return rewardedTopTips;
    }

    public String getUnRewardedMessage() {
        return unRewardedMessage;
    }

    public String getRewardedMessage() {
        return rewardedMessage;
    }

    public String getDurationShorterThanRewardTimeTips() {
        return durationShorterThanRewardTimeTips;
    }

    /**
     * Stores the reference as given, so later changes to the object by the caller show up in the
     * next build.
     */
    public void setExtraRewardInfo(JSONObject extraRewardInfo) {
        this.extraRewardInfo = extraRewardInfo;
    }

    public void setGradientRewardInfo(JSONObject gradientRewardInfo) {
        this.gradientRewardInfo = gradientRewardInfo;
    }

    public void setActionButtonTitle(String actionButtonTitle) {
        this.actionButtonTitle = actionButtonTitle;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setPlayableLocalUrl(String playableLocalUrl) {
        this.playableLocalUrl = playableLocalUrl;
    }

    public void setPlayableOnlineUrl(String playableOnlineUrl) {
        this.playableOnlineUrl = playableOnlineUrl;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setUnRewardedTopTips(String unRewardedTopTips) {
        this.unRewardedTopTips = unRewardedTopTips;
    }

    public void setRewardedTopTips(String rewardedTopTips) {
        this.rewardedTopTips = rewardedTopTips;
    }

    public void setUnRewardedMessage(String unRewardedMessage) {
        this.unRewardedMessage = unRewardedMessage;
    }

    public void setRewardedMessage(String rewardedMessage) {
        this.rewardedMessage = rewardedMessage;
    }

    public void setDurationShorterThanRewardTimeTips(String durationShorterThanRewardTimeTips) {
        this.durationShorterThanRewardTimeTips = durationShorterThanRewardTimeTips;
    }

    public void setDialogOneMore(String dialogOneMore) {
        this.dialogOneMore = dialogOneMore;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPassThrough(String passThrough) {
        this.passThrough = passThrough;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Takes any int, so values other than 0 or 1 also reach featureFlags.hasCustomAlert.
     */
    public void setHasCustomAlert(int hasCustomAlert) {
        this.hasCustomAlert = hasCustomAlert;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Accepts any int, including 0 or negatives, and replaces the default of 15.
     */
    public void setUnlockTime(int unlockTime) {
        this.unlockTime = unlockTime;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public void setAppScore(int appScore) {
        this.appScore = appScore;
    }

    public void setInitialAdListCount(int initialAdListCount) {
        this.initialAdListCount = initialAdListCount;
    }

    public void setHippyType(int hippyType) {
        this.hippyType = hippyType;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setSafeAreaTop(int safeAreaTop) {
        this.safeAreaTop = safeAreaTop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setAdInfo(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    public void setPassThroughRewardInfo(JSONObject passThroughRewardInfo) {
        this.passThroughRewardInfo = passThroughRewardInfo;
    }

    public void setCustomFlowInfo(JSONObject customFlowInfo) {
        this.customFlowInfo = customFlowInfo;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setHasExtraReward(boolean hasExtraReward) {
        this.hasExtraReward = hasExtraReward;
    }

    /**
     * Keeps the caller's array reference, so appending to it afterwards changes what getExpIds
     * returns.
     */
    public void setExpIds(JSONArray expIds) {
        this.expIds = expIds;
    }
}
