package com.qq.e.tg.tangram.dynamic;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host's data for one dynamic (reward) ad: the AMS ad json, the placement, sizes, texts of the
 * tips and dialogs, and local paths of the cached video and image. IDynamicAd.formatData turns it
 * into the page's json.
 */
public class DynamicCustomAdData {
    private JSONObject currentAmsAdInfo;
    private String posId;
    private int adWidth;
    private int adHeight;
    private int safeTopHeight;
    private String unRewardTopTips;
    private String rewardedTopTips;
    private String rewardedDialogMessage;
    private String unRewardDialogMessage;
    private String durationShortRewardTimeTips;
    private String dialogCloseText;
    private String dialogConfirmText;
    private String oneMoreText;
    private int displayOrientation;
    private int hasCustomAlert;
    private int initialAdListCount;
    private JSONObject extraRewardInfo;
    private JSONObject customFlowInfo;
    private JSONObject gradientRewardInfo;
    private boolean mute;
    private int expType;
    private JSONArray expIdArray;
    private String imgLocalPath;
    private String videoLocalPath;

    public JSONObject getCurrentAmsAdInfo() { return currentAmsAdInfo; }
    public void setCurrentAmsAdInfo(JSONObject currentAmsAdInfo) { this.currentAmsAdInfo = currentAmsAdInfo; }
    public String getPosId() { return posId; }
    public void setPosId(String posId) { this.posId = posId; }
    public int getAdWidth() { return adWidth; }
    public void setAdWidth(int adWidth) { this.adWidth = adWidth; }
    public int getAdHeight() { return adHeight; }
    public void setAdHeight(int adHeight) { this.adHeight = adHeight; }
    public int getSafeTopHeight() { return safeTopHeight; }
    public void setSafeTopHeight(int safeTopHeight) { this.safeTopHeight = safeTopHeight; }
    public String getUnRewardTopTips() { return unRewardTopTips; }
    public void setUnRewardTopTips(String unRewardTopTips) { this.unRewardTopTips = unRewardTopTips; }
    public String getRewardedTopTips() { return rewardedTopTips; }
    public void setRewardedTopTips(String rewardedTopTips) { this.rewardedTopTips = rewardedTopTips; }
    public String getRewardedDialogMessage() { return rewardedDialogMessage; }
    public void setRewardedDialogMessage(String rewardedDialogMessage) { this.rewardedDialogMessage = rewardedDialogMessage; }
    public String getUnRewardDialogMessage() { return unRewardDialogMessage; }
    public void setUnRewardDialogMessage(String unRewardDialogMessage) { this.unRewardDialogMessage = unRewardDialogMessage; }
    public String getDurationShortRewardTimeTips() { return durationShortRewardTimeTips; }
    public void setDurationShortRewardTimeTips(String durationShortRewardTimeTips) { this.durationShortRewardTimeTips = durationShortRewardTimeTips; }
    public String getDialogCloseText() { return dialogCloseText; }
    public void setDialogCloseText(String dialogCloseText) { this.dialogCloseText = dialogCloseText; }
    public String getDialogConfirmText() { return dialogConfirmText; }
    public void setDialogConfirmText(String dialogConfirmText) { this.dialogConfirmText = dialogConfirmText; }
    public String getOneMoreText() { return oneMoreText; }
    public void setOneMoreText(String oneMoreText) { this.oneMoreText = oneMoreText; }
    public int getDisplayOrientation() { return displayOrientation; }
    public void setDisplayOrientation(int displayOrientation) { this.displayOrientation = displayOrientation; }
    public int getHasCustomAlert() { return hasCustomAlert; }
    public void setHasCustomAlert(int hasCustomAlert) { this.hasCustomAlert = hasCustomAlert; }
    public int getInitialAdListCount() { return initialAdListCount; }
    public void setInitialAdListCount(int initialAdListCount) { this.initialAdListCount = initialAdListCount; }
    public JSONObject getExtraRewardInfo() { return extraRewardInfo; }
    public void setExtraRewardInfo(JSONObject extraRewardInfo) { this.extraRewardInfo = extraRewardInfo; }
    public JSONObject getCustomFlowInfo() { return customFlowInfo; }
    public void setCustomFlowInfo(JSONObject customFlowInfo) { this.customFlowInfo = customFlowInfo; }
    public JSONObject getGradientRewardInfo() { return gradientRewardInfo; }
    public void setGradientRewardInfo(JSONObject gradientRewardInfo) { this.gradientRewardInfo = gradientRewardInfo; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
    public int getExpType() { return expType; }
    public void setExpType(int expType) { this.expType = expType; }
    public JSONArray getExpIdArray() { return expIdArray; }
    public void setExpIdArray(JSONArray expIdArray) { this.expIdArray = expIdArray; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String imgLocalPath) { this.imgLocalPath = imgLocalPath; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String videoLocalPath) { this.videoLocalPath = videoLocalPath; }
}
