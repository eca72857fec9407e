/*
 * Assembles the JSON payload describing an ad and its runtime environment as {"extendInfo":
 * {"baseInfo": ..., "adInfo": ...}}. baseInfo joins the current function switches from
 * SettingsManager with an appConfig holding the hot-launch state and the device OS version, brand
 * and model. buildAppConfig is public on its own and returns an empty object rather than null when
 * there is no ad.
 */
package com.qq.e.comm.plugin.base.ad.click.convert;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public final class AdInfoConverter {
    public static JSONObject convertAdInfo(AdData adData) {
        if (adData == null) {
            return null;
        }

        JSONObject params = buildExtendInfo(adData);
        GDTLogger.i("[convertDataFromAdInfo] :" + params);
        // A null ad and an empty payload both give null, so callers deal with a single
        // missing-value case.
        if (JsonUtil.isEmpty(params)) {
            return null;
        }

        return params;
    }

    public static JSONObject buildAppConfig(AdData adData) {
        JSONObject baseInfo = JsonUtil.newJSONObject();
        if (adData == null) {
            return baseInfo;
        }
        // Each device field is read through the DeviceInfoApi module fetched from PublicApiHelper.
        JsonUtil.put(baseInfo, "hotLaunch", adData.isHotLaunch());// app是否热启动
        JsonUtil.put(baseInfo, "osVersion",
                PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getOsVersion());
        JsonUtil.put(baseInfo, "brand",
                PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBrand());
        JsonUtil.put(baseInfo, "device", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel());
        return baseInfo;
    }

    private static JSONObject buildExtendInfo(AdData adData) {
        JSONObject params = JsonUtil.newJSONObject();
        JSONObject extendInfo = JsonUtil.newJSONObject();
        JsonUtil.put(extendInfo, "baseInfo", buildBaseInfo(adData));
        // buildExtendInfo dereferences adData, so it relies on convertAdInfo having rejected a
        // null ad first.
        JsonUtil.put(extendInfo, "adInfo", adData.getAdInfo());

        JsonUtil.put(params, "extendInfo", extendInfo);

        return params;
    }

    private static JSONObject buildBaseInfo(AdData adData) {
        JSONObject baseInfo = JsonUtil.newJSONObject();
        JSONObject funcSwitch = SettingsManager.getInstance().getFuncSwitch();
        JsonUtil.put(baseInfo, "funcSwitch", funcSwitch);
        JSONObject appConfig = buildAppConfig(adData);
        JsonUtil.put(baseInfo, "appConfig", appConfig);

        return baseInfo;
    }
}
