/*
 * Lazily caches two device values in static volatile fields behind synchronized getters: the model
 * name from Build and the Android ID read through the context's content resolver.
 */
package com.lordaren.push.eo;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceProps {
    public static volatile String deviceModel;
    public static volatile String androidId;

    /**
     * The first call stores Build.MODEL, or an empty string when it is null, so later calls return
     * the cached value without reading Build again.
     */
    public static synchronized String getDeviceModel() {
        if (deviceModel == null) {
            deviceModel = Build.MODEL;
            if (deviceModel == null) {
                deviceModel = "";
            }
        }
        return deviceModel;
    }

    public static synchronized String getAndroidId(Context context) {
        if (androidId == null) {
            try {
                ContentResolver resolver = context.getContentResolver();
                androidId = Settings.System.getString(resolver, Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            // A failed or null lookup is cached as an empty string, so the read is not tried again
            // on later calls.
            if (androidId == null) {
                androidId = "";
            }
        }
        return androidId;
    }

    /**
     * Only a non-empty ID replaces the cached value; null or an empty string leaves it unchanged,
     * and this setter is not synchronized.
     */
    public static void setAndroidId(String id) {
        if (id == null || id.equals("")) {
            return;
        }
        androidId = id;
    }
}
