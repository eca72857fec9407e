package com.lordaren.push.util;

import android.os.Build;

import com.lordaren.push.audio2.FlutterPrefs;

/**
 * The user's lock screen settings (from the Flutter preferences) combined with what the Android
 * version allows. {@link #init()} reads the preferences again.
 */
public final class SettingsFlags {

    public static final String KEY_LOCK_SCREEN = "lockScreenEnable";
    public static final String KEY_FORCE_LOCK_SCREEN = "forceLockScreenLaunch";
    public static final String KEY_KEEP_KEYGUARD = "lockScreenKeepKeyguard";

    private static volatile boolean lockScreen;
    private static volatile boolean forceLockScreen;
    private static volatile boolean keepKeyguard;

    private SettingsFlags() {
    }

    public static void init() {
        lockScreen = FlutterPrefs.getBoolean2(KEY_LOCK_SCREEN);
        forceLockScreen = FlutterPrefs.getBoolean2(KEY_FORCE_LOCK_SCREEN);
        keepKeyguard = FlutterPrefs.getBoolean2(KEY_KEEP_KEYGUARD);
    }

    /** The lock screen page is shown through a notification (full-screen intent). */
    public static boolean isNotificationLockScreen() {
        return lockScreen;
    }

    /** That notification needs its own channel (Android 8+). */
    public static boolean useLockScreenChannel() {
        return lockScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean forceLockScreenLaunch() {
        return forceLockScreen;
    }

    public static boolean shouldDismissKeyguard() {
        return !keepKeyguard;
    }

    /** Activity.setShowWhenLocked exists (Android 8.1+). */
    public static boolean shouldShowWhenLocked() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    /** Services must be started in the foreground (Android 8+). */
    public static boolean isForegroundServiceRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
