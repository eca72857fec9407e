package com.lordaren.push.desklyric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The overlay ("draw over other apps") permission the desk lyric needs.
 */
public final class FloatPermissionHelper {

    private FloatPermissionHelper() {
    }

    public static boolean isGranted(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context) {
        return isGranted(context);
    }

    /** Opens the system screen where the user grants the permission. */
    public static void requestPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent fallback = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(fallback);
        }
    }
}
