package com.qq.e.comm.plugin.tangramrewardvideo.fetch.model;

public class FetchParams {
    public java.lang.Object adSelectType;
    public java.lang.Object fetchCount;
    public com.qq.e.comm.constants.LoadAdParams loadAdParams;
    public boolean selectAllAds;
}
