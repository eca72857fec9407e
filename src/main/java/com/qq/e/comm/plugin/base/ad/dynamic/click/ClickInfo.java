package com.qq.e.comm.plugin.base.ad.dynamic.click;

public class ClickInfo {
    public static final int TYPE_AD_TYPE_FOUR = 26684;
    public static final int TYPE_DEFAULT = 90989;
    public void setAdJson(org.json.JSONObject p0) {}
    public void setAdTitle(java.lang.Object p0) {}
    public void setButtonText(java.lang.Object p0) {}
    public void setCl(java.lang.Object p0) {}
    public void setCustomFlowInfo(java.lang.Object p0) {}
    public void setDesc(java.lang.Object p0) {}
    public void setDialogCloseText(java.lang.Object p0) {}
    public void setDialogConfirmText(java.lang.Object p0) {}
    public void setDisplayOrientation(java.lang.Object p0) {}
    public void setDuration(int p0) {}
    public void setDurationShortRewardTimeTips(java.lang.Object p0) {}
    public void setEffectiveTime(int p0) {}
    public void setExpIdArray(java.lang.Object p0) {}
    public void setExpType(java.lang.Object p0) {}
    public void setExtraRewardInfo(java.lang.Object p0) {}
    public void setGradientRewardInfo(java.lang.Object p0) {}
    public void setHasCustomAlert(java.lang.Object p0) {}
    public void setHasExtraReward(boolean p0) {}
    public void setHeight(java.lang.Object p0) {}
    public void setHippyModuleId(java.lang.String p0) {}
    public void setHippyTemplateId(java.lang.String p0) {}
    public void setHippyType(int p0) {}
    public void setImageLocalPath(java.lang.Object p0) {}
    public void setInitialAdListCount(java.lang.Object p0) {}
    public void setLandingPage(java.lang.String p0) {}
    public void setMute(boolean p0) {}
    public void setOneMoreText(java.lang.Object p0) {}
    public void setOrder(java.lang.Object p0) {}
    public void setPlayType(int p0) {}
    public void setPosId(java.lang.Object p0) {}
    public void setRewardedDialogMessage(java.lang.Object p0) {}
    public void setRewardedTopTips(java.lang.Object p0) {}
    public void setSafeTopHeight(java.lang.Object p0) {}
    public void setTraceId(java.lang.Object p0) {}
    public void setTxt(java.lang.Object p0) {}
    public void setType(java.lang.Object p0) {}
    public void setUnRewardDialogMessage(java.lang.Object p0) {}
    public void setUnRewardTopTips(java.lang.Object p0) {}
    public void setUxInfo(org.json.JSONObject p0) {}
    public void setVideoLocalPath(java.lang.Object p0) {}
    public void setVideoUrl(java.lang.String p0) {}
    public void setWidth(java.lang.Object p0) {}
}
