/*
 * Starts a service from a Context and Intent, using startForegroundService when
 * SettingsFlags.isForegroundServiceRequired() is true and startService otherwise. Null arguments
 * return silently, and exceptions from either start call are logged under TAG and swallowed.
 */
package com.lordaren.push.playback2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lordaren.push.log.PushLog;
import com.lordaren.push.util.SettingsFlags;

public final class ServiceCompat {

    public static void startServiceCompat(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        if (SettingsFlags.isForegroundServiceRequired()) {
            startForegroundCompat(context, intent);
        } else {
            startPlainService(context, intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void startForegroundCompat(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        try {
            // Android expects a service started this way to call startForeground soon after, or
            // the system stops it.
            context.startForegroundService(intent);
        } catch (Exception e) {
            PushLog.error(TAG, "startForegroundService failed, intent = " + intent);
        }
    }

    public static void startPlainService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        try {
            // On newer Android this can throw IllegalStateException while the app is in the
            // background; it is only logged, and the caller gets no signal.
            context.startService(intent);
        } catch (Exception e) {
            PushLog.error(TAG, "startService failed, intent = " + intent);
        }
    }

    private static final String TAG = "ServiceCompatUtils";
}
