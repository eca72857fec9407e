package com.qq.e.comm.plugin.util;

/**
 * What the host overrides about itself for the ad SDK's dynamic pages: an app name and version in
 * place of the installed ones (each used only while enabled), and whether custom config / template
 * urls of the dynamic SDK are used.
 */
public class AppInfoUtil {
    private static volatile String sOverrideAppName;
    private static volatile boolean sOverrideAppNameEnabled;
    private static volatile String sOverrideAppVersion;
    private static volatile boolean sOverrideAppVersionEnabled;
    private static volatile boolean sCustomConfigUrlEnabled;
    private static volatile boolean sCustomTemplateUrlEnabled;

    public static String getOverrideAppName() {
        return sOverrideAppName;
    }

    public static boolean isOverrideAppNameEnabled() {
        return sOverrideAppNameEnabled;
    }

    /** Sets the app name to report; null clears the override. */
    public static void setOverrideAppName(String appName, boolean enabled) {
        sOverrideAppName = appName;
        sOverrideAppNameEnabled = enabled;
    }

    public static String getOverrideAppVersion() {
        return sOverrideAppVersion;
    }

    public static boolean isOverrideAppVersionEnabled() {
        return sOverrideAppVersionEnabled;
    }

    /** Sets the app version to report; null clears the override. */
    public static void setOverrideAppVersion(String appVersion, boolean enabled) {
        sOverrideAppVersion = appVersion;
        sOverrideAppVersionEnabled = enabled;
    }

    public static boolean isCustomConfigUrlEnabled() {
        return sCustomConfigUrlEnabled;
    }

    public static void setCustomConfigUrlEnabled(boolean enabled) {
        sCustomConfigUrlEnabled = enabled;
    }

    public static boolean isCustomTemplateUrlEnabled() {
        return sCustomTemplateUrlEnabled;
    }

    public static void setCustomTemplateUrlEnabled(boolean enabled) {
        sCustomTemplateUrlEnabled = enabled;
    }
}
