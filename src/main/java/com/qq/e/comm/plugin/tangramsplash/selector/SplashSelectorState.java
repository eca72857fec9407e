package com.qq.e.comm.plugin.tangramsplash.selector;

public class SplashSelectorState {
    public com.qq.e.comm.plugin.base.ad.AdType appId;
    public java.lang.Object placementId;
    public java.lang.Object requestModel;
    public java.lang.Object signature;
}
