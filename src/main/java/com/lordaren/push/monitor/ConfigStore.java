package com.lordaren.push.monitor;

import android.text.TextUtils;

import com.lordaren.push.view2.JsonUtils;
import com.lordaren.push.view2.SharedPrefsHelper;

import java.util.Map;

public class ConfigStore {

    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPrefsHelper.putPreference(com.lordaren.push.app2.AppContextHolder.getAppContext(), key, "");
    }

    public static Map<String, Object> load(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String jsonStr = SharedPrefsHelper.getPreference(com.lordaren.push.app2.AppContextHolder.getAppContext(), key, "");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return JsonUtils.toMap(jsonStr);
    }

    public static void save(String key, Map<String, Object> eventMap) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPrefsHelper.putPreference(com.lordaren.push.app2.AppContextHolder.getAppContext(), key, JsonUtils.toJson(eventMap));
    }
}
