package com.qq.e.comm.plugin.util;

public class AppInfoUtil {
    public static java.lang.String getOverrideAppName() { return null; }
    public static java.lang.String getOverrideAppVersion() { return null; }
    public static boolean isCustomConfigUrlEnabled() { return false; }
    public static boolean isCustomTemplateUrlEnabled() { return false; }
    public static boolean isOverrideAppNameEnabled() { return false; }
    public static boolean isOverrideAppVersionEnabled() { return false; }
}
