/*
 * A chain node that hands the ads and position id to PreloadManager's preloader, but only while
 * PreloadManager reports it is enabled.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import com.qq.e.comm.plugin.preload.PreloadManager;

import org.json.JSONArray;

public class PluginPreloader extends BasePreloader {
    @Override
    public void doPreload(JSONArray ads, String posId) {
        if (PreloadManager.isEnabled()) {
            PreloadManager.getPreloader().preload(ads, posId);
        }
    }
}
