// Stand-in for the Huawei push SDK wrapper (vendor push SDK, outside code): there is no vendor push service here, so no token or push is ever delivered.
package com.tencent.component.thirdpartypush.huaweipush;

import com.tencent.component.thirdpartypush.utils.LogUtils;

/**
 * Registers with the Huawei push service; tokens and pushes would reach the app through
 * PushNotify.sendRegisterToken / sendPush.
 */
public class HWPushManager {
    private static final String TAG = "HWPushManager";
    private static volatile boolean registered;

    public static void init() {
        registered = true;
        LogUtils.i(TAG, "init: Huawei push service not present, no token will arrive");
    }

    public static void uninit() {
        registered = false;
        LogUtils.i(TAG, "uninit");
    }

    public static boolean isRegistered() {
        return registered;
    }
}
