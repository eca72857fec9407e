/*
 * Asks the TBS smart accelerator to preload each ad's mqq_landing_page URL. preloadLandingPage
 * first requests the X5 user agent asynchronously. Inside the callback it builds a User-Agent
 * header from that agent plus the SDK and plugin versions, then submits the preload request with
 * that header. The position id is not used.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.mtt.tbs.smartaccelerator.TbsSmartAcceleratorManager;
import com.tencent.mtt.tbs.smartaccelerator.X5UACallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class X5UaPreloader extends BasePreloader {
    private void preloadLandingPage(JSONObject ad) {
        if (JsonUtil.isNotEmpty(ad)) {
            // Read before the async call so the callback can capture it; it is not checked for
            // emptiness here.
            final String landingPageUrl = JsonUtil.getString(ad, "mqq_landing_page");
            try {
                TbsSmartAcceleratorManager.getTbsWebViewProvider().getX5UA(new X5UACallback() {
                    @Override
                    public void onUAResult(String userAgent) {
                        try {
                            HashMap hashMap = new HashMap();
                            if (userAgent == null) {
                                // A null agent becomes empty, so the header still carries the
                                // version suffix.
                                userAgent = "";
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append(userAgent);
                            sb.append("");
                            // The suffix is the SDK version, a dot, then the plugin version.
                            sb.append(SDKStatus.getSDKVersion());
                            sb.append(".");
                            sb.append(GDTADManager.getInstance().getPM().getPluginVersion());
                            hashMap.put("User-Agent", sb.toString());
                            TbsSmartAcceleratorManager.getTbsSmartPreLoader().requestPreload(landingPageUrl, hashMap, null);
                        } catch (Throwable th) {
                            // Errors inside the callback are logged here, because the outer catch
                            // only covers the getX5UA call itself.
                            GDTLogger.e(th.getMessage(), th);
                        }
                    }
                });
            } catch (Throwable th) {
                GDTLogger.e(th.getMessage(), th);
            }
        }
    }

    @Override
    public void doPreload(JSONArray ads, String posId) {
        if (!JsonUtil.isEmpty(ads)) {
            for (int i = 0; i < ads.length(); i++) {
                preloadLandingPage(JsonArrayUtil.getJSONObject(ads, i));
            }
        }
    }
}
