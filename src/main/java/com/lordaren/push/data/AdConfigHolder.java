package com.lordaren.push.data;

import com.norratra.ad.core.InitParams;
import com.norratra.ad.core.LoadAdParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad parameters Dart sends with initTmeAd / updateTmeAdParams, kept for the whole process: the
 * SDK's init parameters are built from them, and every ad request starts from them.
 */
public final class AdConfigHolder {

    /** Dart asked for the ad SDK's test environment ("useTestEnv"). */
    public static volatile boolean useTestEnv = false;

    private static final Map<String, Object> ARGS = new ConcurrentHashMap<>();

    private AdConfigHolder() {
    }

    public static void applyInitArgs(Map<String, Object> args) {
        ARGS.clear();
        putAll(args);
        useTestEnv = getBoolean(ARGS, "useTestEnv", false);
    }

    public static void applyUserArgs(Map<String, Object> args) {
        putAll(args);
    }

    private static void putAll(Map<String, Object> args) {
        if (args == null) {
            return;
        }
        for (Map.Entry<String, Object> e : args.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                ARGS.put(e.getKey(), e.getValue());
            }
        }
    }

    public static InitParams getInitParams() {
        InitParams.Builder b = new InitParams.Builder()
                .enableLog(getBoolean(ARGS, "enableLog", false))
                .debugMode(getBoolean(ARGS, "debug", false))
                .userId(getString(ARGS, "userId", ""))
                .setAndroidId(getString(ARGS, "androidId", ""))
                .setQimei(getString(ARGS, "qimei", ""))
                .setQimeiVersion(getString(ARGS, "qimeiVersion", ""))
                .loginType(getString(ARGS, "loginType", "unknown"))
                .loginOpenid(getString(ARGS, "loginOpenId", ""))
                .loginAppId(getString(ARGS, "loginAppId", ""))
                .setMemberLevel(getInt(ARGS, "memberLevel", 0));
        return b.build();
    }

    public static LoadAdParams.Builder newLoadParamsBuilder() {
        return new LoadAdParams.Builder()
                .loginType(getString(ARGS, "loginType", "unknown"))
                .loginOpenId(getString(ARGS, "loginOpenId", ""))
                .loginAppId(getString(ARGS, "loginAppId", ""))
                .uid(getString(ARGS, "userId", ""))
                .uin(getString(ARGS, "uin", ""))
                .oaid(getString(ARGS, "oaid", ""));
    }

    public static String getString(Map<?, ?> params, String key, String def) {
        Object v = params == null ? null : params.get(key);
        return v == null ? def : v.toString();
    }

    public static boolean getBoolean(Map<?, ?> params, String key, boolean def) {
        Object v = params == null ? null : params.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        return v == null ? def : Boolean.parseBoolean(v.toString());
    }

    public static int getInt(Map<?, ?> params, String key, int def) {
        Object v = params == null ? null : params.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
