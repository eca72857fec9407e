package com.qq.e.comm.plugin.base.ad.model;

public class HotAreaCarouselItem {
    public com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo getAreaInfo() { return null; }
}
