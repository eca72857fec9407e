package com.lordaren.push.config;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.audio2.ServerConfigStore;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote3.UserManager;

/**
 * Loads the app config Dart persisted (the "appConfig" JSON in the Flutter preferences, else the
 * server config store's copy) at start and applies it to the user settings the player reads.
 */
public final class ConfigLoader {

    private static final String KEY = "appConfig";
    private static volatile String loaded = "";

    private ConfigLoader() {
    }

    public static void load() {
        String json = FlutterPrefs.getString(KEY, "");
        if (json.isEmpty()) {
            String stored = ServerConfigStore.INSTANCE.getString(KEY);
            json = stored == null ? "" : stored;
        }
        loaded = json;
        PushLog.info("ConfigLoader", "loaded app config, " + json.length() + " chars");
    }

    public static void apply() {
        if (!loaded.isEmpty()) {
            UserManager.getInstance().setAppConfig(loaded);
        }
    }
}
