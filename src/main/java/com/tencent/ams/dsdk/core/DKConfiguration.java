package com.tencent.ams.dsdk.core;

import com.tencent.ams.dsdk.fodder.BundleEventListener;

/**
 * Process-wide settings of the dynamic SDK the host makes: where the JS bundle config is requested
 * from and who hears about the bundle updates.
 */
public class DKConfiguration {
    private static volatile String sBundleConfigUrl;
    private static volatile BundleEventListener sBundleEventListener;
    private static volatile Class<?> sPlayerClass;

    public static String getBundleConfigUrl() {
        return sBundleConfigUrl;
    }

    public static void setBundleConfigUrl(String url) {
        sBundleConfigUrl = url;
    }

    public static BundleEventListener getBundleEventListener() {
        return sBundleEventListener;
    }

    public static void setBundleEventListener(BundleEventListener listener) {
        sBundleEventListener = listener;
    }

    /** The video player view class dynamic templates create for their video nodes. */
    public static Class<?> getPlayerClass() {
        return sPlayerClass;
    }

    public static void setPlayerClass(Class<?> playerClass) {
        sPlayerClass = playerClass;
    }
}
