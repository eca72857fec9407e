package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

public class SplashPreloadResult {
    public void setPreloadInfo(com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.SplashPreloadInfo2 p0) {}
}
