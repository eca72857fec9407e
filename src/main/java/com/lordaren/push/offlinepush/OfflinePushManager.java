package com.lordaren.push.offlinepush;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.device2.DeviceInfo;
import com.lordaren.push.device2.Factory;

/**
 * Offline (vendor) push: the switch and the vendor channel of this device. No vendor push SDK is
 * bundled in this build, so init only records the device's vendor and the switch; vendor tokens
 * reach the SDK through OfflinePushService.reportToken when a vendor channel delivers one.
 */
public class OfflinePushManager {
    private static final String TAG = "OfflinePushManager";
    private static volatile Context context;
    private static volatile boolean initialized;

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        initialized = true;
        Factory factory = DeviceInfo.getFactory();
        LogUtil.i(TAG, "init: factory = " + factory + ", enabled = " + isEnabled() + ", vendor channel bundled = false");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static SharedPreferences prefs() {
        if (context == null) {
            throw new IllegalStateException("OfflinePushManager.init() not called");
        }
        return context.getSharedPreferences("tme_offline_push", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return context != null && prefs().getBoolean("enabled", true);
    }

    public static void enable() {
        prefs().edit().putBoolean("enabled", true).apply();
        LogUtil.i(TAG, "enable");
    }

    public static void disable() {
        prefs().edit().putBoolean("enabled", false).apply();
        LogUtil.i(TAG, "disable");
    }

    public static void requestOppoNotificationPermission() {
        if (DeviceInfo.getFactory() != Factory.EFactoryOppo) {
            LogUtil.i(TAG, "requestOppoNotificationPermission: not an OPPO device");
            return;
        }
        LogUtil.w(TAG, "requestOppoNotificationPermission: OPPO push SDK not bundled");
    }
}
