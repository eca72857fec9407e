package com.qq.e.tg.preload;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.dynamic2.BasePreloader;
import com.qq.e.comm.plugin.base.ad.dynamic2.DynamicJsBundlePreloader;
import com.qq.e.comm.plugin.base.ad.dynamic2.HippyPageDataPreloader;
import com.qq.e.comm.plugin.base.ad.dynamic2.PlayablePkgPreloader;
import com.qq.e.comm.plugin.base.ad.dynamic2.PluginPreloader;
import com.qq.e.comm.plugin.base.ad.dynamic2.VelenPreloader;
import com.qq.e.comm.plugin.base.ad.dynamic2.X5UaPreloader;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Preloads what a loaded ad's pages will need (offline page files, dynamic page data and js
 * bundles, playable packages, plugins, the web view's user agent), by running the ad through the
 * chain of preloaders in that order.
 */
public class AdPreloader {

    private static final AdPreloader INSTANCE = new AdPreloader();

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    /** The preloaders, in the order they run. */
    BasePreloader buildChain() {
        BasePreloader[] chain = {new VelenPreloader(), new HippyPageDataPreloader(), new DynamicJsBundlePreloader(),
                new PlayablePkgPreloader(), new PluginPreloader(), new X5UaPreloader()};
        for (int i = 0; i + 1 < chain.length; i++) {
            chain[i].setNext(chain[i + 1]);
        }
        return chain[0];
    }

    /**
     * Runs the preloaders over the ad (json text adData) of the placement posId. Answers false
     * when the ad is no json object or the placement is missing.
     */
    public boolean preloadAfterAdLoaded(Context context, String appId, String adData, String posId) {
        if (TextUtils.isEmpty(adData) || TextUtils.isEmpty(posId)) {
            return false;
        }
        JSONArray ads = new JSONArray();
        try {
            ads.put(new JSONObject(adData));
        } catch (Exception e) {
            GDTLogger.e("preloadAfterAdLoaded: ad is no json", e);
            return false;
        }
        GDTLogger.d("preload ad of app " + appId + " for " + posId);
        try {
            buildChain().preload(ads, posId);
        } catch (Throwable t) {
            GDTLogger.e("preloadAfterAdLoaded", t);
        }
        return true;
    }
}
