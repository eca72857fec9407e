// Stand-in for ThumbPlayer's global config (platform, proxy dirs, report switch).
package com.tencent.thumbplayer.config;

public class TPPlayerConfig {
    private static volatile int platform;
    private static volatile String proxyCacheDir = "";
    private static volatile String proxyDataDir = "";
    private static volatile boolean newReportEnable;

    public static void setPlatform(int value) {
        platform = value;
    }

    public static int getPlatform() {
        return platform;
    }

    public static void setProxyCacheDir(String dir) {
        proxyCacheDir = dir;
    }

    public static String getProxyCacheDir() {
        return proxyCacheDir;
    }

    public static void setProxyDataDir(String dir) {
        proxyDataDir = dir;
    }

    public static String getProxyDataDir() {
        return proxyDataDir;
    }

    public static void setNewReportEnable(boolean enable) {
        newReportEnable = enable;
    }

    public static boolean getNewReportEnable() {
        return newReportEnable;
    }
}
