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
}
