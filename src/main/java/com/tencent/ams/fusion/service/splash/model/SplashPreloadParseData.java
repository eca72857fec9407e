package com.tencent.ams.fusion.service.splash.model;

public class SplashPreloadParseData {
    public java.lang.String getPlacementId() { return null; }
    public java.util.Map<java.lang.String,com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo> getPreloadInfos() { return null; }
}
