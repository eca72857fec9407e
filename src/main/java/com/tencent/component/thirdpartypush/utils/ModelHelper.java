package com.tencent.component.thirdpartypush.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor made this phone, from the build's manufacturer and brand.
 */
public class ModelHelper {

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    private static String brand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    }

    private static boolean is(String... names) {
        String m = manufacturer();
        String b = brand();
        for (String name : names) {
            if (m.equals(name) || b.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaoMi() {
        return is("xiaomi", "redmi");
    }

    /**
     * Honor phones, sold apart from Huawei since 2020.
     */
    public static boolean isHonor() {
        return is("honor");
    }

    public static boolean isHuaWei() {
        return is("huawei");
    }

    public static boolean isOppo() {
        return is("oppo", "oneplus", "realme");
    }

    public static boolean isVivo() {
        return is("vivo", "iqoo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }
}
