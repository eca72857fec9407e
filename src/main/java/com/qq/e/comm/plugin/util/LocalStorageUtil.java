package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

import java.util.Map;

/**
 * localStorage of dynamic templates, kept in the "gdt_dynamic_local_storage" preferences. Each
 * template has its own namespace: keys are stored as prefix + "_" + key. params carry "key" and,
 * for setItem, "value"; the callback gets the stored value (getItem, null when absent) or true,
 * and a failure (code 1) when the key is missing or there is no app context.
 */
public class LocalStorageUtil {
    static final String PREFS = "gdt_dynamic_local_storage";

    private static SharedPreferences prefs() {
        Context context = GDTADManager.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String fullKey(String prefix, JSONObject params) {
        String key = JsonUtil.optString(params, "key");
        return TextUtils.isEmpty(key) ? null : (prefix == null ? "" : prefix) + "_" + key;
    }

    private static void fail(DKMethodHandler.Callback callback, String msg) {
        if (callback != null) {
            callback.onFailure(1, msg);
        }
    }

    public static void setItem(String prefix, JSONObject params, DKMethodHandler.Callback callback) {
        SharedPreferences sp = prefs();
        String key = fullKey(prefix, params);
        if (sp == null || key == null) {
            fail(callback, "no key");
            return;
        }
        sp.edit().putString(key, JsonUtil.optString(params, "value")).apply();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public static void getItem(String prefix, JSONObject params, DKMethodHandler.Callback callback) {
        SharedPreferences sp = prefs();
        String key = fullKey(prefix, params);
        if (sp == null || key == null) {
            fail(callback, "no key");
            return;
        }
        if (callback != null) {
            callback.onResult(sp.getString(key, null));
        }
    }

    public static void removeItem(String prefix, JSONObject params, DKMethodHandler.Callback callback) {
        SharedPreferences sp = prefs();
        String key = fullKey(prefix, params);
        if (sp == null || key == null) {
            fail(callback, "no key");
            return;
        }
        sp.edit().remove(key).apply();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /** Removes every key of this template's namespace only. */
    public static void clear(String prefix, JSONObject params, DKMethodHandler.Callback callback) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            fail(callback, "no context");
            return;
        }
        String start = (prefix == null ? "" : prefix) + "_";
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            if (e.getKey().startsWith(start)) {
                editor.remove(e.getKey());
            }
        }
        editor.apply();
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
