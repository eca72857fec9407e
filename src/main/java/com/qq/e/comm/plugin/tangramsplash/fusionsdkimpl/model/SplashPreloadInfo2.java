package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

public class SplashPreloadInfo2 {
    public java.util.List<com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService.SplashOrder> brandAdList;
    public java.lang.Object date;
    public java.util.List<com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService.SplashOrder> effectAdList;
    public java.lang.Object effectOrderList;
    public java.lang.Object orderList;
    public java.lang.Object previewOrder;
    public java.lang.Object specialOrder;
}
