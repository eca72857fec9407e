package com.qq.e.comm.plugin.config;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.SM;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Feature switches read from the cloud settings (SM). A switch is "on" when its integer value
 * equals the on-value the caller names; an unset switch takes the caller's default. Placement
 * (pos) forms look at the placement's value first. Before the SDK starts every read gives the
 * default.
 */
public class SwitchConfig {

    private static SM sm() {
        GDTADManager m = GDTADManager.getInstance();
        return m.isInitialized() ? m.getSM() : null;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    public static int getInteger(String key, int def) {
        SM sm = sm();
        return sm == null ? def : sm.getInteger(key, def);
    }

    public static int getInt(String key, int def) {
        return getInteger(key, def);
    }

    public static long getLong(String key, long def) {
        SM sm = sm();
        return sm == null ? def : sm.getLong(key, def);
    }

    public static int getIntForPlacement(String posId, String key, int def) {
        SM sm = sm();
        return sm == null ? def : sm.getIntegerForPlacement(key, posId, def);
    }

    public static int getInt(String posId, String key, int def) {
        return getIntForPlacement(posId, key, def);
    }

    public static int getInt(Object posId, String key, int def) {
        return getIntForPlacement(str(posId), key, def);
    }

    public static int getIntForPos(String posId, String key, int def) {
        return getIntForPlacement(posId, key, def);
    }

    public static int getPosInt(String posId, String key, int def) {
        return getIntForPlacement(posId, key, def);
    }

    public static String getString(String key, String def) {
        SM sm = sm();
        String v = sm == null ? null : sm.getString(key);
        return v == null ? def : v;
    }

    public static String getStringForPlacement(String posId, String key, String def) {
        SM sm = sm();
        Object v = sm == null ? null : sm.getForPlacement(key, posId);
        return v == null ? def : String.valueOf(v);
    }

    public static String getString(String posId, String key, String def) {
        return getStringForPlacement(posId, key, def);
    }

    public static String getString(Object posId, String key, String def) {
        return getStringForPlacement(str(posId), key, def);
    }

    public static String getString(Object posId, String key, Object def) {
        return getStringForPlacement(str(posId), key, str(def));
    }

    public static String getStringForPos(Object posId, String key, String def) {
        return getStringForPlacement(str(posId), key, def);
    }

    /** The comma-separated list under key, or the default list when unset. */
    public static Set<String> getStringSet(String key, String defaultCommaSeparated) {
        String v = getString(key, defaultCommaSeparated);
        Set<String> set = new HashSet<>();
        if (v != null) {
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    set.add(s.trim());
                }
            }
        }
        return set;
    }

    public static boolean isEnabled(String key, int def, int on) {
        return getInteger(key, def) == on;
    }

    public static boolean isOn(String key, int def, int on) {
        return isEnabled(key, def, on);
    }

    public static boolean isSwitchOn(String key, int def, int on) {
        return isEnabled(key, def, on);
    }

    public static boolean getSwitch(String key, int def, int on) {
        return isEnabled(key, def, on);
    }

    public static boolean getBoolean(String key, int def, int on) {
        return isEnabled(key, def, on);
    }

    public static boolean getGlobalSwitch(String key, int def, int on) {
        return isEnabled(key, def, on);
    }

    public static boolean isGlobalEnabled(String key, int def, int on) {
        return isEnabled(key, def, on);
    }

    public static boolean isEnabledForPlacement(String posId, String key, int def, int on) {
        return getIntForPlacement(posId, key, def) == on;
    }

    public static boolean isEnabled(String posId, String key, int def, int on) {
        return isEnabledForPlacement(posId, key, def, on);
    }

    public static boolean isOn(String posId, String key, int def, int on) {
        return isEnabledForPlacement(posId, key, def, on);
    }

    public static boolean isEnabledForPos(String posId, String key, int def, int on) {
        return isEnabledForPlacement(posId, key, def, on);
    }

    public static boolean isPosSwitchOn(String posId, String key, int def, int on) {
        return isEnabledForPlacement(posId, key, def, on);
    }

    public static boolean isSwitchOn(String posId, String key, int def, int on) {
        return isEnabledForPlacement(posId, key, def, on);
    }

    public static boolean isSwitchOnFor(String posId, String key, int def, int on) {
        return isEnabledForPlacement(posId, key, def, on);
    }

    /** Whether value is one of the comma-separated entries under key. */
    public static boolean listContains(String key, String value) {
        return value != null && getStringSet(key, "").contains(value);
    }

    public static boolean isEnabled(String key, String value) {
        return listContains(key, value);
    }

    public static boolean isAppIdInList(String key, String appId) {
        return listContains(key, appId);
    }

    public static int getClickRetryInterval() {
        return getInteger("clickRetryInterval", 300);
    }

    public static int getDowngradeMode(Object posId) {
        return getIntForPlacement(str(posId), "clickDowngradeMode", 0);
    }

    public static boolean allowAppContextStart(Object posId) {
        return getIntForPlacement(str(posId), "allowAppContextStart", 1) == 1;
    }

    public static boolean isAllowInjectClickIdIntoApk() {
        return isEnabled("allowInjectClickIdIntoApk", 0, 1);
    }

    public static boolean shouldRefreshTraceIdBeforeInstall() {
        return isEnabled("refreshTraceIdBeforeInstall", 0, 1);
    }

    public static boolean shouldUpdateTaskBeforeInstall() {
        return isEnabled("updateTaskBeforeInstall", 0, 1);
    }

    /** Whether a page may be started from the application context when the click gave none (on by default). */
    public static boolean allowAppContextStart(String posId) {
        return isPosSwitchOn(posId, "allowAppContextStart", 1, 1);
    }

    /** The placement's switch (its own value first, then the global one). */
    public static boolean getSwitch(String posId, String key, int def, int on) {
        return isPosSwitchOn(posId, key, def, on);
    }
}
