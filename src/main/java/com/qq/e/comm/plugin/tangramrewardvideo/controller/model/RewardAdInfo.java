package com.qq.e.comm.plugin.tangramrewardvideo.controller.model;

public class RewardAdInfo {
    public static final int APPLET_TYPE = 82490;
    public static final int NORMAL_TYPE = 79496;
    public java.lang.String getAdInfo() { return null; }
    public com.qq.e.comm.plugin.tangramrewardvideo.controller.BaseDKRewardedController getEngineParams() { return null; }
    public int getEngineType() { return 0; }
    public void setAdCount(int p0) {}
    public void setAdIndex(java.lang.Integer p0) {}
    public void setAdIndexList(org.json.JSONArray p0) {}
    public void setAdInfo(org.json.JSONObject p0) {}
    public void setAdListSize(int p0) {}
    public void setAppStatus(java.lang.Object p0) {}
    public void setButtonText(java.lang.Object p0) {}
    public void setCl(java.lang.Object p0) {}
    public void setCloseDialogSubText(java.lang.String p0) {}
    public void setCloseDialogText(java.lang.String p0) {}
    public void setCoverUrl(java.lang.String p0) {}
    public void setDuration(java.lang.Object p0) {}
    public void setExtraRewardInfo(java.lang.Object p0) {}
    public void setFirstRequest(java.lang.Object p0) {}
    public void setHasDoneLeftTopText(java.lang.String p0) {}
    public void setHasMediaCustomData(boolean p0) {}
    public void setImagePath(java.lang.Object p0) {}
    public void setImageUrl(java.lang.String p0) {}
    public boolean setLandingType(java.lang.Object p0) { return false; }
    public void setLeftButtonText(java.lang.Object p0) {}
    public void setOneMoreText(java.lang.String p0) {}
    public void setOrientation(int p0) {}
    public void setOriginalAdInfo(java.lang.Object p0) {}
    public void setPosId(java.lang.String p0) {}
    public void setPosPassthrough(java.lang.String p0) {}
    public void setReportUrl(java.lang.Object p0) {}
    public void setRewardExtra(java.lang.Object p0) {}
    public void setRewardRuleDesc(java.lang.Object p0) {}
    public void setRewardRuleText(java.lang.Object p0) {}
    public void setRewardWallMaxCount(int p0) {}
    public void setRightButtonText(java.lang.Object p0) {}
    public void setScreenHeightDp(int p0) {}
    public void setScreenWidthDp(int p0) {}
    public void setStatusBarHeightDp(int p0) {}
    public void setTraceId(java.lang.String p0) {}
    public void setUnmetLeftTopText(java.lang.String p0) {}
    public void setVideoHeight(java.lang.Object p0) {}
    public void setVideoPath(java.lang.Object p0) {}
    public void setVideoShorterTipsText(java.lang.Object p0) {}
    public void setVideoType(java.lang.Object p0) {}
    public void setVideoUrl(java.lang.Object p0) {}
    public void setVideoWidth(java.lang.Object p0) {}
    public void setWidgetEnabled(int p0) {}
}
