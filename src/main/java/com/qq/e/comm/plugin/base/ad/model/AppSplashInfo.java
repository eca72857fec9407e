package com.qq.e.comm.plugin.base.ad.model;

/**
 * The app-level splash switch of a selection: whether the app turned the splash off, and the error
 * code of reading that switch (0 = read fine).
 */
public class AppSplashInfo {
    private final boolean disableAppSplash;
    private final int errorCode;

    public AppSplashInfo(boolean disableAppSplash, int errorCode) {
        this.disableAppSplash = disableAppSplash;
        this.errorCode = errorCode;
    }

    public boolean isDisableAppSplash() {
        return disableAppSplash;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
