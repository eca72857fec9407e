package com.qq.e.comm.plugin.tangramsplash.util;

import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;

/**
 * Values of the splash reports.
 */
public final class SplashDateUtil {
    private SplashDateUtil() {
    }

    /** The report value of a start type: "hot" for a hot launch, "cold" otherwise. */
    public static String getStartMode(int startType) {
        return startType == InteractiveAdCallback.START_HOT ? "hot" : "cold";
    }

    /** The report value of a flag: "1" for true, "0" for false. */
    public static String formatBoolean(boolean value) {
        return value ? "1" : "0";
    }
}
