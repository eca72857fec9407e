/*
 * Stores push state such as a sec id, trace id, last upload time and named flags in one private
 * SharedPreferences file, shared through a lazily created singleton. The typed getters and setters
 * route through guarded helpers that fall back to defaults or skip the write when no preferences
 * are open or a key is empty. Writes are synchronized and committed with apply.
 */
package com.lordaren.push.util4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordaren.push.platform.EncodedStrings;

public class PushPrefs {

    public static PushPrefs instance;
    public SharedPreferences prefs = null;

    /**
     * A null context leaves prefs null, so every read returns its default and every write does
     * nothing.
     */
    public PushPrefs(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences(EncodedStrings.prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Only the first call's context is used; if it was null, the singleton keeps null prefs for
     * good.
     */
    public static PushPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (PushPrefs.class) {
                if (instance == null) {
                    instance = new PushPrefs(context);
                }
            }
        }
        return instance;
    }

    public final synchronized void putString2(String key, String value) {
        // An empty value is skipped, so setSecId("") leaves the stored sec id unchanged.
        if (prefs == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public final String getStringValue(String key, String defValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public final synchronized void putLong2(String key, Long value) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }

        // value is unboxed here, so a null Long throws NullPointerException.
        prefs.edit().putLong(key, value).apply();
    }

    public final synchronized void putBoolean2(String key, Boolean value) {
        if (prefs == null) {
            return;
        }

        // Unlike the string and long writers there is no key check, and a null Boolean fails on
        // unboxing.
        prefs.edit().putBoolean(key, value).apply();
    }

    public final boolean getBooleanValue(String key, boolean defValue) {
        if (prefs == null) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    public final long getLongValue(String key, long defValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return prefs.getLong(key, defValue);
    }

    public String getSecId() {
        return getStringValue("sec_id", "");
    }

    public void setSecId(String secId) {
        this.putString2("sec_id", secId);
    }

    public String getTraceId() {
        // Until a trace id is stored, readers get the ten-zero default.
        return getStringValue("trace_id", "0000000000");
    }

    public void setTraceId(String traceId) {
        this.putString2("trace_id", traceId);
    }

    public long getLastUploadTime() {
        // -1 stands for no upload time recorded yet, since stored times are millisecond values.
        return getLongValue("last_upload_time", -1L);
    }

    public void setLastUploadTime(long timeMs) {
        this.putLong2("last_upload_time", timeMs);
    }

    public boolean getBoolean(String keyName) {
        return getBooleanValue(keyName, false);
    }

    public void setBoolean(String keyName, boolean value) {
        this.putBoolean2(keyName, value);
    }
}
