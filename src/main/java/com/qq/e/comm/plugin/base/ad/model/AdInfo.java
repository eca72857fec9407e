package com.qq.e.comm.plugin.base.ad.model;

public class AdInfo {
    public java.lang.String getPosId() { return null; }
    public java.lang.String getTraceId() { return null; }
    public java.lang.String getVideoUrl() { return null; }
}
