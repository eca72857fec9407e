package com.lordaren.push.util;

import com.lordaren.push.audio2.FlutterPrefs;

/**
 * Reads the remote-config values that the Dart side stores in the Flutter preferences.
 */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static boolean getBoolean(String key) {
        return FlutterPrefs.getBooleanWithDefault(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return FlutterPrefs.getBooleanWithDefault(key, def);
    }

    public static String getString(String key, String def) {
        return FlutterPrefs.getString(key, def);
    }

    public static long getConfigValue(String key, long def) {
        return FlutterPrefs.getIntWithFallback(key, def);
    }
}
