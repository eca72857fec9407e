// Stand-in for the ad SDK's plugin preload module (the SDK engine, not part of this source): no plugin preloader is installed, so preloading is off.
package com.qq.e.comm.plugin.preload;

import org.json.JSONArray;

public class PreloadManager {
    public interface Preloader {
        void preload(JSONArray ads, String posId);
    }

    private static volatile Preloader preloader;

    public static boolean isEnabled() {
        return preloader != null;
    }

    public static Preloader getPreloader() {
        return preloader;
    }
}
