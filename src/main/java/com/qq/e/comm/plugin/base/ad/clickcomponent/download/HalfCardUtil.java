/*
 * Bridges calls from a dynamic half-card script engine to native actions: returning startup
 * parameters, jumping to an app market, installing an already downloaded APK, opening a web page
 * and acknowledging a navigation-bar request. handleJsInvoke dispatches on the method name, fills
 * a result map and answers through a DKMethodHandler.Callback using the private success and
 * failure helpers, which catch anything the callback throws. The public callbackSuccess overload
 * instead wraps a half-card string in JSON for a JsCallback. initDynamicConfig registers a config
 * getter on DWConfig.INSTANCE that reads theme color and dark mode each time the engine asks.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.stat.ClickComponentStat;
import com.qq.e.comm.plugin.base.ad.landingpage.OpenWebPageHelper;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.dynamic.DynamicDownloadManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DarkModeUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.AppConfigGetter;
import com.tencent.ams.dynamicwidget.DWConfig;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HalfCardUtil {

    /**
     * Chosen once when the class loads, so a later change to the XJ bundle flag does not change
     * the canvas id sent to scripts.
     */
    private static final String canvasId =
            DWConfig.INSTANCE.isLandingPageUseXJBundle() ? "ad-dynamic-canvas" : "landing-page-mosaic";

    /**
     * Does nothing for a null callback; the cast to Object selects the generic put overload for
     * the string.
     */
    public static void callbackSuccess(JsCallback jsCallback, String halfCard) {
        if (jsCallback != null) {
            JSONObject data = JsonUtil.create();
            JsonUtil.put(data, "halfCard", (Object) halfCard);
            jsCallback.onCall(data);
        }
    }

    /**
     * Handles a method invoked from the half-card JS side. Returns false for unknown methods.
     */
    public static boolean handleJsInvoke(DKEngine engine,
                                         final String method, final JSONObject params,
                                         DKMethodHandler.Callback callback, Context context, ClickInfo clickInfo,
                                         long startTime) {
        // An empty method name or a null clickInfo returns false, exactly like an unknown method,
        // and neither callback is invoked.
        if (TextUtils.isEmpty(method)) {
            GDTLogger.e("HalfCardUtil: methodName is null");
            return false;
        }
        if (clickInfo == null) {
            GDTLogger.e("HalfCardUtil: clickInfo is null");
            return false;
        }
        // May be null: getStartupParams and openWebPage check it, while in jumpToMarketDownload a
        // null model surfaces as a caught exception and a -3 failure.
        AdModel adModel = clickInfo.getAdModel();

        GDTLogger.i("HalfCardUtil: " + String.format("js invoke: %s, params: %s", method, JsonUtil.stringify(params)));
        Map<String, Object> resultMap = new HashMap<>();
        // Only the default branch clears this, so a recognized method counts as handled even when
        // it fails or sends no callback.
        boolean handled = true;
        switch (method) {
            case "getStartupParams":
                // Both stay empty strings when there is no model or no template info.
                String placementId = "", templateId = "";
                if (adModel != null) {
                    placementId = adModel.getPlacementId();
                    if (adModel.getTemplateInfo() != null) {
                        templateId = adModel.getTemplateInfo().getTemplateId();
                    }
                }
                ClickInfo.PlayPosition position = clickInfo.getPlayPosition();
                resultMap.put("canvasId", canvasId);
                resultMap.put("templateId", templateId);
                resultMap.put("templateData", SchemaChecker.getTemplateData(clickInfo));
                resultMap.put("placementId", placementId);
                // Numbers are boxed as Double, so a startTime of 1500 reaches the script as
                // 1500.0.
                resultMap.put("startTime", (double) startTime);
                resultMap.put("debugServer", SchemaChecker.getDebugServer(placementId));
                resultMap.put("templateVersion", LandingPageTemplateManager.INSTANCE.getTemplateVersion(templateId));
                // Falls back to 0.0 when the click has no play position.
                resultMap.put("playPosition",
                        position != null ? (double) position.getCurrentPosition() : 0d);
                callbackSuccess(callback, resultMap);
                break;
            case "jumpToMarketDownload":
                // With empty params this case sends no callback at all.
                if (!JsonUtil.isEmpty(params)) {
                    try {
                        GDTLogger.i("HalfCardUtil: jumpToMarketDownload params = " + params);
                        String marketTraceStr = JsonUtil.optString(params, "marketTraceStr");
                        JSONObject marketResult = SystemWindowHelper.jumpToMarket(context, adModel.getDownloadInfo(), false, 7,
                                marketTraceStr);
                        // The market result is added only when non-empty; otherwise success
                        // carries an empty map.
                        if (JsonUtil.isNotEmpty(marketResult)) {
                            resultMap.put("marketResult", marketResult);
                        }
                        callbackSuccess(callback, resultMap);
                    } catch (Throwable e) {
                        GDTLogger.e("HalfCardUtil: ", e);
                        callbackFailure(callback, -3, "jumpToMarketDownload failed:  " + e.getMessage());
                    }
                }
                break;
            case "installAppByPackageName":
                // Checks run in order: name present, download dir exists, path stays inside that
                // dir, APK exists; the first failing check answers and breaks out.
                if (!JsonUtil.isEmpty(params)) {
                    String pkgName = JsonUtil.optString(params, "pkgName");

                    GDTLogger.i("HalfCardUtil: install app " + pkgName);
                    if (TextUtils.isEmpty(pkgName)) {
                        callbackFailure(callback, -1, "package name is null");
                        break;
                    }
                    File root = CacheFileUtil.getApkDownloadDir();
                    if (root == null || !root.exists()) {
                        GDTLogger.i("HalfCardUtil: APK DownLoad dir is not existed");
                        callbackFailure(callback, -3, "installAppByPackageName failed: "
                                + "APK DownLoad dir is not existed");
                        break;
                    }
                    GDTLogger.i("HalfCardUtil: install app " + root.getAbsolutePath());
                    // For pkgName "com.example.app" this is root/com.example.app.apk; a name
                    // containing ".." can resolve outside root and is rejected by the next check.
                    File apkFile = new File(root, pkgName + ".apk");
                    if (!isInsideDir(root, apkFile)) {
                        GDTLogger.i("HalfCardUtil: invalid package name " + pkgName);
                        callbackFailure(callback, -1, "installAppByPackageName failed: "
                                + "invalid package name");
                        break;
                    }
                    if (!apkFile.exists()) {
                        GDTLogger.i("HalfCardUtil: APK file is not existed");
                        callbackFailure(callback, -3, "installAppByPackageName failed: "
                                + "APK file is not existed");
                        break;
                    }
                    try {
                        // The download task is looked up by the same package name; the stat is
                        // reported only after installApp returns, and any throwable becomes a -3
                        // failure.
                        DynamicDownloadManager.installApp(context,
                                PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getTask(pkgName),
                                adModel,
                                apkFile);
                        ClickComponentStat.reportInvoke(adModel.getPlacementId(), "installAppByPackageName");
                    } catch (Throwable e) {
                        GDTLogger.e("HalfCardUtil: " + e.getMessage());
                        callbackFailure(callback, -3, "installAppByPackageName failed:  " + e.getMessage());
                    }
                }
                break;
            case "openWebPage":
                if (!JsonUtil.isEmpty(params)) {
                    String url = JsonUtil.optString(params, "url");
                    if (!TextUtils.isEmpty(url)) {
                        // The script is answered before the page is opened, and the invoke stat is
                        // reported only when a model exists.
                        callbackSuccess(callback, resultMap);
                        OpenWebPageHelper.openWebPage(context, adModel, url);
                        if (adModel != null) {
                            ClickComponentStat.reportInvoke(adModel.getPlacementId(), "openWebPage");
                        }
                    } else {
                        GDTLogger.i("HalfCardUtil: openWebPage failed:  url is empty!");
                        callbackFailure(callback, -3, "openWebPage failed:  url is empty!");
                    }
                }else {
                    GDTLogger.i("HalfCardUtil: openWebPage failed: invalid params");
                    callbackFailure(callback, -1, "openWebPage failed: invalid params");
                }
                break;
            // Only acknowledged here; no native action is taken in this code.
            case "hideNativeNavigationBar":
                GDTLogger.i("HalfCardUtil: hideNativeNavigationBar");
                callbackSuccess(callback, resultMap);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Exceptions thrown by the callback are logged and swallowed so they never escape
     * handleJsInvoke; the success log line is written only after delivery returns.
     */
    private static void callbackSuccess(DKMethodHandler.Callback callback, Map<String, Object> resultMap) {
        if (callback != null) {
            try {
                callback.onResult(resultMap);
                GDTLogger.i("HalfCardUtil: js invoke success resultMap:" + resultMap);
            } catch (Throwable e) {
                GDTLogger.e("HalfCardUtil: " + e.getMessage());
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments; appending the separator keeps a sibling such as
     * /data/apk2/x.apk from matching dir /data/apk, and a file equal to the dir itself fails too.
     * An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            GDTLogger.e("HalfCardUtil: " + e.getMessage());
            return false;
        }
    }

    /**
     * Same pattern as the success helper: a throwing callback is logged, and the failure is logged
     * only after onFailure returns.
     */
    private static void callbackFailure(DKMethodHandler.Callback callback, int errorCode, String message) {
        if (callback != null) {
            try {
                callback.onFailure(errorCode, message);
                GDTLogger.e("HalfCardUtil: " + String.format("js invoke failed errorCode = %d, message = %s", errorCode,
                        message));
            } catch (Throwable e) {
                GDTLogger.e("HalfCardUtil: " + e.getMessage());
            }
        }
    }

    /**
     * The anonymous getter captures both ids, ignores the requested scene and rebuilds the map on
     * every call, so theme and dark-mode changes show up on the next query.
     */
    public static void initDynamicConfig(final String placementId, final String posId) {
        DWConfig.INSTANCE.setAppConfigGetter(new AppConfigGetter() {
            @Override
            public Map<String, Map<String, String>> getConfig(String[] scene) {
                Map<String, Map<String, String>> result = new HashMap<>();
                Map<String, String> dynamicConfig = new HashMap<>();
                try {
                    // An empty value leaves the theme color key out rather than sending an empty
                    // string.
                    String themeColor = SwitchConfig.getString(placementId, posId, "");
                    if (!TextUtils.isEmpty(themeColor)) {
                        dynamicConfig.put("ad_halfCard_theme_color", themeColor);
                    }
                    // Encoded as "1" or "0"; if anything before this throws, the caught error
                    // leaves result without the style entry.
                    dynamicConfig.put("ad_halfCard_darkMode", DarkModeUtil.isDarkMode() ? "1" : "0");
                    result.put("ad_halfCard_style", dynamicConfig);
                    GDTLogger.i("HalfCardUtil: getDynamicConfig: " + result);
                } catch (Throwable e) {
                    GDTLogger.e("HalfCardUtil: " + e.getMessage());
                }
                return result;
            }
        });

    }

}
