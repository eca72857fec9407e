package com.lordaren.push.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The "draw over other apps" permission.
 */
public final class FloatingPermissionUtils {

    private FloatingPermissionUtils() {
    }

    public static boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** True when the app may not draw over other apps. */
    public static boolean isDenied(Context context) {
        return !isGranted(context);
    }
}
