/*
 * Serves as the native end of a dynamic landing page. Calls from the page's script engine arrive
 * in invoke, which passes the method name to dispatchMethod, and dispatchMethod routes each known
 * name to one handler. Handlers read their JSON params and act on page state inherited from the
 * base page, such as activity, adModel, trace info and the page container. They answer through
 * notifySuccess or notifyFailure, which skip a null callback and swallow callback errors.
 * Subclasses supply the template version and can react to downgrade codes through onStateChanged.
 */
package com.qq.e.comm.plugin.base.ad.landingpage;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.clickcomponent.download.SystemWindowHelper;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.base.dynamic.DynamicDownloadManager;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseLandingPageView extends BaseAdPageView implements DKMethodHandler {

    // 模板数据
    protected String templateData;
    // 模板 ID
    protected String templateId;
    // 是否隐藏 native 导航条
    protected boolean navigationBarHidden = false;
    // 状态数据
    protected String stateInfo;

    public BaseLandingPageView(Config config) {
        super(config);
        templateData = config.getTemplateData();
        // templateId stays null when there is no ad model or it has no template info, so
        // getStartupParams then sends a null templateId.
        if (adModel != null && adModel.getTemplateInfo() != null) {
            templateId = adModel.getTemplateInfo().getTemplateId();
        }
    }

    @Override
    public boolean invoke(DKEngine dkEngine, String s, JSONObject jsonObject, Callback callback) {
        // Any Throwable from a handler is logged and turned into false, so a script call never
        // throws back into the engine.
        try{
            return dispatchMethod(dkEngine, s, jsonObject, callback);
        }catch (Throwable e){
            GDTLogger.e(e.getMessage());
        }
        return false;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateData() {
        return templateData;
    }

    /**
     * Returns true even when no activity is attached and nothing is finished; no callback is
     * answered for this method.
     */
    public boolean closePage() {
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    /**
     * Returns false for an empty or unknown method name. Most handlers return true once they have
     * handled the call, even when they report a failure to the callback. One fresh result map is
     * built per call and handed to the handler that needs it.
     */
    public boolean dispatchMethod(DKEngine dkEngine, String methodName,
                                  JSONObject params, Callback callback) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.e("DKLandingPageView: methodName is null");
            return false;
        }
        GDTLogger.i("DKLandingPageView: " + String.format("js invoke: %s, params: %s",
                methodName, JsonUtil.toJsonString(params)));

        Map<String, Object> resultMap = new HashMap<>();
        switch (methodName) {
            case "closePage":
                return closePage();
            case "getStartupParams":
                return handleGetStartupParams(callback, resultMap);
            // Only replies with an empty success result; the navigation bar state and views are
            // left unchanged on this path.
            case "hideNativeNavigationBar":
                return sendResult(callback, resultMap);
            case "openWebPage":
                return handleOpenWebPage(params, callback, resultMap);
            case "installAppByPackageName":
                return handleInstallApp(params, callback);
            case "adLinkReport":
                return handleAdLinkReport(params, callback, resultMap);
            case "reportDp3":
                return handleReportDp3(params, callback);
            case "jumpToMarketDownload":
                return handleJumpToMarketDownload(params, callback, resultMap);
            case "setPageTitle":
                return handleSetPageTitle(params, callback, resultMap);
            case "adRecordPageState":
                return handleRecordPageState(params, callback, resultMap);
            case "adDowngrade":
                return handleAdDowngrade(params, callback, resultMap);
        }
        return false;
    }

    /**
     * Hook for downgrade reason codes from adDowngrade; it does nothing here and subclasses may
     * override it.
     */
    public void onStateChanged(int state) {

    }

    /**
     * Always returns true, so a dispatch case can answer success in one expression.
     */
    public boolean sendResult(Callback callback, Map<String, Object> resultMap) {
        notifySuccess(callback, resultMap);
        return true;
    }

    public abstract String getTemplateVersion();

    private boolean handleGetStartupParams(Callback callback, Map<String, Object> resultMap) {
        resultMap.put("canvasId", "DynamicCanvas");
        resultMap.put("templateId", getTemplateId());
        resultMap.put("templateData", getTemplateData());
        // startTime and playPosition are widened to double before being put in the map.
        resultMap.put("startTime", (double) startTime);
        resultMap.put("placementId", placementId);
        resultMap.put("debugServer", SchemaChecker.getDebugServer(placementId));
        resultMap.put("playPosition", (double) playPosition);
        resultMap.put("isSoundOpen", isSoundOpen());
        resultMap.put("templateVersion", getTemplateVersion());
        notifySuccess(callback, resultMap);
        return true;
    }

    /**
     * Worked cases: a switch value of 1 returns the inherited soundOpen field, 2 returns false,
     * and 0, 3 or any other value returns true.
     */
    private Boolean isSoundOpen() {
        boolean soundOpen = true;
        // 声音开关，1：跟随当前声音状态 2：关闭声音 其他：开启声音
        int dynamicLandingPageSoundSwitch = SwitchConfig.getInt(placementId, "dynamicLandingPageSoundSwitch", 0);
        switch (dynamicLandingPageSoundSwitch) {
            case 1:
                soundOpen = this.soundOpen;
                break;
            case 2:
                soundOpen = false;
                break;
            case 0:
            default:
                soundOpen = true;
        }

        return soundOpen;
    }

    /**
     * Expects the APK as <pkgName>.apk inside the APK download directory. Only an empty package
     * name is answered, with -1. A missing directory or file and any install error are only
     * logged, and no success is sent either. Empty params return true without any callback.
     */
    private boolean handleInstallApp(JSONObject params, Callback callback) {
        if (!JsonUtil.isEmpty(params)) {
            String pkgName = JsonUtil.getString(params, "pkgName");
            GDTLogger.i("DKLandingPageView: install app " + pkgName);
            if (TextUtils.isEmpty(pkgName)) {
                notifyFailure(callback, -1, "package name is null");
                return true;
            }

            File downloadDir = CacheFileUtil.getApkDownloadDir();
            if (downloadDir != null && downloadDir.exists()) {
                GDTLogger.i("DKLandingPageView: install app " + downloadDir.getAbsolutePath());
                File apkFile = new File(downloadDir, pkgName + ".apk");
                if (apkFile.exists()) {
                    try {
                        DownloadTask task = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                                .getTask(pkgName);
                        DynamicDownloadManager.installApp(activity, task, adModel, apkFile);
                    } catch (Throwable e) {
                        GDTLogger.e("DKLandingPageView: install app error: " + e.getMessage());
                    }
                } else {
                    GDTLogger.i("DKLandingPageView: APK file is not existed");
                }
            } else {
                GDTLogger.i("DKLandingPageView: APK DownLoad dir is not existed");
            }
        }
        return true;
    }

    private boolean handleOpenWebPage(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil.isEmpty(params)) {
            String url = JsonUtil.getString(params, "url");
            if (!TextUtils.isEmpty(url)) {
                // Success is sent before the page is opened, so the script is not told if opening
                // fails. Failure codes are -1 for empty params and -3 for an empty url.
                notifySuccess(callback, resultMap);
                OpenWebPageHelper.openWebPage(activity, adModel, url);
            } else {
                notifyFailure(callback, -3, "openWebPage failed: url is empty!");
            }
        } else {
            notifyFailure(callback, -1, "openWebPage failed: invalid params");
        }
        return true;
    }

    private boolean handleAdLinkReport(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil.isEmpty(params)) {
            int eventId = JsonUtil.getInt(params, "eventId");
            long costTime = JsonUtil.getLong(params, "costTime");
            // The cost time is stored on the shared trace info before tracking, so the tracked
            // event carries it; later events reuse that same object.
            adTraceInfo.setCostTime(costTime);
            StatTracer.trackEvent(eventId, 0, adTraceInfo);
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
        }
        return true;
    }

    private boolean handleReportDp3(JSONObject params, Callback callback) {
        // A code of 0 counts as not set and fails with -1; any non-zero code succeeds with a null
        // result map.
        int code = JsonUtil.getInt(params, "code");
        if (code != 0) {
            notifySuccess(callback, null);
        } else {
            notifyFailure(callback, -1, "not set 'code' param");
        }
        return true;
    }

    /**
     * The given key is checked through SwitchConfig. When enabled, the flag is set and the
     * container and navigation image become INVISIBLE, which hides them but keeps their layout
     * space. When disabled, the call fails with -3.
     */
    public boolean handleHideNativeNavigationBar(Callback callback, Map<String, Object> resultMap, String invalidPadParm) {
        boolean hideNativeBar = SwitchConfig.isEnabled(invalidPadParm, 1, 1);
        if (hideNativeBar) {
            GDTLogger.i("DKLandingPageView: hide Native Navigation Bar");
            navigationBarHidden = true;
            if (pageContainer != null) {
                pageContainer.setVisibility(View.INVISIBLE);
            }
            if (navigationImage != null) {
                navigationImage.setVisibility(View.INVISIBLE);
            }
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -3, "stop hide native bar");
        }
        return true;
    }

    private boolean handleJumpToMarketDownload(JSONObject params,
                                               Callback callback,
                                               Map<String, Object> resultMap) {
        if (!JsonUtil.isEmpty(params)) {
            try {
                GDTLogger.i("DKLandingPageView: jumpToMarketDownload params = " + params);
                String marketTraceStr = JsonUtil.getString(params, "marketTraceStr");
                // Any exception here, including from reading the market info, is only logged and
                // leaves the callback unanswered.
                JSONObject marketResult = SystemWindowHelper.jumpToMarket(
                        activity, adModel.getMarketInfo(), false, 7, marketTraceStr);
                // The market result is attached to the reply only when it is non-empty, so an
                // empty result still lets the call succeed.
                if (JsonUtil.isNotEmpty(marketResult)) {
                    resultMap.put("marketResult", marketResult);
                }
                JSONArray resultCode = JsonUtil.getJSONArray(marketResult, "errorMessage");
                GDTLogger.i("DKLandingPageView: jumpToMarketDownload resultCode = " + resultCode);
                // A non-empty errorMessage array makes the call fail with -1, using the array's
                // JSON text as the message.
                if (!JsonArrayUtil.isEmpty(resultCode)) {
                    notifyFailure(callback, -1, resultCode.toString());
                } else {
                    notifySuccess(callback, resultMap);
                }
            } catch (Throwable e) {
                GDTLogger.e("DKLandingPageView: ", e);
            }
        }
        return true;
    }

    private boolean handleSetPageTitle(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil.isEmpty(params)) {
            String title = JsonUtil.getString(params, "title");
            if (!TextUtils.isEmpty(title)) {
                // The title change is posted to the UI thread because it touches a view, so it may
                // be applied after success has already been sent.
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pageContainer != null) {
                            pageContainer.setTitle(title);
                        }
                    }
                });
            }
            // Success is sent even when the title is empty and nothing is changed.
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
        }
        return true;
    }

    private boolean handleRecordPageState(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil.isEmpty(params)) {
            stateInfo = JsonUtil.getString(params, "stateInfo");
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
        }
        return true;
    }


    private boolean handleAdDowngrade(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil.isEmpty(params)) {
            int code = JsonUtil.getInt(params, "reasonCode");
            onStateChanged(code);
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
            // Unlike the other handlers, empty params here also make dispatch return false.
            return false;
        }
        return true;
    }

    /**
     * Nothing happens for a null callback. The failure is logged only after onFailure returns
     * normally, and an exception thrown by the callback is logged instead of propagated.
     */
    public void notifyFailure(Callback callback, int code, String message) {
        if (callback != null) {
            try {
                callback.onFailure(code, message);
                GDTLogger.e("DKLandingPageView: " + String.format("js invoke failed errorCode = %d, message = %s", code, message));
            } catch (Throwable e) {
                GDTLogger.e("DKLandingPageView: onFail error: " + e.getMessage());
            }
        }
    }

    /**
     * Nothing happens for a null callback, and a null result map is passed through unchanged. The
     * success log runs only if onResult returns normally.
     */
    public void notifySuccess(Callback callback, Map<String, Object> resultMap) {
        if (callback != null) {
            try {
                callback.onResult(resultMap);
                GDTLogger.i("DKLandingPageView: js invoke success resultMap:" + resultMap);
            } catch (Throwable e) {
                GDTLogger.e("DKLandingPageView: onSuccess error: " + e.getMessage());
            }
        }
    }
}
