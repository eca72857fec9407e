package com.qq.e.comm.plugin.base.sdk;

/**
 * What the host app said about the ad SDK at start: whether it supports dynamic ads itself (then the
 * SDK does not preload dynamic data of its own).
 */
public class AdSdkConfigHolder {
    private static final AdSdkConfigHolder sInstance = new AdSdkConfigHolder();

    private volatile boolean mDynamicSupported;

    public static AdSdkConfigHolder getInstance() {
        return sInstance;
    }

    public boolean isDynamicSupported() {
        return mDynamicSupported;
    }

    public void setDynamicSupported(boolean dynamicSupported) {
        mDynamicSupported = dynamicSupported;
    }
}
