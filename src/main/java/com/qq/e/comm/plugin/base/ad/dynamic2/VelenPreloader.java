/*
 * Preloads file resources through the Velen API for each ad that has a Velen preload URL.
 * doPreload needs both VelenHelper enabled and the velen_switch setting on. It then initialises
 * the API with the application context and calls preloadAd for each ad.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.velen.VelenHelper;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelenPreloader extends BasePreloader {
    private void preloadAd(JSONObject ad) {
        // Ads without a preload URL are skipped.
        if (VelenHelper.getVelenApi().getVelenPreloadUrl(ad) == null) {
            return;
        }
        VelenHelper.getVelenApi().preloadAdFileSource(ad);
    }

    @Override
    public void doPreload(JSONArray ads, String posId) {
        if (VelenHelper.isEnabled()) {
            if (SwitchConfig.isEnabled("velen_switch", 0, 1)) {
                if (JsonUtil.isEmpty(ads)) {
                    GDTLogger.d("VelenPreloader: adInfo is null");
                    return;
                }
                VelenHelper.getVelenApi().init(GDTADManager.getInstance().getAppContext().getApplicationContext());
                try {
                    for (int i = 0; i < ads.length(); i++) {
                        // getJSONObject throws on an entry that is not an object, which ends the
                        // loop for all later ads.
                        preloadAd(ads.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
