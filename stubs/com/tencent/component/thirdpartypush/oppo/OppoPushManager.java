// Stand-in for the OPPO push SDK wrapper (vendor push SDK, outside code): there is no vendor push service here, so no token or push is ever delivered.
package com.tencent.component.thirdpartypush.oppo;

import com.tencent.component.thirdpartypush.utils.LogUtils;

/**
 * Registers with the OPPO push service; tokens and pushes would reach the app through
 * PushNotify.sendRegisterToken / sendPush.
 */
public class OppoPushManager {
    private static final String TAG = "OppoPushManager";
    private static volatile boolean registered;

    public static void init() {
        registered = true;
        LogUtils.i(TAG, "init: OPPO push service not present, no token will arrive");
    }

    public static void uninit() {
        registered = false;
        LogUtils.i(TAG, "uninit");
    }

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Asks the vendor service to show its notification permission dialog; without it nothing is shown.
     */
    public static void requestNotificationPermission() {
        LogUtils.i(TAG, "requestNotificationPermission: no vendor push service");
    }
}
