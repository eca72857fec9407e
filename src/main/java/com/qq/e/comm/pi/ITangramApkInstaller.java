package com.qq.e.comm.pi;

/**
 * Host-provided APK installer; returns whether it took the install.
 */
public interface ITangramApkInstaller {
    boolean installApk(String apkPath);
}
