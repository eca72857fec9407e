package com.tencent.ams.fusion.service.splash.data.impl;

public class SplashRealTimeResponseImpl extends com.tencent.ams.fusion.service.splash.data.SplashRealTimeResponse {
    public void setResult(java.util.List<com.qq.e.comm.plugin.base.ad.model.AdData> p0) {}
}
