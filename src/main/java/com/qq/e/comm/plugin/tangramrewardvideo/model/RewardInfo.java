/*
 * Holds the reward_info block of an ad. The static parseFromJson is the normal way to build one:
 * it returns null for an empty object, otherwise creates an instance, sets every field from its
 * key and keeps the source object in rawRewardJson. Several int fields use -1 as an unset marker
 * that RewardPosHelper checks before falling back to switch configuration, while RewardAdData
 * wraps most getters with null checks. The setters also let callers build or adjust an instance by
 * hand, in which case the field initializers supply the defaults.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.model;

import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardInfo {
    /**
     * Seconds of viewing that earn the reward; parsing stores -1 when reward_time is absent.
     */
    private int rewardTime;
    private String giveRewardText;
    private String guidRewardText;
    private String guideRewardIcon;
    private String rewardBrowserUrl;
    private String landingPageToastText;
    private int landingPageToastTime;
    private int rdPageClickCaliber;
    /**
     * The -1 initializers on this field and rtReqTime matter only for hand-built instances, since
     * parseFromJson sets every field explicitly and also uses -1 as the default for these keys.
     */
    private int preloadAdExpireTime = -1;
    private int rtReqTime = -1;
    /**
     * Parsed with default -1; for both render flags, endingWithEndcard and endcardCloseCdSec,
     * RewardPosHelper reads -1 as no override and consults switch config instead.
     */
    private int bottomcardEnableWebviewRender;
    private int endcardEnableWebviewRender;
    private int endingWithEndcard;
    private int endcardCloseCdSec;
    private int landingPageCloseCdMs;
    private int openLandingPageWhilePlaying = 0;
    private int openLandingPageCdSec = 0;
    private int jumpOverBtnClickStyle = 0;
    private int isShowGotRewardDialog = 0;
    /**
     * This and endcardClickMode are parsed with default 1, unlike most flags here.
     */
    private int bottomcardClickMode;
    private int endcardClickMode;
    private int disableDialogBeforeReward;
    private int rewardDialogNewStyle;
    private int needOneMoreBtnUnrewarded;
    private int needOneMoreBtnRewarded;
    private int supportCustomRetentionDialog;
    private int rewardPlayType;
    /**
     * The reward_info object this instance was parsed from, held by reference, not copied.
     */
    private JSONObject rawRewardJson;
    /**
     * Type 3 is the value RewardAdData.hasLevelRewardTime checks for.
     */
    private int rewardType = 0;
    /**
     * Defaults to CLICK_TYPE_POPUP_WINDOW (2), both here and when parsing finds no
     * open_landingpage_click_type.
     */
    private int openLandingPageClickType = CLICK_TYPE_POPUP_WINDOW;
    private int secondRewardType;
    /**
     * May be null or empty; RewardAdData.getLevelRewardTime maps empty to null.
     */
    private JSONArray levelRewardTime;

    public static final int CLICK_TYPE_POPUP_WINDOW = 2;

    public String getLandingPageGuidRewardText() {
        return guidRewardText;
    }

    public String getLandingPageGiveRewardText() {
        return giveRewardText;
    }

    public String getLandingPageGuideRewardIcon() {
        return guideRewardIcon;
    }

    public int getOpenLandingPageClickType() {
        return openLandingPageClickType;
    }

    public int getSupportCustomRetentionDialog() {
        return supportCustomRetentionDialog;
    }

    /**
     * Leaves fields at their initializers; parseFromJson creates an instance this way and then
     * calls each setter.
     */
    public RewardInfo() {

    }

    public void setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
    }

    public void setGuidRewardText(String guidRewardText) {
        this.guidRewardText = guidRewardText;
    }

    public void setRewardBrowserUrl(String rewardBrowserUrl) {
        this.rewardBrowserUrl = rewardBrowserUrl;
    }

    public void setRdPageClickCaliber(int rdPageClickCaliber) {
        this.rdPageClickCaliber = rdPageClickCaliber;
    }

    public void setPreloadAdExpireTime(int preloadAdExpireTime) {
        this.preloadAdExpireTime = preloadAdExpireTime;
    }

    public void setRtReqTime(int rtReqTime) {
        this.rtReqTime = rtReqTime;
    }

    public void setBottomcardEnableWebviewRender(int bottomcardEnableWebviewRender) {
        this.bottomcardEnableWebviewRender = bottomcardEnableWebviewRender;
    }

    public void setEndcardEnableWebviewRender(int endcardEnableWebviewRender) {
        this.endcardEnableWebviewRender = endcardEnableWebviewRender;
    }

    public void setEndingWithEndcard(int endingWithEndcard) {
        this.endingWithEndcard = endingWithEndcard;
    }

    public void setEndcardCloseCdSec(int endcardCloseCdSec) {
        this.endcardCloseCdSec = endcardCloseCdSec;
    }

    public void setLandingPageCloseCdMs(int landingPageCloseCdMs) {
        this.landingPageCloseCdMs = landingPageCloseCdMs;
    }

    public void setOpenLandingPageWhilePlaying(int openLandingPageWhilePlaying) {
        this.openLandingPageWhilePlaying = openLandingPageWhilePlaying;
    }

    public void setOpenLandingPageCdSec(int openLandingPageCdSec) {
        this.openLandingPageCdSec = openLandingPageCdSec;
    }

    public void setJumpOverBtnClickStyle(int jumpOverBtnClickStyle) {
        this.jumpOverBtnClickStyle = jumpOverBtnClickStyle;
    }

    public void setShowGotRewardDialog(int isShowGotRewardDialog) {
        this.isShowGotRewardDialog = isShowGotRewardDialog;
    }

    public void setBottomcardClickMode(int bottomcardClickMode) {
        this.bottomcardClickMode = bottomcardClickMode;
    }

    public void setEndcardClickMode(int endcardClickMode) {
        this.endcardClickMode = endcardClickMode;
    }

    public void setDisableDialogBeforeReward(int disableDialogBeforeReward) {
        this.disableDialogBeforeReward = disableDialogBeforeReward;
    }

    public void setRewardDialogNewStyle(int rewardDialogNewStyle) {
        this.rewardDialogNewStyle = rewardDialogNewStyle;
    }

    public void setNeedOneMoreBtnRewarded(int needOneMoreBtnRewarded) {
        this.needOneMoreBtnRewarded = needOneMoreBtnRewarded;
    }

    public void setNeedOneMoreBtnUnrewarded(int needOneMoreBtnUnrewarded) {
        this.needOneMoreBtnUnrewarded = needOneMoreBtnUnrewarded;
    }

    public void setSupportCustomRetentionDialog(int supportCustomRetentionDialog) {
        this.supportCustomRetentionDialog = supportCustomRetentionDialog;
    }

    public void setRewardPlayType(int rewardPlayType) {
        this.rewardPlayType = rewardPlayType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setSecondRewardType(int secondRewardType) {
        this.secondRewardType = secondRewardType;
    }

    public int getSecondRewardType() {
        return secondRewardType;
    }

    public int getRewardType() {
        return rewardType;
    }

    public JSONArray getLevelRewardTime() {
        return levelRewardTime;
    }

    public int getRewardPlayType() {
        return rewardPlayType;
    }

    public int getNeedOneMoreBtnUnrewarded() {
        return needOneMoreBtnUnrewarded;
    }

    public int getNeedOneMoreBtnRewarded() {
        return needOneMoreBtnRewarded;
    }

    public int getBottomcardClickMode() {
        return bottomcardClickMode;
    }

    public int getEndcardClickMode() {
        return endcardClickMode;
    }

    public int getDisableDialogBeforeReward() {
        return disableDialogBeforeReward;
    }

    public int getRtReqTime() {
        return rtReqTime;
    }

    public int getBottomcardEnableWebviewRender() {
        return bottomcardEnableWebviewRender;
    }

    public int getJumpOverBtnClickStyle() {
        return jumpOverBtnClickStyle;
    }

    public int getShowGotRewardDialog() {
        return isShowGotRewardDialog;
    }

    public int getEndingWithEndcard() {
        return endingWithEndcard;
    }

    public int getEndcardEnableWebviewRender() {
        return endcardEnableWebviewRender;
    }

    public int getOpenLandingPageWhilePlaying() {
        return openLandingPageWhilePlaying;
    }

    public int getOpenLandingPageCdSec() {
        return openLandingPageCdSec;
    }

    public int getEndcardCloseCdSec() {
        return endcardCloseCdSec;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public int getRdPageClickCaliber() {
        return rdPageClickCaliber;
    }

    public String getRewardBrowserUrl() {
        return rewardBrowserUrl;
    }

    public int getPreloadAdExpireTime() {
        return preloadAdExpireTime;
    }

    public JSONObject getRawRewardJson() {
        return rawRewardJson;
    }

    public void setLevelRewardTime(JSONArray levelRewardTime) {
        this.levelRewardTime = levelRewardTime;
    }

    public void setRawRewardJson(JSONObject rawRewardJson) {
        this.rawRewardJson = rawRewardJson;
    }

    public void setLandingPageToastText(String landingPageToastText) {
        this.landingPageToastText = landingPageToastText;
    }

    public void setGiveRewardText(String giveRewardText) {
        this.giveRewardText = giveRewardText;
    }

    public void setGuideRewardIcon(String guideRewardIcon) {
        this.guideRewardIcon = guideRewardIcon;
    }

    public String getLandingPageToastText() {
        return landingPageToastText;
    }

    public void setLandingPageToastTime(int landingPageToastTime) {
        this.landingPageToastTime = landingPageToastTime;
    }

    public int getLandingPageToastTime() {
        return landingPageToastTime;
    }

    public void setOpenLandingPageClickType(int openLandingPageClickType) {
        this.openLandingPageClickType = openLandingPageClickType;
    }

    /**
     * Returns null for an object JsonUtil.isNotEmpty rejects, so RewardAdData's rewardInfo stays
     * null and its getters use their fallbacks.
     */
    public static RewardInfo parseFromJson(JSONObject json) {
        if (!JsonUtil.isNotEmpty(json)) {
            return null;
        }
        RewardInfo rewardInfo = new RewardInfo();
        // Keeps the source object so callers can read keys this class does not parse.
        rewardInfo.setRawRewardJson(json);
        // The -1 default lets callers tell an absent reward time from 0.
        rewardInfo.setRewardTime(json.optInt("reward_time", -1));
        rewardInfo.setRewardBrowserUrl(json.optString("reward_browser_url"));
        rewardInfo.setRdPageClickCaliber(json.optInt("rd_page_click_caliber"));

        // RewardAdData.getExpireSeconds clamps a -1 expiry to 0 when the ad has no expire_seconds.
        rewardInfo.setPreloadAdExpireTime(json.optInt("preload_ad_expire_time_sec", -1));
        rewardInfo.setRtReqTime(json.optInt("rt_req_time", -1));
        // These -1 defaults are what RewardPosHelper compares against before consulting switch
        // config.
        rewardInfo.setBottomcardEnableWebviewRender(json.optInt("bottomcard_enable_webview_render", -1));
        rewardInfo.setEndcardEnableWebviewRender(json.optInt("endcard_enable_webview_render", -1));

        rewardInfo.setEndingWithEndcard(json.optInt("ending_with_endcard", -1));
        rewardInfo.setEndcardCloseCdSec(json.optInt("endcard_close_cd_sec", -1));
        rewardInfo.setLandingPageCloseCdMs(json.optInt("landingpage_close_cd_ms", -1));

        // Flags from here on default to 0, which RewardAdData's boolean helpers read as off since
        // they test for 1.
        rewardInfo.setOpenLandingPageWhilePlaying(json.optInt("open_landingpage_while_playing"));
        rewardInfo.setOpenLandingPageCdSec(json.optInt("open_landingpage_cd_sec"));
        rewardInfo.setJumpOverBtnClickStyle(json.optInt("jump_over_btn_click_style"));
        rewardInfo.setShowGotRewardDialog(json.optInt("is_show_got_reward_dialog"));
        // Defaulting to 1 makes RewardAdData.isBottomcardClickModeOne and isEndcardClickModeOne
        // true when the keys are absent.
        rewardInfo.setBottomcardClickMode(json.optInt("bottomcard_click_mode", 1));
        rewardInfo.setEndcardClickMode(json.optInt("endcard_click_mode", 1));

        rewardInfo.setDisableDialogBeforeReward(json.optInt("disable_dialog_before_reward"));
        rewardInfo.setRewardDialogNewStyle(json.optInt("reward_dialog_new_style"));
        rewardInfo.setNeedOneMoreBtnRewarded(json.optInt("need_one_more_btn_rewarded"));
        // The key ends in unreward, while the field ends in Unrewarded.
        rewardInfo.setNeedOneMoreBtnUnrewarded(json.optInt("need_one_more_btn_unreward"));
        rewardInfo.setSupportCustomRetentionDialog(json.optInt("support_custom_retention_dialog"));
        rewardInfo.setRewardPlayType(json.optInt("reward_play_type"));

        // The remaining keys go through JsonUtil helpers rather than the JSONObject opt methods
        // used above.
        rewardInfo.setLevelRewardTime(JsonUtil.optJSONArray(json, "level_reward_time"));
        rewardInfo.setRewardType(JsonUtil.optInt(json, "reward_type"));
        rewardInfo.setSecondRewardType(JsonUtil.optInt(json, "second_reward_type"));
        rewardInfo.setLandingPageToastText(JsonUtil.optString(json, "landingpage_toast_text"));
        rewardInfo.setLandingPageToastTime(JsonUtil.optInt(json, "landingpage_toast_time"));
        rewardInfo.setGuidRewardText(JsonUtil.optString(json, "landingpage_guid_reward_text"));
        rewardInfo.setGiveRewardText(JsonUtil.optString(json, "landingpage_give_reward_text"));
        rewardInfo.setGuideRewardIcon(JsonUtil.optString(json, "landingpage_guide_reward_icon"));
        // Without the key the click type is 2, so RewardAdData.isLandingClickTypeOne is false.
        rewardInfo.setOpenLandingPageClickType(JsonUtil.optInt(json, "open_landingpage_click_type", CLICK_TYPE_POPUP_WINDOW));
        return rewardInfo;
    }
}
