package com.lordaren.push.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Source of the device serial used as android id of DeviceInfo: Settings.Secure.ANDROID_ID.
 */
public class SerialSource {
    private final Context context;

    private SerialSource(Context context) {
        this.context = context;
    }

    public static SerialSource get(Context context) {
        return new SerialSource(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** The id, or "" when the system gives none. */
    @SuppressLint("HardwareIds")
    public String readSerial() {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }
}
