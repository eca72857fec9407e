package com.qq.e.comm.plugin.base.ad.model;

public class AppSplashInfo {
    public com.qq.e.comm.plugin.monitor.param.StatParam getErrorCode() { return null; }
    public boolean isDisableAppSplash() { return false; }
}
