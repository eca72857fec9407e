package com.qq.e.comm.managers.setting;

import com.qq.e.comm.managers.status.DeviceInfoSetting;
import com.qq.e.comm.managers.status.TGDeviceInfo;
import com.qq.e.comm.pi.CustomLandingPageListener;
import com.qq.e.comm.pi.DarkModeListener;
import com.qq.e.comm.pi.ITangramApkInstaller;
import com.qq.e.tg.download.interfaces.ITangramAPKDownloadListener;

/**
 * Process-wide settings the host app gives the ad SDK before or after start.
 */
public class GlobalSetting {
    private static volatile DeviceInfoSetting deviceInfoSetting;
    private static volatile TGDeviceInfo tgDeviceInfo;
    private static volatile CustomLandingPageListener customLandingPageListener;
    private static volatile DarkModeListener darkModeListener;
    private static volatile ITangramApkInstaller tangramApkInstaller;
    private static volatile String customDynamicViewClassName;
    private static volatile String customUa;
    private static volatile boolean agreePrivacyStrategy;

    public static DeviceInfoSetting getDeviceInfoSetting() {
        return deviceInfoSetting;
    }

    public static void setDeviceInfoSetting(DeviceInfoSetting setting) {
        deviceInfoSetting = setting;
    }

    public static TGDeviceInfo getTGDeviceInfo() {
        return tgDeviceInfo;
    }

    public static void setTGDeviceInfo(TGDeviceInfo info) {
        tgDeviceInfo = info;
    }

    public static CustomLandingPageListener getCustomLandingPageListener() {
        return customLandingPageListener;
    }

    public static void setCustomLandingPageListener(CustomLandingPageListener listener) {
        customLandingPageListener = listener;
    }

    public static DarkModeListener getDarkModeListener() {
        return darkModeListener;
    }

    public static void setDarkModeListener(DarkModeListener listener) {
        darkModeListener = listener;
    }

    public static ITangramApkInstaller getTangramApkInstaller() {
        return tangramApkInstaller;
    }

    public static void setTangramApkInstaller(ITangramApkInstaller installer) {
        tangramApkInstaller = installer;
    }

    public static String getCustomDynamicViewClassName() {
        return customDynamicViewClassName;
    }

    /** Name as the host calls it (sic). */
    public static void setCustomDyanmicViewClassName(String className) {
        customDynamicViewClassName = className;
    }

    public static String getCustomUa() {
        return customUa;
    }

    public static void setCustomUa(String ua) {
        customUa = ua;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    private static volatile ITangramAPKDownloadListener apkDownloadListener;

    /** One listener at a time: a new one replaces the last. */
    public static void registerTangramAPKDownloadListener(ITangramAPKDownloadListener listener) {
        apkDownloadListener = listener;
    }

    public static void unregisterTangramAPKDownloadListener() {
        apkDownloadListener = null;
    }

    public static ITangramAPKDownloadListener getTangramAPKDownloadListener() {
        return apkDownloadListener;
    }
}
