package com.qq.e.comm.plugin.base.ad.model;

public class AdModel {
    public java.lang.String templateId;
    public AdModel() {}
    public AdModel(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3) {}
    public void afterExposure() {}
    public java.lang.String getAdId() { return null; }
    public boolean getAdInfo() { return false; }
    public org.json.JSONObject getAdJson() { return null; }
    public java.lang.String getAdTitle() { return null; }
    public int getAdType() { return 0; }
    public java.lang.Object getAdUrlList() { return null; }
    public java.lang.Object getAdvertiserId() { return null; }
    public com.qq.e.comm.plugin.base.ad.AdType getAppId() { return null; }
    public java.lang.String getButtonColor() { return null; }
    public java.lang.CharSequence getButtonTxt() { return null; }
    public java.lang.String getCacheKey() { return null; }
    public java.lang.String getCacheVersion() { return null; }
    public java.lang.String getCallbackUrl() { return null; }
    public java.lang.String getCl() { return null; }
    public java.lang.Object getClickExtra() { return null; }
    public java.lang.Object getClickReportUrl() { return null; }
    public java.lang.Object getClickTarget() { return null; }
    public java.lang.String getClickUrl() { return null; }
    public java.lang.Object getConvSource() { return null; }
    public org.json.JSONObject getData() { return null; }
    public java.lang.String getDesc() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.ResourceInfo2 getDestInfo() { return null; }
    public java.lang.Object getDownloadInfo() { return null; }
    public int getECPM() { return 0; }
    public java.lang.String getExposureUrl() { return null; }
    public org.json.JSONObject getExt() { return null; }
    public java.lang.String getFirstAdUrl() { return null; }
    public java.lang.Object getHalfCardInfo() { return null; }
    public java.lang.CharSequence getIconUrl() { return null; }
    public java.lang.String getImageUrl() { return null; }
    public int getInnerAdShowType() { return 0; }
    public org.json.JSONObject getJsonObject() { return null; }
    public boolean getLandingPageInfo() { return false; }
    public org.json.JSONObject getOrderJson() { return null; }
    public java.lang.Object getOriginalExposureUrl() { return null; }
    public int getPicHeight() { return 0; }
    public int getPicWidth() { return 0; }
    public java.lang.String getPlacementId() { return null; }
    public java.util.List<com.qq.e.comm.plugin.base.ad.model.AdModel.PlayMonitor> getPlayMonitors() { return null; }
    public long getPosId() { return 0L; }
    public java.lang.String getProductId() { return null; }
    public java.lang.Object getProductType() { return null; }
    public java.lang.CharSequence getSubTitle() { return null; }
    public boolean getTemplateInfo() { return false; }
    public java.lang.Object getTipsInfo() { return null; }
    public java.lang.CharSequence getTitle() { return null; }
    public java.lang.String getTraceId() { return null; }
    public java.lang.Object getUxInfo() { return null; }
    public com.qq.e.comm.plugin.tangramrewardvideo.Callback getVideoDuration() { return null; }
    public java.lang.String getVideoUrl() { return null; }
    public java.lang.Object getVideoUrlList() { return null; }
    public java.lang.Object getXJAdInfo() { return null; }
    public boolean isAppAd() { return false; }
    public boolean isHalfCard() { return false; }
    public boolean isRewardViewAllowed() { return false; }
    public boolean isVideoCached() { return false; }
    public void onExposure() {}
    public com.qq.e.comm.plugin.base.ad.model.AdItem parse(org.json.JSONObject p0) { return null; }
    public void parseAdInfo(org.json.JSONObject p0) {}
    public void parseDynamicTemplate(org.json.JSONObject p0) {}
    public void parseJson(org.json.JSONObject p0) {}
    public void setAdInfo(org.json.JSONObject p0) {}
    public void setAdType(int p0) {}
    public void setClickUrl(java.lang.String p0) {}
    public void setData(org.json.JSONObject p0) {}
    public void setGestureBackEnabled(boolean p0) {}
    public void setLandingGestureBack(boolean p0) {}
    public static class PlayMonitor {
        public int playTime;
        public boolean reported;
        public java.lang.String url;
        public boolean isValid() { return false; }
    }
}
