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
    private void preloadAd(JSONObject jSONObject) {
        if (VelenHelper.getVelenApi().getVelenPreloadUrl(jSONObject) == null) {
            return;
        }
        VelenHelper.getVelenApi().preloadAdFileSource(jSONObject);
    }

    @Override
    public void doPreload(JSONArray jSONArray, String str) {
        if (VelenHelper.isEnabled()) {
            if (SwitchConfig.isEnabled("velen_switch", 0, 1)) {
                if (JsonUtil.isEmpty(jSONArray)) {
                    GDTLogger.d("VelenPreloader: adInfo is null");
                    return;
                }
                VelenHelper.getVelenApi().init(GDTADManager.getInstance().getAppContext().getApplicationContext());
                try {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        preloadAd(jSONArray.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
