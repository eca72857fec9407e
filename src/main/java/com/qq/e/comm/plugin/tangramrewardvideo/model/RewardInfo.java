package com.qq.e.comm.plugin.tangramrewardvideo.model;

import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-ad reward settings parsed from reward_info. Several int fields use -1 for "not sent", which
 * RewardPosHelper treats as a cue to fall back to switch config.
 */
public class RewardInfo {
    private int rewardTime;
    private String giveRewardText;
    private String guidRewardText;
    private String guideRewardIcon;
    private String rewardBrowserUrl;
    private String landingPageToastText;
    private int landingPageToastTime;
    private int rdPageClickCaliber;
    /**
     * These -1 defaults matter only for an instance made with new RewardInfo(); parseFromJson sets
     * the same -1 when the keys are absent.
     */
    private int preloadAdExpireTime = -1;
    private int rtReqTime = -1;
    private int bottomcardEnableWebviewRender;
    private int endcardEnableWebviewRender;
    private int endingWithEndcard;
    private int endcardCloseCdSec;
    private int landingPageCloseCdMs;
    private int openLandingPageWhilePlaying = 0;
    private int openLandingPageCdSec = 0;
    private int jumpOverBtnClickStyle = 0;
    private int isShowGotRewardDialog = 0;
    private int bottomcardClickMode;
    private int endcardClickMode;
    private int disableDialogBeforeReward;
    private int rewardDialogNewStyle;
    private int needOneMoreBtnUnrewarded;
    private int needOneMoreBtnRewarded;
    private int supportCustomRetentionDialog;
    private int rewardPlayType;
    private JSONObject rawRewardJson;
    private int rewardType = 0;
    /**
     * Defaults to CLICK_TYPE_POPUP_WINDOW (2), so RewardAdData.isLandingClickTypeOne() is false
     * unless 1 is sent.
     */
    private int openLandingPageClickType = CLICK_TYPE_POPUP_WINDOW;
    private int secondRewardType;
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

    public RewardInfo() {

    }

    public void setRewardTime(int i) {
        rewardTime = i;
    }

    public void setGuidRewardText(String str) {
        guidRewardText = str;
    }

    public void setRewardBrowserUrl(String str) {
        rewardBrowserUrl = str;
    }

    public void setRdPageClickCaliber(int i) {
        rdPageClickCaliber = i;
    }

    public void setPreloadAdExpireTime(int i) {
        this.preloadAdExpireTime = i;
    }

    public void setRtReqTime(int i) {
        this.rtReqTime = i;
    }

    public void setBottomcardEnableWebviewRender(int i) {
        this.bottomcardEnableWebviewRender = i;
    }

    public void setEndcardEnableWebviewRender(int i) {
        this.endcardEnableWebviewRender = i;
    }

    public void setEndingWithEndcard(int i) {
        this.endingWithEndcard = i;
    }

    public void setEndcardCloseCdSec(int i) {
        this.endcardCloseCdSec = i;
    }

    public void setLandingPageCloseCdMs(int i) {
        this.landingPageCloseCdMs = i;
    }

    public void setOpenLandingPageWhilePlaying(int i) {
        this.openLandingPageWhilePlaying = i;
    }

    public void setOpenLandingPageCdSec(int i) {
        this.openLandingPageCdSec = i;
    }

    public void setJumpOverBtnClickStyle(int i) {
        this.jumpOverBtnClickStyle = i;
    }

    public void setShowGotRewardDialog(int i) {
        this.isShowGotRewardDialog = i;
    }

    public void setBottomcardClickMode(int i) {
        this.bottomcardClickMode = i;
    }

    public void setEndcardClickMode(int i) {
        this.endcardClickMode = i;
    }

    public void setDisableDialogBeforeReward(int i) {
        this.disableDialogBeforeReward = i;
    }

    public void setRewardDialogNewStyle(int i) {
        this.rewardDialogNewStyle = i;
    }

    public void setNeedOneMoreBtnRewarded(int i) {
        this.needOneMoreBtnRewarded = i;
    }

    public void setNeedOneMoreBtnUnrewarded(int i) {
        this.needOneMoreBtnUnrewarded = i;
    }

    public void setSupportCustomRetentionDialog(int i) {
        this.supportCustomRetentionDialog = i;
    }

    public void setRewardPlayType(int i) {
        this.rewardPlayType = i;
    }

    public void setRewardType(int i) {
        this.rewardType = i;
    }

    public void setSecondRewardType(int i) {
        this.secondRewardType = i;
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

    public void setLevelRewardTime(JSONArray jSONArray) {
        levelRewardTime = jSONArray;
    }

    public void setRawRewardJson(JSONObject jSONObject) {
        rawRewardJson = jSONObject;
    }

    public void setLandingPageToastText(String str) {
        this.landingPageToastText = str;
    }

    public void setGiveRewardText(String str) {
        this.giveRewardText = str;
    }

    public void setGuideRewardIcon(String str) {
        this.guideRewardIcon = str;
    }

    public String getLandingPageToastText() {
        return landingPageToastText;
    }

    public void setLandingPageToastTime(int i) {
        this.landingPageToastTime = i;
    }

    public int getLandingPageToastTime() {
        return landingPageToastTime;
    }

    public void setOpenLandingPageClickType(int i) {
        this.openLandingPageClickType = i;
    }

    /**
     * Returns null for a null or empty object. A RewardAdData without reward_info then has no
     * RewardInfo, and its getters use their own fallbacks.
     */
    public static RewardInfo parseFromJson(JSONObject jSONObject) {
        if (!JsonUtil.isNotEmpty(jSONObject)) {
            return null;
        }
        RewardInfo rewardInfo = new RewardInfo();
        // The source object is kept by reference, not copied.
        rewardInfo.setRawRewardJson(jSONObject);
        // -1 when reward_time is absent, matching RewardAdData's value for a missing reward_info.
        rewardInfo.setRewardTime(jSONObject.optInt("reward_time", -1));
        rewardInfo.setRewardBrowserUrl(jSONObject.optString("reward_browser_url"));
        rewardInfo.setRdPageClickCaliber(jSONObject.optInt("rd_page_click_caliber"));

        // Keys ending in _sec are seconds and keys ending in _ms are milliseconds.
        rewardInfo.setPreloadAdExpireTime(jSONObject.optInt("preload_ad_expire_time_sec", -1));
        rewardInfo.setRtReqTime(jSONObject.optInt("rt_req_time", -1));
        // -1 means not sent. For the two webview render flags, ending_with_endcard and
        // endcard_close_cd_sec, RewardPosHelper then reads switch config instead. An explicit 0 is
        // a real value and overrides config.
        rewardInfo.setBottomcardEnableWebviewRender(jSONObject.optInt("bottomcard_enable_webview_render", -1));
        rewardInfo.setEndcardEnableWebviewRender(jSONObject.optInt("endcard_enable_webview_render", -1));

        rewardInfo.setEndingWithEndcard(jSONObject.optInt("ending_with_endcard", -1));
        rewardInfo.setEndcardCloseCdSec(jSONObject.optInt("endcard_close_cd_sec", -1));
        rewardInfo.setLandingPageCloseCdMs(jSONObject.optInt("landingpage_close_cd_ms", -1));

        // These default to 0, which the boolean getters in RewardAdData read as off.
        rewardInfo.setOpenLandingPageWhilePlaying(jSONObject.optInt("open_landingpage_while_playing"));
        rewardInfo.setOpenLandingPageCdSec(jSONObject.optInt("open_landingpage_cd_sec"));
        rewardInfo.setJumpOverBtnClickStyle(jSONObject.optInt("jump_over_btn_click_style"));
        rewardInfo.setShowGotRewardDialog(jSONObject.optInt("is_show_got_reward_dialog"));
        // Both click modes default to 1. A reward_info that omits them makes
        // isBottomcardClickModeOne() and isEndcardClickModeOne() true.
        rewardInfo.setBottomcardClickMode(jSONObject.optInt("bottomcard_click_mode", 1));
        rewardInfo.setEndcardClickMode(jSONObject.optInt("endcard_click_mode", 1));

        rewardInfo.setDisableDialogBeforeReward(jSONObject.optInt("disable_dialog_before_reward"));
        rewardInfo.setRewardDialogNewStyle(jSONObject.optInt("reward_dialog_new_style"));
        rewardInfo.setNeedOneMoreBtnRewarded(jSONObject.optInt("need_one_more_btn_rewarded"));
        // The key is need_one_more_btn_unreward, not the field's "unrewarded" spelling.
        rewardInfo.setNeedOneMoreBtnUnrewarded(jSONObject.optInt("need_one_more_btn_unreward"));
        rewardInfo.setSupportCustomRetentionDialog(jSONObject.optInt("support_custom_retention_dialog"));
        rewardInfo.setRewardPlayType(jSONObject.optInt("reward_play_type"));

        // May be null or an empty array; RewardAdData.getLevelRewardTime() turns an empty array
        // into null.
        rewardInfo.setLevelRewardTime(JsonUtil.optJSONArray(jSONObject, "level_reward_time"));
        rewardInfo.setRewardType(JsonUtil.optInt(jSONObject, "reward_type"));
        rewardInfo.setSecondRewardType(JsonUtil.optInt(jSONObject, "second_reward_type"));
        rewardInfo.setLandingPageToastText(JsonUtil.optString(jSONObject, "landingpage_toast_text"));
        rewardInfo.setLandingPageToastTime(JsonUtil.optInt(jSONObject, "landingpage_toast_time"));
        rewardInfo.setGuidRewardText(JsonUtil.optString(jSONObject, "landingpage_guid_reward_text"));
        rewardInfo.setGiveRewardText(JsonUtil.optString(jSONObject, "landingpage_give_reward_text"));
        rewardInfo.setGuideRewardIcon(JsonUtil.optString(jSONObject, "landingpage_guide_reward_icon"));
        // Falls back to CLICK_TYPE_POPUP_WINDOW when absent, matching the field default.
        rewardInfo.setOpenLandingPageClickType(JsonUtil.optInt(jSONObject, "open_landingpage_click_type", CLICK_TYPE_POPUP_WINDOW));
        return rewardInfo;
    }
}
