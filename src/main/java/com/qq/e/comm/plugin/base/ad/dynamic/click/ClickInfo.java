package com.qq.e.comm.plugin.base.ad.dynamic.click;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad info a custom dynamic (Hippy) reward page is drawn from. Each setter stores its value
 * under the key named like it (setCoverUrl -> "coverUrl"); ClickInfoConverter hands the page that
 * JSON. A null value removes the key.
 */
public class ClickInfo {

    /** Ad of the unified native kind (ad type 4). */
    public static final int TYPE_AD_TYPE_FOUR = 4;
    public static final int TYPE_DEFAULT = 0;

    private final JSONObject json = new JSONObject();

    private void set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // only a non-finite double fails, and none is stored here
        }
    }

    /** The stored values. */
    public JSONObject toJson() {
        return json;
    }

    public void setTraceId(String traceId) {
        set("traceId", traceId);
    }

    public void setCl(String cl) {
        set("cl", cl);
    }

    public void setAdJson(String adJson) {
        set("adJson", adJson);
    }

    public void setOrder(JSONObject order) {
        set("order", order);
    }

    public void setHippyModuleId(String hippyModuleId) {
        set("hippyModuleId", hippyModuleId);
    }

    public void setHippyTemplateId(String hippyTemplateId) {
        set("hippyTemplateId", hippyTemplateId);
    }

    public void setHippyType(int hippyType) {
        set("hippyType", hippyType);
    }

    public void setPlayType(int playType) {
        set("playType", playType);
    }

    public void setEffectiveTime(int effectiveTime) {
        set("effectiveTime", effectiveTime);
    }

    public void setTxt(String txt) {
        set("txt", txt);
    }

    public void setDesc(String desc) {
        set("desc", desc);
    }

    public void setButtonText(String buttonText) {
        set("buttonText", buttonText);
    }

    public void setType(int type) {
        set("type", type);
    }

    public void setDuration(int duration) {
        set("duration", duration);
    }

    public void setLandingPage(String landingPage) {
        set("landingPage", landingPage);
    }

    public void setCoverUrl(String coverUrl) {
        set("coverUrl", coverUrl);
    }

    public void setVideoLocalPath(String videoLocalPath) {
        set("videoLocalPath", videoLocalPath);
    }

    public void setAdTitle(String adTitle) {
        set("adTitle", adTitle);
    }

    public void setAdDesc(String adDesc) {
        set("adDesc", adDesc);
    }

    public void setVideoUrl(String videoUrl) {
        set("videoUrl", videoUrl);
    }

    public void setImageLocalPath(String imageLocalPath) {
        set("imageLocalPath", imageLocalPath);
    }

    public void setDataFilePath(String dataFilePath) {
        set("dataFilePath", dataFilePath);
    }

    public void setUxInfo(JSONObject uxInfo) {
        set("uxInfo", uxInfo);
    }

    public void setAdPlatform(int adPlatform) {
        set("adPlatform", adPlatform);
    }

    public void setPosId(String posId) {
        set("posId", posId);
    }

    public void setHeight(int height) {
        set("height", height);
    }

    public void setWidth(int width) {
        set("width", width);
    }

    public void setSafeTopHeight(int safeTopHeight) {
        set("safeTopHeight", safeTopHeight);
    }

    public void setUnRewardTopTips(String unRewardTopTips) {
        set("unRewardTopTips", unRewardTopTips);
    }

    public void setRewardedTopTips(String rewardedTopTips) {
        set("rewardedTopTips", rewardedTopTips);
    }

    public void setRewardedDialogMessage(String rewardedDialogMessage) {
        set("rewardedDialogMessage", rewardedDialogMessage);
    }

    public void setUnRewardDialogMessage(String unRewardDialogMessage) {
        set("unRewardDialogMessage", unRewardDialogMessage);
    }

    public void setDurationShortRewardTimeTips(String durationShortRewardTimeTips) {
        set("durationShortRewardTimeTips", durationShortRewardTimeTips);
    }

    public void setDialogCloseText(String dialogCloseText) {
        set("dialogCloseText", dialogCloseText);
    }

    public void setDialogConfirmText(String dialogConfirmText) {
        set("dialogConfirmText", dialogConfirmText);
    }

    public void setOneMoreText(String oneMoreText) {
        set("oneMoreText", oneMoreText);
    }

    public void setDisplayOrientation(int displayOrientation) {
        set("displayOrientation", displayOrientation);
    }

    public void setHasCustomAlert(int hasCustomAlert) {
        set("hasCustomAlert", hasCustomAlert);
    }

    public void setInitialAdListCount(int initialAdListCount) {
        set("initialAdListCount", initialAdListCount);
    }

    public void setHasExtraReward(boolean hasExtraReward) {
        set("hasExtraReward", hasExtraReward);
    }

    public void setExtraRewardInfo(JSONObject extraRewardInfo) {
        set("extraRewardInfo", extraRewardInfo);
    }

    public void setCustomFlowInfo(JSONObject customFlowInfo) {
        set("customFlowInfo", customFlowInfo);
    }

    public void setGradientRewardInfo(JSONObject gradientRewardInfo) {
        set("gradientRewardInfo", gradientRewardInfo);
    }

    public void setMute(boolean mute) {
        set("mute", mute);
    }

    public void setExpType(int expType) {
        set("expType", expType);
    }

    public void setExpIdArray(JSONArray expIdArray) {
        set("expIdArray", expIdArray);
    }
}
