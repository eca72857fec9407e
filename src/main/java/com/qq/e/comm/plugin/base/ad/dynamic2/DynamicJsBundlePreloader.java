/*
 * A chain node that ignores the ads array: when the position's enableCacheJsBundleVersion switch
 * is on, it asks the shared AdModelManager to cache the JS bundle version.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import com.qq.e.comm.plugin.base.ad.model.AdModelManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;

public class DynamicJsBundlePreloader extends BasePreloader {
    @Override
    public void doPreload(JSONArray ads, String posId) {
        if (SwitchConfig.isEnabled(posId, "enableCacheJsBundleVersion", 0, 1)) {
            GDTLogger.i("DynamicJsBundlePreloaderpreload cacheJsBundleVersion");
            AdModelManager.getInstance().cacheJsBundleVersion();
        }
    }
}
