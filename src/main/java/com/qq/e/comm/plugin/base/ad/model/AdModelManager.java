package com.qq.e.comm.plugin.base.ad.model;

public class AdModelManager {
    public void cacheAd(org.json.JSONObject p0) {}
    public void cacheJsBundleVersion() {}
    public void clear() {}
    public static com.qq.e.comm.plugin.base.ad.model.AdModelManager getInstance() { return null; }
    public java.lang.String getJsVersion(java.lang.String p0) { return null; }
    public java.lang.Object getModel() { return null; }
    public java.lang.Object getRhJsVersion(java.lang.String p0) { return null; }
    public java.lang.Object getVTemplateJsVersion() { return null; }
    public void onLoadStart() {}
}
