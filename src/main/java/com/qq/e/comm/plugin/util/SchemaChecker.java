package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.config.SwitchConfig;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;

import org.json.JSONObject;

/**
 * Checks that decide whether dynamic (DK/Hippy) rendering, its preloading and its landing pages
 * are on (cloud switches, on by default), whether an ad is interactive, and builds the report
 * urls of an ad.
 */
public class SchemaChecker {
    public static boolean isDsdkEnabled() {
        return SwitchConfig.isEnabled("dsdkEnabled", 1, 1);
    }

    public static boolean isDynamicEnabled() {
        return isDsdkEnabled() && SwitchConfig.isEnabled("dynamicEnabled", 1, 1);
    }

    public static boolean isSupported() {
        return isDynamicEnabled();
    }

    /** Dynamic rendering for this placement (null: for all placements). */
    public static boolean isValid(String posId) {
        return isDynamicEnabled() && SwitchConfig.isEnabled(posId, "dynamicEnabled", 1, 1);
    }

    public static boolean isPreloadEnabled(String posId) {
        return isValid(posId) && SwitchConfig.isEnabled(posId, "dynamicPreload", 1, 1);
    }

    public static boolean isDynamicLandingPageOn(String posId) {
        return isValid(posId) && SwitchConfig.isEnabled(posId, "dynamicLandingPage", 1, 1);
    }

    /** The debug server a placement's dynamic pages load from, "" when none is set. */
    public static String getDebugServer(String posId) {
        return SwitchConfig.getString(posId, "dynamicDebugServer", "");
    }

    /** An ad is interactive when its json carries an "interactive" object. */
    public static boolean isInteractiveAd(JSONObject ad) {
        return ad != null && JsonUtil.isNotEmpty(ad.optJSONObject("interactive"));
    }

    /**
     * True when interactive ads must not be chosen for this user: the login app id is listed in
     * the "notSelectInteractiveAppIds" switch, or the media source in "notSelectInteractiveSources".
     */
    public static boolean isNotSelectInteractiveAd(String loginAppId, String loginOpenId, String mediaSource) {
        return (!TextUtils.isEmpty(loginAppId) && SwitchConfig.listContains("notSelectInteractiveAppIds", loginAppId))
                || (!TextUtils.isEmpty(mediaSource) && SwitchConfig.listContains("notSelectInteractiveSources", mediaSource));
    }

    /** The effect report url of an ad for one action (acttype) and trace id. */
    public static String buildReportUrl(String effectUrl, int actionType, String traceId) {
        return UrlValidator.appendParam(UrlValidator.appendParam(effectUrl, "acttype", String.valueOf(actionType)),
                "traceid", traceId);
    }

    public static String appendRenderType(String url, int renderType) {
        return UrlValidator.appendParam(url, "render_type", String.valueOf(renderType));
    }

    /** The dynamic template data of the clicked ad ("template_data") for its landing page, "" when none. */
    public static String getTemplateData(ClickInfo info) {
        if (info == null || info.getAdModel() == null || info.getAdModel().getAdJson() == null) {
            return "";
        }
        Object data = info.getAdModel().getAdJson().opt("template_data");
        return data == null ? "" : data.toString();
    }
}
