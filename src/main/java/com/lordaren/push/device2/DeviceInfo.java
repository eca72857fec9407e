package com.lordaren.push.device2;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the device vendor from Build.MANUFACTURER / BRAND.
 */
public class DeviceInfo {
    public static Factory getFactory() {
        String m = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        if (m.contains("honor")) {
            return Factory.EFactoryHonor;
        }
        if (m.contains("huawei")) {
            return Factory.EFactoryHuawei;
        }
        if (m.contains("xiaomi") || m.contains("redmi")) {
            return Factory.EFactoryXiaomi;
        }
        if (m.contains("oppo") || m.contains("realme")) {
            return Factory.EFactoryOppo;
        }
        if (m.contains("vivo")) {
            return Factory.EFactoryVivo;
        }
        if (m.contains("meizu")) {
            return Factory.EFactoryMeizu;
        }
        if (m.contains("oneplus")) {
            return Factory.EFactoryOnePlus;
        }
        if (m.contains("samsung")) {
            return Factory.EFactorySamsung;
        }
        return Factory.EFactoryOther;
    }
}
