package com.qq.e.comm.plugin.util;

import android.os.Build;
import android.text.TextUtils;

import com.qq.e.comm.plugin.config.SwitchConfig;

import java.util.Locale;

/**
 * Device filters of the playable ads, from cloud settings: the playable switch, CPU ABIs to leave
 * out ("x86,armeabi") and OS versions with brands to leave out ("34,36&amp;Xiaomi,Redmi", entries
 * split by ';', an empty side matching any).
 */
public class DeviceFilterUtil {
    public static boolean isPlayableAdEnabled() {
        return SwitchConfig.isEnabled("playableAdEnable", 0, 1);
    }

    /** The device's main ABI is in the setting's list (the default list when unset). */
    public static boolean matchCpuAbi(String posId, String key, String defaultList) {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return inList(SwitchConfig.getString(posId, key, defaultList), abi);
    }

    public static boolean matchBrandOrOsVersion(String posId, String key, String defaultValue) {
        return matchOsVersionAnd(SwitchConfig.getString(posId, key, defaultValue), Build.BRAND);
    }

    private static boolean matchOsVersionAnd(String config, String device) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        for (String entry : config.split(";")) {
            String[] parts = entry.split("&", -1);
            String versions = parts[0];
            String brands = parts.length > 1 ? parts[1] : "";
            if (TextUtils.isEmpty(versions) && TextUtils.isEmpty(brands)) {
                continue;
            }
            boolean versionOk = TextUtils.isEmpty(versions) || inList(versions, String.valueOf(Build.VERSION.SDK_INT));
            boolean brandOk = TextUtils.isEmpty(brands) || inList(brands, device);
            if (versionOk && brandOk) {
                return true;
            }
        }
        return false;
    }

    /** Same form as matchBrandOrOsVersion, with device models instead of brands; no default. */
    public static boolean matchModelOrOsVersion(String posId, String key) {
        return matchOsVersionAnd(SwitchConfig.getString(posId, key, ""), Build.MODEL);
    }

    private static boolean inList(String commaList, String value) {
        if (TextUtils.isEmpty(commaList) || TextUtils.isEmpty(value)) {
            return false;
        }
        for (String item : commaList.split(",")) {
            if (item.trim().toLowerCase(Locale.ROOT).equals(value.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
