// Stand-in for ThumbPlayer's global manager (SDK init, proxy switches, user info, log listener).
package com.tencent.thumbplayer.api;

import android.content.Context;

public class TPPlayerMgr {

    public interface OnLogListener {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }

    private static volatile boolean initialized;
    private static volatile String guid = "";
    private static volatile int platform;
    private static volatile boolean proxyEnable;
    private static volatile int proxyServiceType;
    private static volatile boolean debugEnable;
    private static volatile String outNetIp = "";
    private static volatile String host = "";
    private static volatile String upc = "";
    private static volatile int upcState;
    private static volatile String userId = "";
    private static volatile boolean vip;
    private static volatile OnLogListener logListener;

    public static void initSdk(Context context, String guid, int platform) {
        TPPlayerMgr.guid = guid == null ? "" : guid;
        TPPlayerMgr.platform = platform;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getGuid() {
        return guid;
    }

    public static int getPlatform() {
        return platform;
    }

    public static void setProxyEnable(boolean enable) {
        proxyEnable = enable;
    }

    public static boolean isProxyEnable() {
        return proxyEnable;
    }

    public static void setProxyServiceType(int type) {
        proxyServiceType = type;
    }

    public static int getProxyServiceType() {
        return proxyServiceType;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }

    public static OnLogListener getOnLogListener() {
        return logListener;
    }

    public static void setOutNetIP(String ip) {
        outNetIp = ip == null ? "" : ip;
    }

    public static void setHost(String configStr) {
        host = configStr == null ? "" : configStr;
    }

    public static String getHost() {
        return host;
    }

    public static void setUpcInfo(String userUpc, int state) {
        upc = userUpc == null ? "" : userUpc;
        upcState = state;
    }

    public static void setUserInfo(String id, boolean isVip) {
        userId = id == null ? "" : id;
        vip = isVip;
    }

    public static String getLibVersion(String lib) {
        return "stand-in";
    }

    public static String getThumbPlayerVersion() {
        return "stand-in";
    }
}
