package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl;

public class SplashSelectorState extends com.qq.ads.comm.plugin.tangramsplash.report.SplashSelectorState {
    public java.lang.Object actionName;
    public boolean loadParams;
    public com.qq.e.comm.plugin.report.param.StatParam posId;
    public com.qq.e.comm.plugin.base.ad.AdType traceId;
}
