package com.qq.e.comm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;

/**
 * The SDK's key/value store in the app's SharedPreferences (file "com.qq.e.sdkconfig" unless a
 * file name is given). Before the SDK starts there is no context: reads give the default, writes
 * are dropped.
 */
public class SharedPreferencedUtil {
    private static final String DEFAULT_SP = "com.qq.e.sdkconfig";

    private static SharedPreferences sp(String name) {
        Context c = GDTADManager.getInstance().getAppContext();
        return c == null ? null : c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        SharedPreferences sp = sp(DEFAULT_SP);
        return sp == null ? def : sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = sp(DEFAULT_SP);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getInt(String key, int def) {
        SharedPreferences sp = sp(DEFAULT_SP);
        return sp == null ? def : sp.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = sp(DEFAULT_SP);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void remove(String key) {
        SharedPreferences sp = sp(DEFAULT_SP);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    /** (found, value) from the named file. */
    public static Pair<Boolean, String> getStringWithSpName(String spName, String key) {
        SharedPreferences sp = sp(spName);
        if (sp == null || !sp.contains(key)) {
            return new Pair<>(false, null);
        }
        return new Pair<>(true, sp.getString(key, null));
    }

    public static boolean putStringWithSpName(String spName, String key, String value) {
        SharedPreferences sp = sp(spName);
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public static boolean removeWithSpName(String spName, String key) {
        SharedPreferences sp = sp(spName);
        return sp != null && sp.edit().remove(key).commit();
    }

    public static boolean clearWithSpName(String spName) {
        SharedPreferences sp = sp(spName);
        return sp != null && sp.edit().clear().commit();
    }
}
