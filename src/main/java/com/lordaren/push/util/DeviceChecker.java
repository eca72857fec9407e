package com.lordaren.push.util;

import android.os.Build;

/**
 * Device quirks the player's notification, lock screen and media session code works around,
 * decided from the maker and the Android version.
 */
public final class DeviceChecker {

    private DeviceChecker() {
    }

    static String maker() {
        String m = Build.MANUFACTURER;
        return m == null ? "" : m.toLowerCase();
    }

    public static boolean isVivo() {
        return maker().contains("vivo");
    }

    public static boolean isXiaomi() {
        String m = maker();
        return m.contains("xiaomi") || m.contains("redmi");
    }

    public static boolean isHuawei() {
        String m = maker();
        return m.contains("huawei") || m.contains("honor");
    }

    /** The car/vivo media browsing is offered only on vivo devices. */
    public static boolean isSupportedDevice() {
        return isVivo();
    }

    /** Xiaomi devices need the lock screen page started directly, not only by full-screen intent. */
    public static boolean needsLockScreenLaunch() {
        return isXiaomi();
    }

    /** vivo's lyric display drops updates that come too fast. */
    public static boolean needDelayLyricUpdate() {
        return isVivo();
    }

    /** Huawei/Honor render colourised media notifications badly. */
    public static boolean disallowColorized() {
        return isHuawei();
    }

    /** The system media notification style is available (Android 7+). */
    public static boolean detectNotificationStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
