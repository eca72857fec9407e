package com.qq.e.comm.plugin.base.ad.model;

public class AdData {
    public AdData() {}
    public AdData(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.qq.e.comm.plugin.base.ad.AdType p3) {}
    public boolean canApplySplashToken() { return false; }
    public java.lang.String getAdInfo() { return null; }
    public org.json.JSONObject getAdJson() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.AdTextInfo getAdTextInfo() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.AppDetailInfo getAppDetailInfo() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.AppInfo getAppInfo() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo getAreaInfo(int p0) { return null; }
    public java.lang.Object getCanvasInfo() { return null; }
    public java.util.List<com.qq.e.tg.nativ.CarouselData> getCarouselDataList() { return null; }
    public java.lang.String getCl() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.ComponentPosInfo getComponentPosInfo() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.CreativeInfo getCreativeInfo() { return null; }
    public java.lang.String getDisplayCode() { return null; }
    public java.lang.Object getDownloadUrl() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo.AnimationInfo getEasterEggAnimationInfo() { return null; }
    public java.lang.Object getErrorInfo() { return null; }
    public int getExposureCount() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.ExtraCreativeElement getExtraCreativeElement() { return null; }
    public int getGestureSlideValidHeight() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo getInteractiveInfo() { return null; }
    public boolean getLinkedAd() { return false; }
    public java.lang.CharSequence getLinkedPosId() { return null; }
    public java.lang.CharSequence getLinkedUoid() { return null; }
    public java.lang.Object getMediaInfo() { return null; }
    public int getMuteSwitch() { return 0; }
    public int getOrderType() { return 0; }
    public java.lang.String getPosId() { return null; }
    public int getPriceMode() { return 0; }
    public java.lang.Object getRealtimeExtra() { return null; }
    public java.io.File getResourceDir() { return null; }
    public java.io.File getResourceKey() { return null; }
    public int getSlideDistance() { return 0; }
    public int getSlideThreshold() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo getSplashAreaInfo(int p0) { return null; }
    public java.lang.String getTemplateId() { return null; }
    public java.lang.CharSequence getTemplateString() { return null; }
    public int getTimeLifeSeconds() { return 0; }
    public java.lang.String getTraceId() { return null; }
    public java.lang.String getUoid() { return null; }
    public int getVideoTimeLifeSeconds() { return 0; }
    public int getVolumePercent() { return 0; }
    public boolean isBrandAd() { return false; }
    public boolean isCustomizedAd() { return false; }
    public boolean isEffectAd() { return false; }
    public boolean isEmpty() { return false; }
    public boolean isFreeMode() { return false; }
    public boolean isGlobalOptimalOrder() { return false; }
    public boolean isHotLaunch() { return false; }
    public boolean isHotStart() { return false; }
    public boolean isOneShot() { return false; }
    public boolean isPreviewOrder() { return false; }
    public boolean isRealtimeFirstPlayOrder() { return false; }
    public boolean isUseRealtimeInfo() { return false; }
    public boolean isWidgetLifecycleEnabled() { return false; }
    public void mergeLocalOrder(com.qq.e.comm.plugin.base.ad.model.AdData p0) {}
    public void mergeRealtimeOrder(com.qq.e.comm.plugin.base.ad.model.AdData p0) {}
    public boolean needPauseAnimation() { return false; }
    public com.qq.e.comm.plugin.base.ad.model.AdItem parse(org.json.JSONObject p0) { return null; }
    public void setLinkedAd(java.lang.Object p0) {}
    public void setLinkedChild(boolean p0) {}
    public void setRealtimeExtra(java.lang.Object p0) {}
    public void setRequestStrategyInfo(com.qq.e.comm.plugin.base.ad.model.RequestStrategyInfo p0) {}
    public void setTemplateString(java.lang.String p0) {}
}
