package com.qq.e.comm.managers.setting;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Settings manager: the cloud settings the ad server sends, kept as JSON in SharedPreferences.
 * Placement settings live under "placements" -> posId -> key and fall back to the global key.
 */
public class SM {
    private static final String PREF = "com.qq.e.sm";
    private static final String KEY = "cloud_setting";

    private final SharedPreferences prefs;
    private volatile JSONObject setting;

    public SM(Context context) {
        prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        JSONObject s;
        try {
            s = new JSONObject(prefs.getString(KEY, "{}"));
        } catch (Exception e) {
            s = new JSONObject();
        }
        setting = s;
    }

    /** Replaces the cloud settings with what the server sent and keeps them. */
    public void updateCloudSetting(JSONObject newSetting) {
        setting = newSetting == null ? new JSONObject() : newSetting;
        prefs.edit().putString(KEY, setting.toString()).apply();
    }

    public JSONObject getCloudSetting() {
        return setting;
    }

    public Object get(String key) {
        return setting.opt(key);
    }

    public String getString(String key) {
        Object v = setting.opt(key);
        return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
    }

    public int getInteger(String key, int def) {
        Object v = setting.opt(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt((String) v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public long getLong(String key, long def) {
        Object v = setting.opt(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public Object getForPlacement(String key, String posId) {
        JSONObject placements = setting.optJSONObject("placements");
        JSONObject pos = placements == null || posId == null ? null : placements.optJSONObject(posId);
        if (pos != null && pos.has(key)) {
            return pos.opt(key);
        }
        return setting.opt(key);
    }

    public int getIntegerForPlacement(String key, String posId, int def) {
        Object v = getForPlacement(key, posId);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt((String) v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
