package com.qq.e.comm.plugin.apkdownloader;

/**
 * Hears how the install of a downloaded APK ends.
 */
public interface InstallListener {
    void onInstallSuccess(String pkgName);

    void onInstallFailed(String pkgName, int errorCode, String errorMsg);
}
