/*
 * Keeps a map of heartbeat values in ConfigStore under one fixed key. updateHeartBeat loads the
 * whole map, changes one entry and saves the whole map back, and removeHeartBeat is that same
 * update with an empty value. The writers are static synchronized, so they lock the class and two
 * updates cannot interleave their load and save.
 */
package com.lordaren.push.app3;

import android.text.TextUtils;

import com.lordaren.push.monitor.ConfigStore;

import java.util.HashMap;
import java.util.Map;

public class HeartBeatStore {

    public static Map<String, Object> getHeartBeats() {
        return ConfigStore.load("last_app_heart_beat_map");
    }

    public static void removeHeartBeat(String key) {
        updateHeartBeat(key, "");
    }

    public static synchronized void clearHeartBeats() {
        ConfigStore.remove("last_app_heart_beat_map");
    }


    public static synchronized void updateHeartBeat(String key, String value) {
        Map<String, Object> heartBeats = getHeartBeats();
        if (heartBeats == null) {
            heartBeats = new HashMap();
        }
        // An empty or null value means remove the key. If the key is not present, the method
        // returns without saving.
        if (TextUtils.isEmpty(value)) {
            if (!heartBeats.containsKey(key)) {
                return;
            }
            heartBeats.remove(key);
        } else {
            heartBeats.put(key, value);
        }
        saveHeartBeats(heartBeats);
    }

    public static synchronized void saveHeartBeats(Map<String, Object> map) {
        ConfigStore.save("last_app_heart_beat_map", map);
    }
}
