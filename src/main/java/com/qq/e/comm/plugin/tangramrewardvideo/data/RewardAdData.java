package com.qq.e.comm.plugin.tangramrewardvideo.data;

public class RewardAdData extends java.lang.Object {
    public com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl adDelegate;
    public com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdData currentAd;
    public RewardAdData() {}
    public RewardAdData(org.json.JSONObject p0) {}
    public RewardAdData(java.lang.String p0) {}
    public boolean canUseCustomDialogStyle() { return false; }
    public boolean enableWidgetPause() { return false; }
    public int getActionType() { return 0; }
    public java.lang.String getAdInfo() { return null; }
    public org.json.JSONObject getAdJson() { return null; }
    public int getAdType() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.AppInfo getAppInfo() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo getAreaInfo(int p0) { return null; }
    public java.lang.Object getBaseAdType() { return null; }
    public java.lang.Object getBasePosId() { return null; }
    public java.lang.Object getBaseSubType() { return null; }
    public int getBottomCardShowTime() { return 0; }
    public int getBottomPadding() { return 0; }
    public java.lang.String getButtonTxt() { return null; }
    public java.lang.Object getCeilingConfig() { return null; }
    public java.lang.String getCl() { return null; }
    public int getCreativeType() { return 0; }
    public org.json.JSONObject getData() { return null; }
    public java.lang.String getDesc() { return null; }
    public double getDownloadRate() { return 0d; }
    public boolean getDuration() { return false; }
    public org.json.JSONObject getDynamicAdJson() { return null; }
    public int getDynamicType() { return 0; }
    public java.lang.Object getECPM() { return null; }
    public java.lang.Object getEcpmLevel() { return null; }
    public java.lang.String getEndCardImageUrl() { return null; }
    public java.lang.Object getEndCardUrl() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.AdData getErrorInfo() { return null; }
    public java.lang.Object getExitAction() { return null; }
    public int getExpireSeconds() { return 0; }
    public java.lang.Object getExtraRewardInfo() { return null; }
    public java.lang.String getIconUrl() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.AdData getId() { return null; }
    public java.lang.String getImageUrl() { return null; }
    public int getIndex() { return 0; }
    public java.lang.String getInteractiveInfo() { return null; }
    public org.json.JSONObject getJson() { return null; }
    public java.lang.Object getLayoutConfig() { return null; }
    public int getNetworkSelectOrderTimeout() { return 0; }
    public int getOrientation() { return 0; }
    public boolean getPlayInfoLoader() { return false; }
    public java.lang.String getPosId() { return null; }
    public java.lang.Object getProductType() { return null; }
    public int getRenderEngineType() { return 0; }
    public boolean getRenderInfo() { return false; }
    public java.lang.String getReportAdType() { return null; }
    public java.lang.String getReportPosId() { return null; }
    public java.lang.Object getReportUrl() { return null; }
    public com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdExtra getRewardExtra() { return null; }
    public java.lang.String getRewardRule() { return null; }
    public int getRewardTimeMs() { return 0; }
    public java.lang.Object getSplashStatus() { return null; }
    public int getSubTitleTextSize() { return 0; }
    public com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdData.TemplateInfo getTemplateInfo() { return null; }
    public java.lang.CharSequence getTitle() { return null; }
    public int getTitleTextSize() { return 0; }
    public java.lang.CharSequence getTraceId() { return null; }
    public java.lang.Object getTrackingInfo() { return null; }
    public java.lang.String getUrl() { return null; }
    public int getVideoDuration() { return 0; }
    public float getVideoHeight() { return 0f; }
    public java.lang.Object getVideoInfo() { return null; }
    public java.lang.String getVideoReportUrl() { return null; }
    public int getVideoTrackInfo() { return 0; }
    public int getVideoType() { return 0; }
    public java.lang.String getVideoUrl() { return null; }
    public float getVideoWidth() { return 0f; }
    public java.lang.String getWebLayerUrl() { return null; }
    public boolean hasCloseButton() { return false; }
    public boolean hasFloatingCard() { return false; }
    public boolean hasVideoInfo() { return false; }
    public boolean isAllowBackgroundSensorListen() { return false; }
    public boolean isDynamicAd() { return false; }
    public boolean isDynamicRenderDisabled() { return false; }
    public boolean isDynamicVideo() { return false; }
    public boolean isEndCardPreload() { return false; }
    public boolean isFrontendDynamicAd() { return false; }
    public boolean isHippyRender() { return false; }
    public boolean isImageReady() { return false; }
    public boolean isInteractiveEnabled() { return false; }
    public boolean isLandscape() { return false; }
    public boolean isLgtRender() { return false; }
    public boolean isMultiAdFetch() { return false; }
    public boolean isNativeDynamicAd() { return false; }
    public boolean isOnlyButtonClickable() { return false; }
    public boolean isPauseInteractiveEnabled() { return false; }
    public boolean isPicAd() { return false; }
    public boolean isPortrait() { return false; }
    public boolean isRewardWall() { return false; }
    public boolean isRewardedCloseDialogEnabled() { return false; }
    public boolean isShowCallbackDeferred() { return false; }
    public boolean isShowOneMoreBtnRewarded() { return false; }
    public boolean isShowOneMoreBtnUnreward() { return false; }
    public java.lang.String isSupportDownloadingWithPlay() { return null; }
    public boolean isUnrewardedDirectExit() { return false; }
    public boolean isValid() { return false; }
    public boolean isVideoAd() { return false; }
    public boolean isVideoCeiling() { return false; }
    public void setIndex(int p0) {}
    public void setLandingGestureBack(boolean p0) {}
    public void setRenderFailed(boolean p0) {}
    public void setShowFailed(boolean p0) {}
    public boolean shouldClickOnLoad() { return false; }
    public static class TemplateInfo {
    }
}
