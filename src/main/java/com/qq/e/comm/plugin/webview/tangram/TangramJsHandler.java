/*
 * Serves the "tangramOpenApi" service of a JS bridge. handleAction parses the params string, reads
 * posId and bridgeName, then hands the action to a helper: a click, WX mini program preload or
 * jump, market download, authorization, WX canvas jump, ad info lookup, or a device or SDK query.
 * Helpers answer the page asynchronously through UnJsBridge.callback with a status (0 success, 1
 * failure, 3 JSON error here), often with a payload built by buildResponse, and separately return
 * a JsResult to the bridge. The ad JSON given at construction is shared by the report, download,
 * canvas and ad info paths. A getExtraReward request only stores its callback id. A
 * LandingPageCallback attached during doClick later answers that id, so getExtraReward must arrive
 * before the landing page reports the reward click.
 */
package com.qq.e.comm.plugin.webview.tangram;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.TangramAuthorizeListener;
import com.qq.e.comm.plugin.base.ad.AntiSpamInfo;
import com.qq.e.comm.plugin.base.ad.callback.LandingPageCallbackAdapter;
import com.qq.e.comm.plugin.base.ad.click.ClickHandler;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickLauncher;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.SystemWindowHelper;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.WXCanvasLauncher;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ActionReporter;
import com.qq.e.comm.plugin.base.ad.model.AdItem;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.request.AdResponseParser;
import com.qq.e.comm.plugin.base.ad.request.DeviceInfoProvider;
import com.qq.e.comm.plugin.base.setting.SettingManager;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.ContextUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.MiniProgramHelper;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.handler.AbsJsServiceHandler;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.preload.AdPreloader;
import com.qq.e.tg.tangram.action.TangramAdActionParams;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to one ad's JSON. The instance also carries the pending getExtraReward
 * callback id that its LandingPageCallback inner objects read back.
 */
public class TangramJsHandler extends AbsJsServiceHandler {

    /**
     * Ad JSON used for action reports, MiniProgramHelper.launch, handleMarketDownload,
     * jumpToWXCanvas and getXJAdInfo; it is never reassigned after construction.
     */
    private JSONObject adInfo;
    /**
     * Callback id of the latest getExtraReward request. It is null until one arrives, each new
     * request overwrites it, and it is never cleared, so a later reward click answers the same id
     * again.
     */
    private String callbackId;

    public TangramJsHandler(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getServiceName() {
        return "tangramOpenApi";
    }

    @Override
    public JsResult<String> handleAction(UnJsBridge unJsBridge, View view, String serviceName, String action,
            String params, String callbackId) {
        // Null or empty params become an empty object. Malformed JSON is only printed and leaves
        // paramsObj null.
        JSONObject paramsObj = null;
        try {
            if (TextUtils.isEmpty(params)) {
                paramsObj = new JSONObject();
            } else {
                paramsObj = new JSONObject(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure leaves paramsObj null, so the request ends here with the bare JsResult
        // "13" before any action is looked at, and the page gets no callback.
        if (!JsonUtil.isNotEmpty(paramsObj)) {
            return new JsResult<String>("13");
        }
        String posId = JsonUtil.getString(paramsObj, "posId");
        // optString yields "" when bridgeName is absent, and that value is still passed to every
        // callback.
        String bridgeName = paramsObj.optString("bridgeName");
        GDTLogger.i(String.format("TangramJsHandler params = %s, action = %s ", params, action));
        if ("doClick".equals(action)) {
            // doClickAction parses the raw params string again rather than using paramsObj. Only a
            // successful click gets a callback, whose data holds just the action name. On failure
            // the page hears nothing.
            if (doClickAction(params, posId, view, unJsBridge, bridgeName)) {
                if (unJsBridge != null) {
                    unJsBridge.callback(callbackId, bridgeName, 0,
                            buildResponse(action, 0, "", ""), 0);
                }
            }
        }
        // a doClick request goes on through the chain below and ends as "Unsupported action"
        if ("getExtraReward".equals(action)) {
            // kept for the landing page reward callback
            this.callbackId = callbackId;
        } else if ("getDeviceInfo".equals(action)) {
            try {
                // The same device JSON is sent to the page under key "deviceInfo" and also
                // returned as the JsResult payload. Any exception from the provider or the
                // callback gives code 1000.
                JSONObject deviceInfo = new DeviceInfoProvider().getDeviceInfo(0);
                if (deviceInfo == null) {
                    return new JsResult<String>(1000, "deviceInfo is null");
                }
                if (unJsBridge != null) {
                    unJsBridge.callback(callbackId, bridgeName, 0,
                            buildResponse(action, 0, "deviceInfo", deviceInfo.toString()), 0);
                }
                return new JsResult<String>(0, deviceInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return new JsResult<String>(1000, "Unsupported action");
            }
        } else if ("preloadAfterAdLoaded".equals(action)) {
            try {
                JSONObject paramsObject = new JSONObject(params);
                JSONObject adData = paramsObject.optJSONObject("adData");
                String appId = GDTADManager.getInstance().getAppStatus().getAPPID();
                // Preloading needs both a non-empty adData object and a posId. When either is
                // missing, the page gets status 1 and the method returns null instead of a
                // JsResult.
                if (JsonUtil.isNotEmpty(adData) && !TextUtils.isEmpty(posId)) {
                    AdPreloader.getInstance()
                            .preloadAfterAdLoaded(GDTADManager.getInstance().getAppContext(), appId,
                                    adData.toString(), posId);
                    if (unJsBridge != null) {
                        unJsBridge.callback(callbackId, bridgeName, 0,
                                buildResponse(action, 0, "", ""), 0);
                    }
                } else {
                    if (unJsBridge != null) {
                        unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
                    }
                    return null;
                }
            } catch (JSONException e) {
                // On a JSON error the page gets status 3, and control still falls through to the
                // final success JsResult.
                GDTLogger.e("TangramJsHandler handleAction exception.", e);
                e.printStackTrace();
                if (unJsBridge != null) {
                    unJsBridge.callback(callbackId, bridgeName, 3, "", 0);
                }
            }
        } else if ("getSDKVersion".equals(action)) {
            // The build version string goes to the page under key "version"; the JsResult is the
            // generic success at the end.
            String SDKVersion = SDKStatus.getSDKBuildVersion();
            if (unJsBridge != null) {
                unJsBridge.callback(callbackId, bridgeName, 0,
                        buildResponse(action, 0, "version", SDKVersion), 0);
            }
        } else if ("preloadWXMiniProgram".equals(action)) {
            return handleMiniProgram(unJsBridge, action, paramsObj, callbackId, bridgeName, true, posId);
        } else if ("jumpToWXMiniProgram".equals(action)) {
            // Each jump action (mini program, market download, canvas) reports type 2 for this ad
            // and posId before launching. Preloading a mini program reports nothing.
            ActionReporter.getInstance().report(adInfo, 2, posId);
            return handleMiniProgram(unJsBridge, action, paramsObj, callbackId, bridgeName, false, posId);
        } else if ("jumpToMarketDownload".equals(action)) {
            ActionReporter.getInstance().report(adInfo, 2, posId);
            return handleMarketDownload(unJsBridge, callbackId, bridgeName, view, adInfo, paramsObj);
        } else if ("authorize".equals(action)) {
            return authorize(action, unJsBridge, callbackId, bridgeName);
        } else if ("jumpToWXCanvas".equals(action)) {
            ActionReporter.getInstance().report(adInfo, 2, posId);
            return jumpToWXCanvas(unJsBridge, callbackId, bridgeName, paramsObj, posId);
        } else if ("getXJAdInfo".equals(action)) {
            return getXJAdInfo(unJsBridge, callbackId, bridgeName, adInfo);
        } else {
            return new JsResult<String>(1000, "Unsupported action");
        }
        // Reached only by getExtraReward, getSDKVersion and the non-early-return paths of
        // preloadAfterAdLoaded. Every other branch returns on its own.
        return new JsResult<String>(0, "handle action success");
    }

    /**
     * The pageId parameter receives the request's posId. Returns true only when the click was
     * handed off without an exception. It parses adData into an AdItem and reads click settings
     * from clickConfig. Then it takes one of two click paths chosen by a switch.
     */
    private boolean doClickAction(String params, String pageId, View view, UnJsBridge unJsBridge, String bridgeName) {
        if (TextUtils.isEmpty(params)) {
            GDTLogger.e("TangramJsHandler,param is empty");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject adDataObject = jsonObject.optJSONObject("adData");
            // clickActionType defaults to 1 when absent. It becomes the ClickInfo action type on
            // the switch-on path only.
            int clickActionType = JsonUtil.optInt(jsonObject, "clickActionType", 1);
            JSONObject clickConfig = JsonUtil.getJSONObject(jsonObject, "clickConfig");
            String appId = GDTADManager.getInstance().getAppStatus().getAPPID();
            // prepareAntiSpam returns the URL-encoded touch data, or null when antiSpamClickData
            // is missing. Both click paths pass that string on as the click's target URL.
            String antiSpamData = prepareAntiSpam(JsonUtil.getJSONObject(clickConfig, "antiSpamClickData"));
            // Only the exact value 1 mutes. With any other value or none, e.g. "videoMuted":2, the
            // video is unmuted.
            boolean videoMuted = JsonUtil.optInt(clickConfig, "videoMuted", 0) == 1;
            int videoPosition = JsonUtil.optInt(clickConfig, "seekToTime", 0);
            int source = JsonUtil.optInt(clickConfig, "clickPos", 0);
            // -1 marks a missing clickReportPosition and is passed through unchanged to the
            // ClickInfo builder.
            int reportPosition = JsonUtil.optInt(clickConfig, "clickReportPosition", -1);
            // The parser receives the current thread id as a decimal string and a false flag along
            // with the raw adData. A null or unparsable adData should give a null AdItem, handled
            // below.
            AdItem adItem = new AdResponseParser(appId,
                    pageId,
                    "" + Thread.currentThread().getId(),
                    null,
                    false,
                    adDataObject)
                    .parse();

            // Without a parsed AdItem no click happens and the method returns false, so the page
            // gets no callback.
            if (adItem == null) {
                GDTLogger.e("pass invalid ad info");
                return false;
            }
            // Only mute state, template id and seek position come from the request. The two zeros
            // and two nulls are fixed for every JS click.
            ClickInfo.ClickParams clickParams = new ClickInfo.ClickParams(videoMuted,
                    0, 0,
                    adItem.getTemplateId(),
                    videoPosition, null, null);
            // Only this branch attaches the reward feature and the LandingPageCallback. With the
            // switch off, a landing page reward click can never answer a stored getExtraReward
            // callback.
            if (SwitchConfig.isOn("supportThirdH5Callback", 1, 1)) {
                GDTLogger.i("TangramJsHandler,[doClickAction] clickActionType:" + clickActionType
                        + ",clickReportPosition:" + reportPosition);
                // The holder keeps only a weak reference to the web view, so a pending click does
                // not hold the view in memory.
                ClickTargetHolder targetHolder = new ClickTargetHolder<View>(new WeakReference<>(view));
                targetHolder.setTargetUrl(antiSpamData);
                // clickPos becomes the click type. The click source is fixed at -1, the same -1
                // the ClickHandler branch passes.
                targetHolder.setClickType(source);
                targetHolder.setClickSource(-1);
                ClickInfo.AdIdentity adIdentity =
                        new ClickInfo.AdIdentity(adItem.getAppId(), adItem.getAdId(), adItem.getPosId());
                // The download confirm setting is looked up per placement of the parsed ad and is
                // 0 when unset.
                int downloadConfirmSwitch =
                        SwitchConfig.getInt(adItem.getPosId(), "download_confirm", 0);
                JSONObject rewardInfo = JsonUtil.getJSONObject(jsonObject, "rewardInfo");
                ClickInfo clickInfo = new ClickInfo.Builder()
                        .setAdItem(adItem)
                        .setAdIdentity(adIdentity)
                        .setTargetHolder(targetHolder)
                        .setClickParams(clickParams)
                        .setDownloadConfirm(downloadConfirmSwitch)
                        .setActionType(new ClickInfo.ActionType(clickActionType))
                        .setRewardFeature(generateJsRewardFeature(adDataObject, rewardInfo))
                        .setReportPosition(reportPosition)
                        .build();
                // The callback is an inner object of this handler, so it reads back this
                // instance's stored getExtraReward callback id.
                clickInfo.setLandingPageCallback(
                        new LandingPageCallbackAdapter(new LandingPageCallback(unJsBridge, bridgeName)));
                ClickLauncher.startClick(clickInfo);
            } else {
                ClickHandler.handleClick(view, adItem, antiSpamData, clickParams, source, -1);
            }
        } catch (Throwable e) {
            GDTLogger.e("TangramJsHandlerdo click exception", e);
            return false;
        }
        return true;
    }

    /**
     * Returns null when either the ad data or the page's rewardInfo is empty, and the click then
     * carries no reward feature. Otherwise it merges the ad's reward_info settings with the page's
     * flags.
     */
    private ClickInfo.RewardFeature generateJsRewardFeature(JSONObject adData, JSONObject customRewardInfo) {
        ClickInfo.RewardFeature feature = null;
        if (JsonUtil.isEmpty(adData)) {
            GDTLogger.e("TangramJsHandler [generateJsRewardFeature] ad data is null");
            return null;
        }
        if (JsonUtil.isEmpty(customRewardInfo)) {
            GDTLogger.e("TangramJsHandler [generateJsRewardFeature] customRewardInfo is null");
            return null;
        }
        GDTLogger.i(String.format("TangramJsHandlerg[generateJsRewardFeature] custom json %s", customRewardInfo));
        try {
            feature = new ClickInfo.RewardFeature();
            JSONObject rewardInfo = JsonUtil.getJSONObject(adData, "reward_info");
            int triggerType = JsonUtil.getInt(rewardInfo, "second_reward_type");
            GDTLogger.i("[generateJsRewardFeature] trigger type is" + triggerType);
            boolean supportLandingPageReward = JsonUtil.getBoolean(customRewardInfo, "supportLandingPageReward");
            // Landing page reward is enabled only when the ad's second_reward_type is 5 and the
            // page sets supportLandingPageReward. For example, type 5 with the flag false stays
            // disabled, though the texts below are still copied.
            feature.landingPageRewardEnabled = triggerType == 5 && supportLandingPageReward;
            feature.toastTime = JsonUtil.getInt(rewardInfo, "landingpage_toast_time");
            feature.toastText = JsonUtil.getString(rewardInfo, "landingpage_toast_text");
            feature.guideRewardText = JsonUtil.getString(rewardInfo, "landingpage_guid_reward_text");
            feature.giveRewardText = JsonUtil.getString(rewardInfo, "landingpage_give_reward_text");
            feature.guideRewardIcon = JsonUtil.getString(rewardInfo, "landingpage_guide_reward_icon");
            feature.landingPageRewarded = JsonUtil.getBoolean(customRewardInfo, "landingPageRewarded");
            feature.rewardStuff = JsonUtil.getString(customRewardInfo, "landingPageRewardStuff");
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return feature;
    }

    /**
     * preload is true for preloadWXMiniProgram and false for jumpToWXMiniProgram. Both paths build
     * the same launch info and report the launch result inside the response's code field.
     */
    private JsResult<String> handleMiniProgram(UnJsBridge unJsBridge, String action, JSONObject params,
            String callbackId, String bridgeName, boolean preload, String posId) {
        if (unJsBridge == null) {
            GDTLogger.d("TangramJsHandler getAdInfo exception: bridge is null");
            return new JsResult<String>(1000, "bridge is null");
        }
        if (!JsonUtil.isNotEmpty(params)) {
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "paramsObj is null");
        }

        JSONObject launchInfo = buildLaunchInfo(params);
        if (JsonUtil.isNotEmpty(launchInfo)) {
            // only preloading takes the type from the params, a jump always uses 3
            int preloadType = preload ? params.optInt("preloadType") : 3;
            // The callback status stays 0 even when the launch fails. The page must read
            // MiniProgramHelper's result from the "code" field of the response JSON.
            int preloadRes =
                    MiniProgramHelper.launch(launchInfo, adInfo, posId, preloadType, false);
            unJsBridge.callback(callbackId, bridgeName, 0,
                    buildResponse(action, preloadRes, "", ""), 0);
        } else {
            GDTLogger.d("TangramJsHandler getLaunchInfo exception");
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "launchInfo is null");
        }
        return new JsResult<String>(0, "bridge is null");
    }

    /**
     * Copies the five camelCase request fields into the snake_case keys MiniProgramHelper
     * receives. Returns null only for empty params or a JSON error.
     */
    private JSONObject buildLaunchInfo(JSONObject params) {
        if (!JsonUtil.isNotEmpty(params)) {
            return null;
        }
        // optString turns missing fields into "". putOpt skips only null values, so all five keys
        // are always present, possibly empty.
        String wxAppId = params.optString("wxAppId");
        String userName = params.optString("userName");
        String path = params.optString("path");
        String traceData = params.optString("traceData");
        String token = params.optString("token");

        JSONObject launchInfo = new JSONObject();
        try {
            launchInfo.putOpt("ad_trace_data", traceData);
            launchInfo.putOpt("wx_appid", wxAppId);
            launchInfo.putOpt("username", userName);
            launchInfo.putOpt("path", path);
            launchInfo.putOpt("token", token);
            return launchInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * adInfo here is the field passed in by handleAction. The helper's result JSON goes to the
     * page as is, not wrapped by buildResponse.
     */
    private JsResult<String> handleMarketDownload(UnJsBridge unJsBridge, String callbackId, String bridgeName,
            View view, JSONObject adInfo, JSONObject params) {
        GDTLogger.d("TangramJsHandler marketDownload invoke start");
        if (unJsBridge == null) {
            GDTLogger.d("TangramJsHandler getAdInfo exception: bridge is null");
            return new JsResult<String>(1000, "bridge is null");
        }

        if (view == null || !JsonUtil.isNotEmpty(adInfo)) {
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "webView or adInfo is null");
        }

        // The "mktXJAutoDownload" switch sets the default. A marketAutoDownload key in params
        // always overrides it, e.g. {"marketAutoDownload":false} disables auto download even with
        // the switch on.
        boolean defAutoDownload = SwitchConfig.isOn("mktXJAutoDownload", 0, 1);
        boolean flag =
                JsonUtil.has(params, "marketAutoDownload") ? JsonUtil.getBoolean(params, "marketAutoDownload")
                        : defAutoDownload;

        Context context;
        // Falls back to the application context when the web view's context is reported
        // unavailable.
        if (!ContextUtil.isAvailable(view.getContext())) {
            context = GDTADManager.getInstance().getAppContext();
        } else {
            context = view.getContext();
        }
        JSONObject result = SystemWindowHelper
                .startMarketDownload(context, adInfo, flag, 3, JsonUtil.getString(params, "marketTraceStr"));

        // An empty or null result from startMarketDownload is reported to the page as status 1.
        if (JsonUtil.isNotEmpty(result)) {
            unJsBridge.callback(callbackId, bridgeName, 0, result.toString(), 0);
        } else {
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "marketResult is null");
        }
        return new JsResult<String>(0, "market download success");
    }

    /**
     * Returns success at once after queuing the work. The real outcome reaches the page later
     * through the callback, from the listener's onSuccess or onFailed.
     */
    private JsResult<String> authorize(final String action, final UnJsBridge unJsBridge, final String callbackId,
            final String bridgeName) {
        GDTLogger.d("TangramJsHandler authorize invoke start");
        if (unJsBridge == null) {
            GDTLogger.d("TangramJsHandler authorize exception: bridge is null");
            return new JsResult<String>(1000, "bridge is null");
        }
        // SDK version codes below 310 are rejected with status 1 before any listener lookup.
        if (SDKStatus.getSDKVersionCode() < 310) {
            GDTLogger.d("TangramJsHandler authorize exception: unsupport sdk version");
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "unsupport sdk version");
        }
        // The listener lookup and the authorize call run on the background executor, not on the
        // caller's thread.
        ExecutorHolder.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                TangramAuthorizeListener authListener =
                        SettingManager.getInstance().getAuthorizeListener();
                // Without a registered listener the page gets status 1 and no authorization is
                // attempted.
                if (authListener == null) {
                    GDTLogger.d("TangramJsHandler authorize exception: unimplemented authorize listener");
                    unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
                    return;
                }
                authListener.authorize(new TangramAuthorizeListener.AuthCallBack() {
                    @Override
                    public void onFailed() {
                        unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        // The listener's JSON result is sent as a string under key "authorize". A
                        // null or empty result is sent as "".
                        unJsBridge.callback(callbackId, bridgeName, 0,
                                buildResponse(
                                        action,
                                        0,
                                        "authorize",
                                        JsonUtil.isNotEmpty(result) ? result.toString() : ""),
                                0);
                    }
                });
            }
        });
        return new JsResult<String>(0, "authorize success");
    }

    /**
     * Builds a minimal ClickInfo holding only an AdModel around the constructor ad JSON and an
     * identity with just posId. It then launches the WX canvas with the application context rather
     * than the web view's.
     */
    private JsResult<String> jumpToWXCanvas(UnJsBridge unJsBridge,
            String callbackId,
            String bridgeName,
            JSONObject paramsObj,
            String posId) {
        GDTLogger.d("TangramJsHandler jumpToWXCanvas start");
        if (unJsBridge == null) {
            GDTLogger.d("TangramJsHandler jumpToWXCanvas exception: bridge is null");
            return new JsResult<String>(1000, "bridge is null");
        }

        if (!JsonUtil.isNotEmpty(paramsObj)) {
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "jumpToWXCanvas param is null");

        }

        String wxAppId = paramsObj.optString("wxAppId");
        String extInfo = paramsObj.optString("extInfo");

        Context appContext = GDTADManager.getInstance().getAppContext();

        AdModel adModel = new AdModel();
        adModel.setAdInfo(adInfo);
        ClickInfo.AdIdentity adIdentity = new ClickInfo.AdIdentity(null, null, posId);
        ClickInfo info = new ClickInfo.Builder().setAdModel(adModel).setAdIdentity(adIdentity).build();
        int ret = WXCanvasLauncher.launch(appContext,
                wxAppId,
                extInfo,
                info, true);

        JSONObject result = new JSONObject();
        try {
            // The page receives the launcher's return value raw as {"result":ret}, not wrapped by
            // buildResponse.
            result.putOpt("result", ret);
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        if (JsonUtil.isNotEmpty(result)) {
            unJsBridge.callback(callbackId, bridgeName, 0, result.toString(), 0);
        } else {
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "jumpToWXCanvas result is null");
        }
        return new JsResult<String>(0, "jumpToWXCanvas finish");

    }

    /**
     * adInfo here is the constructor ad JSON. It is parsed into a fresh AdModel on every call, and
     * that model's getXJAdInfo value is sent under "result".
     */
    private JsResult<String> getXJAdInfo(UnJsBridge unJsBridge,
            String callbackId,
            String bridgeName,
            JSONObject adInfo) {
        GDTLogger.d("TangramJsHandler getXJAdInfo start");
        if (unJsBridge == null) {
            GDTLogger.d("TangramJsHandler getXJAdInfo exception: bridge is null");
            return new JsResult<String>(1000, "bridge is null");
        }

        if (!JsonUtil.isNotEmpty(adInfo)) {
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "getXJAdInfo adInfo is null");

        }
        AdModel adModel = new AdModel();
        adModel.parseAdInfo(adInfo);

        JSONObject result = new JSONObject();
        try {
            // putOpt adds nothing when getXJAdInfo returns null, leaving result without keys.
            result.putOpt("result", adModel.getXJAdInfo());
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        if (JsonUtil.isNotEmpty(result)) {
            unJsBridge.callback(callbackId, bridgeName, 0, result.toString(), 0);
        } else {
            unJsBridge.callback(callbackId, bridgeName, 1, "", 0);
            return new JsResult<String>(1000, "getXJAdInfo result is null");
        }
        return new JsResult<String>(0, "getXJAdInfo success");
    }

    /**
     * Reads touch data from clickConfig.antiSpamClickData: ad size, touch begin and end times, and
     * start and end coordinates narrowed from double to float. It adds the current time and the
     * screen size of the application context. The JSON is URL-encoded as UTF-8 so it can travel as
     * the click's target URL string. Returns null when the input is empty or encoding throws.
     */
    private static String prepareAntiSpam(JSONObject paramsObj) {
        if (!JsonUtil.isNotEmpty(paramsObj)) {
            GDTLogger.d("TangramJsHandler prepareAntiSpam null paramsObj");
            return null;
        }

        AntiSpamInfo antiSpamInfo = new AntiSpamInfo();
        antiSpamInfo.setClickTime(System.currentTimeMillis());
        antiSpamInfo.getTouchInfo().setAdWidth(JsonUtil.getInt(paramsObj, "ad_w"));
        antiSpamInfo.getTouchInfo().setAdHeight(JsonUtil.getInt(paramsObj, "ad_h"));
        antiSpamInfo.getTouchInfo().setTouchBeginTime(JsonUtil.getLong(paramsObj, "touchBeginTime"));
        antiSpamInfo.getTouchInfo().setTouchEndTime(JsonUtil.getLong(paramsObj, "touchEndTime"));
        antiSpamInfo.getTouchInfo().setStartX((float) JsonUtil.getDouble(paramsObj, "pos_sx"));
        antiSpamInfo.getTouchInfo().setStartY((float) JsonUtil.getDouble(paramsObj, "pos_sy"));
        antiSpamInfo.getTouchInfo().setEndX((float) JsonUtil.getDouble(paramsObj, "pos_ex"));
        antiSpamInfo.getTouchInfo().setEndY((float) JsonUtil.getDouble(paramsObj, "pos_ey"));
        antiSpamInfo.getTouchInfo().setScreenWidth(DensityUtil.getScreenWidth(GDTADManager.getInstance().getAppContext()));
        antiSpamInfo.getTouchInfo().setScreenHeight(DensityUtil.getScreenHeight(GDTADManager.getInstance().getAppContext()));
        try {
            String json = antiSpamInfo.toJsonString();
            GDTLogger.d("anti info:" + json);
            return URLEncoder.encode(json, "UTF-8");
        } catch (Throwable e) {
            GDTLogger.e("TangramJsHandlerprepareAntiSpam failed:" + e);
        }

        return null;
    }

    /**
     * Static accessor used by LandingPageCallback to read the pending getExtraReward callback id
     * of a given handler.
     */
    public static String getCallbackId(TangramJsHandler tangramJsHandler) {
        return tangramJsHandler.callbackId;
    }

    /**
     * Builds {"code":code,"data":{"action":action,key:value}}. For example,
     * ("getSDKVersion",0,"version","v") gives
     * {"code":0,"data":{"action":"getSDKVersion","version":"v"}}. An empty key leaves only action
     * in data.
     */
    private String buildResponse(String action, int code, String key, String value) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("code", code);
            JSONObject jsonData = new JSONObject();
            // The data object is attached before it is filled. org.json keeps the reference, so
            // the later puts still appear in the output.
            resultJson.put("data", jsonData);
            jsonData.put("action", action);
            if (!TextUtils.isEmpty(key)) {
                jsonData.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson.toString();
    }

    /**
     * Static entry to the private builder, used by the inner LandingPageCallback.
     */
    public static String buildResponse(TangramJsHandler tangramJsHandler, String action,
            int code, String key, String value) {
        return tangramJsHandler.buildResponse(action, code, key, value);
    }

    /**
     * Non-static inner class, so each instance is tied to the TangramJsHandler that created it
     * during doClickAction. It forwards landing page reward clicks back to the page.
     */
    public class LandingPageCallback implements TangramAdActionParams.LandingPageCustomCallback {

        UnJsBridge bridge;
        String bridgeName;

        public LandingPageCallback(UnJsBridge bridge, String bridgeName) {
            this.bridge = bridge;
            this.bridgeName = bridgeName;
        }

        /**
         * Acts only when extraRewardPageClicked is true. It then answers the stored getExtraReward
         * callback with code 0 and action "getExtraReward", or sends nothing when no callback id
         * has been stored yet.
         */
        @Override
        public void onCall(JSONObject params) {
            try {
                if (JsonUtil.isEmpty(params)) {
                    GDTLogger.i("TangramJsHandlerLandingPageJsCaller onCall but params is null");
                    return;
                }
                GDTLogger.i("TangramJsHandlerLandingPageJsCaller onCall " + params.toString());
                // getBoolean throws when the key is missing or not a boolean. The Throwable catch
                // only logs that, so such calls are silently ignored.
                if (params.getBoolean("extraRewardPageClicked")) {
                    UnJsBridge jsCallbackBridge = bridge;
                    String callbackId = getCallbackId(TangramJsHandler.this);
                    GDTLogger.i("TangramJsHandlerLandingPageJsCaller onCall landingPageRewarded: callbackId = " + callbackId);
                    if (jsCallbackBridge != null && !TextUtils.isEmpty(callbackId)) {
                        GDTLogger.i("TangramJsHandlerLandingPageJsCaller onCall to js");
                        jsCallbackBridge.callback(callbackId, bridgeName, 0,
                                buildResponse(TangramJsHandler.this, "getExtraReward", 0, "", ""), 0);
                    }
                }
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
    }
}
