package com.tencent.ams.fusion.service.splash.data.cache;

public class SplashCacheDataRequest {
    public com.qq.e.comm.plugin.base.ad.AdType getAppId() { return null; }
    public java.lang.String getPlacementId() { return null; }
    public boolean isHotLaunch() { return false; }
}
