package com.qq.e.comm.plugin.base.ad.model;

public class AdRequestModel {
    public void addTemplateType(java.lang.String p0) {}
    public void setAdCount(int p0) {}
    public void setAdStyle(int p0) {}
    public void setAdType(java.lang.Object p0) {}
    public void setAppCategory(int p0) {}
    public void setCategories(java.util.List<java.lang.String> p0) {}
    public void setExpType(int p0) {}
    public void setExperimentId(java.lang.Object p0) {}
    public void setExperimentType(java.lang.Object p0) {}
    public void setExtInfo(org.json.JSONObject p0) {}
    public void setFlowSourceId(java.lang.Object p0) {}
    public void setFlowSourceIdStr(java.lang.Object p0) {}
    public void setHistoryAds(org.json.JSONArray p0) {}
    public void setIaaInfo(java.lang.Object p0) {}
    public void setLoginAppId(java.lang.Object p0) {}
    public void setLoginOpenid(java.lang.Object p0) {}
    public void setLoginType(java.lang.Object p0) {}
    public void setMaxAdCount(int p0) {}
    public void setMediaSource(java.lang.Object p0) {}
    public void setOsType(int p0) {}
    public void setPageIndex(int p0) {}
    public void setPassThroughInfo(java.lang.Object p0) {}
    public void setPosContext(java.lang.Object p0) {}
    public void setPosId(java.lang.String p0) {}
    public void setPreload(boolean p0) {}
    public void setPreloadCount(int p0) {}
    public void setReqSource(java.lang.Object p0) {}
    public void setRequestCount(int p0) {}
    public void setRequestMode(int p0) {}
    public void setRewardRequestInfo(java.lang.Object p0) {}
    public void setRootPassThrough(java.lang.Object p0) {}
    public void setStrSourceFrom(java.lang.Object p0) {}
    public void setTemplateType(java.lang.String p0) {}
    public void setUid(java.lang.Object p0) {}
    public void setUin(java.lang.Object p0) {}
    public void setUserStatusInfo(java.lang.Object p0) {}
    public void setUserType(java.lang.Object p0) {}
    public void setUserTypeList(java.lang.Object p0) {}
}
