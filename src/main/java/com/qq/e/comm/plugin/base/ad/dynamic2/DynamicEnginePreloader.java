/*
 * Preloads dynamic-widget templates for a batch of ad orders and warms the rendering engines
 * before the ads are shown. doPreload parses each order into an AdModel and keeps only orders that
 * have a template id. It sorts those into a page list or a landing-page list based on the
 * half-card flags. It writes request settings into the shared DWConfig singleton before handing
 * both lists to their template managers, so those settings are in place when the managers are
 * called. Engine warm-up and the Mosaic global info update follow, each gated by switch config and
 * wrapped so that a failure only logs.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.dynamic.TemplateEventReporter;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.DisplayUtil;
import com.qq.e.comm.plugin.util.EnvUtil;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dynamicwidget.DWConfig;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager;
import com.tencent.ams.dynamicwidget.landingpage.XJLandingPageEngineHelper;
import com.tencent.ams.dynamicwidget.xjpage.XJPageEngineHelper;
import com.tencent.ams.dynamicwidget.xjpage.XJPageTemplateManager;
import com.tencent.ams.mosaic.MosaicConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicEnginePreloader extends BasePreloader {
    /**
     * Returns early and changes no config when preloading is disabled for the placement, when
     * orders is empty, or when no order yields a template id.
     */
    @Override
    public void doPreload(JSONArray orders, String pid) {
        GDTLogger.i("XJDynamicEnginePreloader: " + " begin !");
        if (!SchemaChecker.isPreloadEnabled(pid)) {
            GDTLogger.i("XJDynamicEnginePreloader: " + "preload function closed");
            return;
        }

        if (JsonArrayUtil.isEmpty(orders)) {
            GDTLogger.i("XJDynamicEnginePreloader: " + "preload adInfo list is null");
            return;
        }
        List<AdInfo> pageAdInfos = new ArrayList<>();
        List<AdInfo> landingPageAdInfos = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = JsonArrayUtil.getJSONObject(orders, i);
            // Missing or empty entries are skipped so that one bad order does not abort the rest
            // of the batch.
            if (JsonUtil.isEmpty(order)) {
                continue;
            }
            AdModel adModel = new AdModel();
            adModel.parse(order);
            String templateId = null;
            if (adModel.getTemplateInfo() != null) {
                templateId = adModel.getTemplateInfo().getTemplateId();
            }

            // Orders with no template info or an empty template id cannot be preloaded and are
            // dropped; for example, three orders where one lacks a template give two AdInfo
            // entries.
            if (TextUtils.isEmpty(templateId)) {
                GDTLogger.i("XJDynamicEnginePreloader: templateId is empty");
                continue;
            }
            AdInfo adInfo = new AdInfo();
            adInfo.setAid(adModel.getCl());
            adInfo.setTemplateId(templateId);
            // The raw order JSON travels with aid and templateId so the template managers receive
            // the full order.
            adInfo.setOrderJson(JsonUtil.toString(order));

            // Half-card ads preload landing-page templates, the rest preload page templates.
            if (adModel.getHalfCardInfo().isEnabled() || adModel.isHalfCard()) {
                GDTLogger.i("XJDynamicEnginePreloader: " + "half card pageInfo  = " + adInfo);
                landingPageAdInfos.add(adInfo);
            } else {
                GDTLogger.i("XJDynamicEnginePreloader: " + "dynamic pageInfo  = " + adInfo);
                pageAdInfos.add(adInfo);
            }
        }
        // With both lists empty there is nothing to preload, so DWConfig and the engines are left
        // untouched.
        if (ListUtil.isEmpty(pageAdInfos) && ListUtil.isEmpty(landingPageAdInfos)) {
            GDTLogger.i("XJDynamicEnginePreloader: " + "all adInfo list is null");
            return;
        }

        DWConfig.INSTANCE.setReqTestEnv(EnvUtil.isTestEnv());
        DWConfig.INSTANCE.setServiceType(2);
        String host = SwitchConfig.getStringForPlacement(pid, "dynamicWidgetTemplateRegHost", "");
        // An empty switch value keeps whatever host DWConfig already holds; only a nonempty value
        // replaces it.
        if (!TextUtils.isEmpty(host)) {
            DWConfig.INSTANCE.setReqHost(host);
        }
        GDTLogger.i("XJDynamicEnginePreloader: " + "mosaic template req host = " + DWConfig.INSTANCE.getReqHost());

        Context mContext = GDTADManager.getInstance().getAppContext();
        // Both managers are called even when one of the lists is empty.
        XJPageTemplateManager.INSTANCE.preloadTemplate(pageAdInfos, new TemplateEventReporter());
        LandingPageTemplateManager.INSTANCE.preloadTemplate(landingPageAdInfos, new TemplateEventReporter());

        try {
            // Both warm-ups read the same timeout key, defaulting to 500, and write it into the
            // shared DWConfig, so the landing-page step can overwrite the value set here.
            if (SwitchConfig.isEnabledForPlacement(pid, "warmMosaicEngineInPreloader", 1, 1)) {
                int timeOut = SwitchConfig.getInt("dynamicWidgetWarmEngineTimeout", 500);
                DWConfig.INSTANCE.setPreWarmTimeout(timeOut);
                XJPageEngineHelper.INSTANCE.preWarmMosaicEngine(mContext);
            }
            // The landing-page engine is warmed only when at least one half-card order was found.
            if (!landingPageAdInfos.isEmpty()) {
                if (SwitchConfig.isEnabledForPlacement(pid, "warmMosaicEngineInLandingPage", 1, 1)) {
                    int timeOut = SwitchConfig.getInt("dynamicWidgetWarmEngineTimeout", 500);
                    DWConfig.INSTANCE.setPreWarmTimeout(timeOut);
                    XJLandingPageEngineHelper.INSTANCE.preWarmMosaicEngine(mContext);
                }
            }

            // A Throwable from an earlier step in this try block skips this setting, but the
            // global info update below still runs.
            boolean releasePlayerOnDestroyed = SwitchConfig.isEnabled("mosaicReleasePlayerOnDestroyed", 1, 1);
            MosaicConfig.getInstance().setReleasePlayerOnDestroyed(releasePlayerOnDestroyed);
        } catch (Throwable e) {
            GDTLogger.e("XJDynamicEnginePreloader: " + e.getMessage());
        }

        boolean needUpdateGlobalInfo = SwitchConfig.isEnabled("mosaicUpdateGlobalInfo", 1, 1);
        if (needUpdateGlobalInfo) {
            try {
                // The map is read from MosaicConfig, filled with device fields and written back; a
                // failure in any lookup skips setGlobalInfo and is only logged.
                Map<String, Object> globalInfo = MosaicConfig.getInstance().getGlobalInfo();
                globalInfo.put("osVersion", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getOsVersion());
                globalInfo.put("deviceModel", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel());
                globalInfo.put("qimei36", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36());
                Pair<String, String> pair = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getTaidAndOaidTicket();
                globalInfo.put("statusBarHeight", DisplayUtil.getStatusBarHeight(mContext, "dynamicViewStatusBarHeight"));
                // taid and oaid are added only when the pair exists, while the status bar height
                // is added either way.
                if (pair != null) {
                    globalInfo.put("taid", pair.first);
                    globalInfo.put("oaid", pair.second);
                }
                GDTLogger.i("XJDynamicEnginePreloader: update globalInfo = " + globalInfo);
                MosaicConfig.getInstance().setGlobalInfo(globalInfo);
            } catch (Throwable e) {
                GDTLogger.e("XJDynamicEnginePreloader: " + e.getMessage());
            }
        }
    }
}
