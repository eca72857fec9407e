package com.qq.e.comm.plugin.base.ad.model;

public class AdItem {
    public java.lang.String getAdId() { return null; }
    public com.qq.e.comm.plugin.base.ad.AdType getAppId() { return null; }
    public java.lang.String getPosId() { return null; }
    public java.lang.String getTemplateId() { return null; }
}
