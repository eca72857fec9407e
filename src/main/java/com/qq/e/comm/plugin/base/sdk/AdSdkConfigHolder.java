package com.qq.e.comm.plugin.base.sdk;

public class AdSdkConfigHolder {
    public static com.qq.e.comm.plugin.base.sdk.AdSdkConfigHolder getInstance() { return null; }
    public boolean isDynamicSupported() { return false; }
}
