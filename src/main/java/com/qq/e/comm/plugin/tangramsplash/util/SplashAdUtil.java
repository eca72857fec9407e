package com.qq.e.comm.plugin.tangramsplash.util;

import com.qq.e.comm.plugin.util.VibrateUtil;
import com.qq.e.comm.util.GDTLogger;

/**
 * Small helpers of the splash ad.
 */
public final class SplashAdUtil {
    private SplashAdUtil() {
    }

    /** Sleeps the calling (background) thread; an interrupt ends the wait early and is kept. */
    public static void sleep(long millis) {
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            GDTLogger.w("SplashAdUtil sleep interrupted");
            Thread.currentThread().interrupt();
        }
    }

    /** Vibrates for the given time when the app may (VIBRATE permission); else nothing. */
    public static void vibrate(long millis) {
        VibrateUtil.vibrate(millis);
    }
}
