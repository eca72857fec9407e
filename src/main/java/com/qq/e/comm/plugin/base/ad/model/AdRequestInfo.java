package com.qq.e.comm.plugin.base.ad.model;

public class AdRequestInfo {
    public com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData adData;
    public AdRequestInfo() {}
    public AdRequestInfo(java.lang.String p0, com.qq.e.comm.plugin.base.ad.AdType p1, java.lang.String p2) {}
    public void onFail(int p0) {}
    public void onFailed(int p0) {}
    public void onFailure(com.qq.e.comm.plugin.base.ad.request.error.AdLoadException p0) {}
    public void onFailure(int p0) {}
    public void onSuccess() {}
    public void onSuccess(org.json.JSONObject p0) {}
}
