/*
 * Identifies the device vendor family by comparing Build.MANUFACTURER case-insensitively, and
 * classifies a ROM string by its upper-cased prefix.
 */
package com.lordaren.fireeye.crash.comm.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {
    public static boolean isManufacturer(String manufacturer) {
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    public static boolean isOppoManufacturer() {
        // Three manufacturer names count as this family, and a match on any of them returns true.
        return isManufacturer("oppo") || isManufacturer("oneplus") || isManufacturer("realme");
    }

    public static boolean isOppoROM(String rom) {
        // A null ROM yields false, and Locale.ROOT keeps the upper-casing independent of the
        // device language.
        return rom != null && (rom.toUpperCase(Locale.ROOT).startsWith("OPPO") || rom.toUpperCase(Locale.ROOT).startsWith("REALME"));
    }

    public static boolean isVivoManufacturer() {
        return isManufacturer("vivo");
    }

    public static boolean isVivoROM(String rom) {
        return rom != null && rom.toUpperCase(Locale.ROOT).startsWith("VIVO");
    }
}
