package com.qq.e.comm.plugin.tangramsplash.util;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.util.DensityUtil;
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

    /**
     * Whether a colour put behind the splash image (e.g. while the flip card turns it) must be taken
     * away again once the image is back at rest: on a screen longer than the 9:16 splash image the
     * image cannot cover the screen, so the colour would stay visible around it.
     */
    public static boolean needClearBackground(Context context) {
        return context != null && DensityUtil.getScreenRatio(context) > 16f / 9f;
    }

    /**
     * Whether the splash shows in a window sharing the screen (multi-window) rather than on the whole
     * screen; only an activity can tell, any other context counts as the whole screen.
     */
    public static boolean isWindowMode(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /** Vibrates for the given time when the app may (VIBRATE permission); else nothing. */
    public static void vibrate(long millis) {
        VibrateUtil.vibrate(millis);
    }

    /** Whether the ad's easter egg animation has items that each name a picture of a positive size. */
    public static boolean isPlayInfoValid(AdData adData) {
        InteractiveInfo.AnimationInfo info = adData != null ? adData.getEasterEggAnimationInfo() : null;
        return info != null && info.isValid();
    }
}
