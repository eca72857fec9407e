package com.tencent.ams.fusion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The fusion splash SDK's small key-value store ("fusion_sdk_sp"); reads give the fallback until init ran.
 */
public class FusionSharedPreferencesUtil {
    private static final String NAME = "fusion_sdk_sp";
    private static volatile SharedPreferences sPreferences;

    public static void init(Context context) {
        if (context != null) {
            sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key, String fallback) {
        SharedPreferences preferences = sPreferences;
        return preferences == null ? fallback : preferences.getString(key, fallback);
    }

    public static void putString(String key, String value) {
        SharedPreferences preferences = sPreferences;
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
