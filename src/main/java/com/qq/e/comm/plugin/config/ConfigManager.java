package com.qq.e.comm.plugin.config;

/**
 * Reads of the cloud settings in the form the playable and half-card code uses; the values are
 * the same as SwitchConfig's.
 */
public class ConfigManager {
    public static int getInteger(String key, int def) {
        return SwitchConfig.getInteger(key, def);
    }

    public static int getInt(String key, int def) {
        return SwitchConfig.getInteger(key, def);
    }

    public static boolean isIntegerConfigEqual(String key, int def, int expected) {
        return SwitchConfig.isEnabled(key, def, expected);
    }

    public static boolean isSwitchOn(String key, int def, int on) {
        return SwitchConfig.isEnabled(key, def, on);
    }

    public static boolean isPosSwitchOn(String posId, String key, int def, int on) {
        return SwitchConfig.isEnabledForPlacement(posId, key, def, on);
    }

    /** Whether the comma list of the setting holds the value. */
    public static boolean containsValue(String key, String value) {
        return SwitchConfig.listContains(key, value);
    }
}
