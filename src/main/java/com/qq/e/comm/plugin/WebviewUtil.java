/*
 * Decides what happens when an in-app web page navigates to a non-web link, and holds related
 * web-view helpers. handleUrlIntercept is the entry point: it may block the link with a throttled
 * toast, gate quick-app links by whitelist and touch checks, or route any other openable scheme
 * through config-driven white or black lists. Each route ends in a confirmation dialog, a silent
 * block, or launchThirdPartySchema, which fires an ACTION_VIEW intent and can watch for a system
 * window with SystemWindowChecker. Static state is shared across calls: a flag that lets only one
 * intercept dialog show at a time, a weak reference to the last scheme dialog, and the last toast
 * and its time for throttling. Other helpers block web downloads or confirm them with a dialog,
 * set web-view file access by reflection, add a custom user agent, and send stat events.
 */
package com.qq.e.comm.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.TgWebDownloader;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.callback.LandingPageCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.GeneralDialog;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.RequestUtils;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.JumpReporter;
import com.qq.e.comm.plugin.base.ad.jump.scheme.SchemeChecker;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.plugin.click.TouchJudge;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.util.ClickExtraUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.util.DownloadSwitchManager;
import com.qq.e.comm.plugin.util.BlackListUtil;
import com.qq.e.comm.plugin.util.SystemWindowChecker;
import com.qq.e.comm.plugin.util.ToastUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.qq.e.tg.tangram.action.TADLandingPageListenerHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every field below is process-wide and shared by all web views that
 * call in.
 */
public class WebviewUtil {
    /**
     * Time of the last quick-app block toast in epoch milliseconds; 0 means none has been shown,
     * and showInterceptedQuickAppToast uses that to show the first one without throttling.
     */
    private static long lastToastTime;
    /**
     * Last toast shown, kept so the next one can cancel it and they do not queue on screen.
     */
    private static Toast toast;
    /**
     * Set true while an intercept dialog (scheme or first-jump) is shown and false when one
     * closes. It is volatile because callers set it on their own threads while the UI-thread
     * runnables read it.
     */
    private static volatile boolean dialogShowing;
    /**
     * Weak so a dialog that is gone, with its Activity, can still be collected; it also lets
     * showInterceptSchemaDialog see that the dialog behind a set flag no longer exists.
     */
    private static WeakReference<AlertDialog> schemeDialogRef;

    public static Toast setToast(Toast toasts) {
        toast = toasts;
        return toasts;
    }

    /**
     * Launches with a null context, so the Activity-finishing step in launchThirdPartySchema is
     * skipped, and with a null view, so buildSystemWindow returns null and no system-window check
     * runs.
     */
    private static void launchSchemeWithoutView(final String url, final JSONObject ad) {
        launchSchemeWithContext(null, url, ad);
    }

    public static Toast getToast() {
        return toast;
    }

    /**
     * 是否开启拦截H5链接
     *
     * @return
     */
    private static boolean isWebviewInterceptEnabled() {
        // Default 1 means interception is on when the key is absent; any other stored value, such
        // as 0, turns it off.
        int webviewControlInterceptLogicSwitch
                = SettingsManager.getInstance().getInt(null,
                "webviewControlInterceptLogicSwitch", 1);//1:open
        return webviewControlInterceptLogicSwitch == 1;
    }
    private static boolean isLaunchModeSwitchOn() {

        // Gate for judgeAndInterceptFirstJump; when it reports off, that method returns (false,
        // false) before reading any input.
        return SwitchConfig.isEnabled("dynamicRewardSupportLaunchMode", 1, 1);
    }

    public static void reportH5Link(int actionId, JSONObject ad){
        reportLinkH5(actionId, ad);
    }

    /**
     * Passes null for view and click info, so only the scheme launch, its reports and the optional
     * Activity finish run.
     */
    private static void launchSchemeWithContext(Context context, String url, JSONObject ad) {
        launchThirdPartySchema(context, url, ad, null, null);
    }

    /**
     * 显示三方scheme拉起弹窗
     *
     * @param context
     * @param schemeUrl
     * @param ad
     */
    private static void showInterceptSchemaDialog(final Context context, final String schemeUrl, final JSONObject ad) {
        // Both checks run before any config read, so a bad call only logs and shows nothing.
        if (context == null || StringUtil.isEmpty(schemeUrl)) {
            GDTLogger.e("WebviewUtil:  interceptSchemaByDialog invalid context or url");
            return;
        }

        try {
            // Each of the three texts comes from settings and falls back to a built-in default
            // when empty, so a partial config still gives a complete dialog.
            String dialogText = SettingsManager.getInstance().getString(null, "webviewInterceptSchemaDialogText");
            if (StringUtil.isEmpty(dialogText)) {
                dialogText = "即将离开当前应用前往第三方应用或页面";
            }
            String submitText = SettingsManager.getInstance().getString(null, "webviewInterceptSchemaSubmit");
            if (StringUtil.isEmpty(submitText)) {
                submitText = "允许打开";
            }
            String cancelText = SettingsManager.getInstance().getString(null, "webviewInterceptSchemaCancel");
            if (StringUtil.isEmpty(cancelText)) {
                cancelText = "取消";
            }

            // The button and cancel listeners below capture this and schemeUrl and use them after
            // this method has returned.
            final JSONObject data = ad;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            final AlertDialog.Builder finalBuilder = builder.setTitle("温馨提示").setMessage(dialogText)
                    .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GDTLogger.d("WebviewUtil:  interceptSchemaByDialog submit click");
                            // The flag is cleared before the launch, so a new intercept that
                            // happens during the launch can show its own dialog.
                            setDialogShowing(false);
                            reportH5Link(4002009, data);
                            // Confirming launches the scheme with no context or view, so the host
                            // Activity is never finished on this path.
                            launchThirdPartySchema(schemeUrl, data);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GDTLogger.d("WebviewUtil:  interceptSchemaByDialog onCancel");
                            // Back-press or outside-touch cancel sends event 4002017 without the
                            // URL, while the Cancel button sends it with the URL; both also send
                            // failure event 4002012 with the URL.
                            reportH5Link(4002017, data);
                            reportH5LinkWithUrl(4002012, data, schemeUrl);
                            setDialogShowing(false);

                        }
                    })
                    .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GDTLogger.d("WebviewUtil:  interceptSchemaByDialog cancel click");
                            reportH5LinkWithUrl(4002017, data, schemeUrl);
                            reportH5LinkWithUrl(4002012, data, schemeUrl);
                            setDialogShowing(false);
                        }
                    });
            // Building the dialog may happen on any thread, but showing it is posted to the UI
            // thread, as Android requires for window changes.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GDTLogger.d("WebviewUtil:  interceptSchemaByDialog show");
                        // Stale-flag recovery: if the flag says a dialog is up but the weakly held
                        // one was collected, has no window, or its decor view is detached, the
                        // flag is reset so a lost dismiss cannot block dialogs for good. The flag
                        // is shared with showDialogForInterceptFirst, which leaves schemeDialogRef
                        // null, so a flag set by that dialog is not reset here and this dialog
                        // stays hidden.
                        AlertDialog last = schemeDialogRef != null ? schemeDialogRef.get() : null;
                        if (isDialogShowing() && schemeDialogRef != null && (last == null || last.getWindow() == null
                                || last.getWindow().getDecorView().getParent() == null)) {
                            schemeDialogRef = null;
                            setDialogShowing(false);
                        }
                        if (!isDialogShowing()) {
                            // Only one scheme dialog at a time; a second intercept while one is
                            // showing is dropped with no report.
                            final AlertDialog shown = finalBuilder.show();
                            schemeDialogRef = new WeakReference<>(shown);
                            shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Identity check: the dismiss of an older dialog must not
                                    // clear the reference or the flag that belong to a newer one.
                                    if (schemeDialogRef != null && schemeDialogRef.get() == shown) {
                                        schemeDialogRef = null;
                                        setDialogShowing(false);
                                    }
                                }
                            });
                            // Set after show() returns, so if show() throws, the catch below runs
                            // and the flag stays false.
                            setDialogShowing(true);
                        }
                    } catch (Exception e) {
                        GDTLogger.e("WebviewUtil:  interceptSchemaByDialog show", e);
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while reading settings or building the dialog; nothing is shown and
            // no event is sent.
            GDTLogger.e("WebviewUtil:  interceptSchemaByDialog exception.", e);
        }
    }

    /**
     * 上报
     *
     * @param actionId
     * @param ad
     * @param url
     */
    public static void reportH5LinkWithUrl(int actionId, JSONObject ad, String url) {
        // Unlike trackEventWithUrl, the URL is attached to the event only when it is not an
        // http(s) URL.
        reportLinkH5WithUrl(actionId, ad, url);
    }
    /**
     * Returns true only when all three hold: the server flag on the ad model allows the reward
     * view, the click info allows the app, and the landing-page config marks no reward. For
     * example, landingPageRewardLeftTime 5 with all three support flags false still counts as a
     * reward ad, so the result is false. Null ad data or null click info also gives false.
     */
    private static boolean checkRewardViewEligible(final JSONObject pIAd,
                                                  String appId, String pos_id, String cgiClickExtra, ClickInfo2 clickInfo) {
        boolean result = false;
        if (!JsonUtil.isEmpty(pIAd) && clickInfo != null) {

            // AdType.SPLASH is fixed here whatever the real ad type; the model exists only to ask
            // isRewardViewAllowed about this ad.
            AdModel adModel = new AdModel(appId, pos_id, cgiClickExtra, AdType.SPLASH);
            adModel.setData(pIAd);

            JSONObject landingJsonObj = JsonUtil.toJSONObject(clickInfo.getLandingPageConfig());
            boolean isLandingPageRewardAd = false;
            if (JsonUtil.isNotEmpty(landingJsonObj)) {
                boolean landingPageClickRewardSwitch = JsonUtil.getBoolean(landingJsonObj,"supportLandingPageClickReward");
                boolean landingPageOrderRewardSwitch = JsonUtil.getBoolean(landingJsonObj,"supportLandingPageOrderReward");
                boolean onlyOrderRewardSwitch = JsonUtil.getBoolean(landingJsonObj,"supportLandingPageOnlyOrderReward");
                int rewardLeftTime = JsonUtil.getInt(landingJsonObj, "landingPageRewardLeftTime");
                GDTLogger.i("H5 canShowRewardView supportClickReward" + landingPageClickRewardSwitch + " supportLandingPageOrderReward:" + landingPageOrderRewardSwitch + " supportLandingPageOnlyOrderReward:" + onlyOrderRewardSwitch+" rewardTime:" + rewardLeftTime);
                // Any one of the three support flags, or a remaining reward time above zero, marks
                // the page as a reward page, which blocks the reward view.
                if (landingPageClickRewardSwitch || landingPageOrderRewardSwitch || onlyOrderRewardSwitch || rewardLeftTime > 0) {
                    isLandingPageRewardAd = true;
                }
            }
            boolean serverRevifation = adModel.isRewardViewAllowed();
            boolean appFilterResult = clickInfo.isAppAllowed();
            GDTLogger.i("H5 canShowRewardView serverAllow:" + serverRevifation + " appAllow :" + appFilterResult + " isLandingPageRewardAd :" + isLandingPageRewardAd);
            if (serverRevifation && appFilterResult && !isLandingPageRewardAd) {
                result = true;
            }
        }
        return result;
    }

    public static void clearRewardView(View view,View jumpOutRewardView) {
            // Removal is posted to view's message queue; when view is null nothing is posted, so
            // jumpOutRewardView stays attached.
            postRunnableAction(view,jumpOutRewardView);


    }
    private static boolean matchSchema(String url,String configKey,String defaultConfig) {
        if (TextUtils.isEmpty(url) ) {
            GDTLogger.i("WebviewUtil: matchSchema params invalid");
            return false;
        }
        GDTLogger.i(String.format("WebviewUtil: matchSchema key = %s", configKey));
        try {
            String schemeListConfig = SwitchConfig.getStringForPos(null, configKey, defaultConfig);
            GDTLogger.i("WebviewUtil: matchSchema config white list = " + schemeListConfig);
            if (!StringUtil.isEmpty(schemeListConfig)) {
                String[] whiteListSchemeList = schemeListConfig.split(";");
                for(String schema:whiteListSchemeList) {
                    if (url.startsWith(schema)) {
                        GDTLogger.i("WebviewUtil: matchSchema match white list");
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        GDTLogger.i("WebviewUtil: matchSchema unmatched config list");
        return false;
    }

    /**
     * 直接拉起三方 scheme
     *
     * @param uri
     */
    public static void launchThirdPartySchema(String uri, JSONObject ad) {
        // Public path used by both dialogs' confirm buttons; it reaches the full launcher with
        // null context, view and click info.
        launchSchemeWithoutView(uri, ad);
    }

    public static boolean canShowRewardView(JSONObject pIAd,
                                            String appId, String pos_id, String cgiClickExtra, ClickInfo2 clickInfo) {
        // Public wrapper so callers outside this class can run the same eligibility check
        // buildSystemWindow uses.
        return checkRewardViewEligible(pIAd, appId, pos_id, cgiClickExtra, clickInfo);
    }

    /**
     * Returns its argument so it can be used inside an expression; nothing else reads the return
     * value here.
     */
    public static boolean setDialogShowing(boolean dialogShowingFlag) {
        dialogShowing = dialogShowingFlag;
        return dialogShowingFlag;
    }
    /**
     * 在主线程中显示 Toast
     */
    public static void showToast(final String showLog) {
        // Empty text is dropped before any thread switch.
        if (StringUtil.isEmpty(showLog)) {
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throwables are caught inside the UI runnable because an exception there
                    // would otherwise reach the main looper.
                    ToastUtil.show(showLog);
                } catch (Throwable t) {
                    GDTLogger.e("WebviewUtil:  toastS", t);
                }
            }
        });

    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * 拦截webview下载类型的广告
     *
     * @param ad 广告数据
     * @return 是否拦截下载及提示文案
     */
    public static Pair<Boolean, String> interceptWebviewDownload(JSONObject ad) {
        // Result pair: first is whether to block the download, second is the toast text to show.
        // The default is to block; only ad data whose ext.sdk_data JSON string holds
        // allow_external_download true lets the download through.
        try {
            boolean interceptDownload = true;
            if (JsonUtil.isNotEmpty(ad)) {
                JSONObject extSubObj = ad.optJSONObject("ext");
                if (JsonUtil.isNotEmpty(extSubObj)) {
                    String sdkDataObjStr = extSubObj.optString("sdk_data");
                    if (!TextUtils.isEmpty(sdkDataObjStr)) {
                        // sdk_data is stored as a string holding JSON, so it is parsed again.
                        // Malformed text throws and reaches the catch, which returns (true, "").
                        JSONObject sdkDataObj = new JSONObject(sdkDataObjStr);
                        if (JsonUtil.isNotEmpty(sdkDataObj)) {
                            // Example: sdk_data "{\"allow_external_download\":true}" gives
                            // interceptDownload false, so the event below is skipped and the pair
                            // is (false, text).
                            interceptDownload = !sdkDataObj.optBoolean("allow_external_download", false);
                        }
                    }
                }
            }
            if (interceptDownload) {
                // Event 1700003 is sent only for blocked downloads; if ad is null or empty,
                // trackEvent ignores it.
                trackEvent(1700003, ad);
            }

            // The text is returned even when the download is allowed, so callers must check the
            // boolean before showing it.
            String blockWebviewDownloadText = SettingsManager.getInstance().getString(null, "webviewInterceptDownloadToastText");
            if (StringUtil.isEmpty(blockWebviewDownloadText)) {
                blockWebviewDownloadText = "下载内容未经审核，请通过其他途径下载";
            }

            return new Pair<>(interceptDownload, blockWebviewDownloadText);
        } catch (Exception e){
            GDTLogger.e("WebviewUtil:  interceptWebviewDownload", e);
            // On any error the download is blocked, with empty text, so the caller has nothing to
            // toast.
            return new Pair<>(true, "");
        }
    }
    private static void postRunnableAction(View mView,View jumpOutRewardView) {
        if (mView == null) {
            return;
        }
        // View.post runs the removal on the thread that owns the view hierarchy, so this may be
        // called from the IO thread that runs the system-window result.
        mView.post(new Runnable() {
            @Override
            public void run() {
               ViewHelper.removeFromParent(jumpOutRewardView);
            }
        });

    }
    private static void trackEvent(int actionId, JSONObject ad) {
        // Events from here use the StatEvent fields only; no URL is attached.
        trackEventWithUrl(actionId, ad, null);
    }

    private static void trackEventWithUrl(int actionId, JSONObject ad, String ext2) {
        // Null or empty ad data sends nothing, so callers can pass ad data without checking it.
        if (JsonUtil.isNotEmpty(ad)) {
            StatEvent statEvent = new StatEvent()
                    .setCl(ad.optString("cl"))
                    .setTraceId(ad.optString("traceid")).setPosId(ad.optString("posId"));
            StatParams statParams = null;
            // Any non-empty URL is attached, http or not, unlike reportLinkH5WithUrl.
            if (!TextUtils.isEmpty(ext2)) {
                statParams = new StatParams();
                statParams.setUrl(ext2);
            }
            StatTracer.trackEvent(actionId, 0, statEvent,statParams);
        }
    }

    private static void reportLinkH5(int actionId, JSONObject ad) {
        reportLinkH5WithUrl(actionId, ad, null);
    }
    private static void reportLinkH5WithUrl(int actionId, JSONObject ad, String ext2) {
        if (JsonUtil.isNotEmpty(ad)) {
            String traceId = ad.optString("traceid");
            JSONObject jo = new JSONObject();
            try {
                // Every H5 link report carries deeplink_type 1 and deeplink_scene 2; a JSON error
                // here only logs, and the event is still sent with whatever ext holds.
                jo.putOpt("deeplink_type", 1).putOpt("deeplink_scene", 2);
            } catch (JSONException ex) {
                GDTLogger.e("WebviewUtil: linkReportForH5Direct error", ex);
            }
            StatEvent statEvent = new StatEvent().setExt(jo).setCl(ad.optString("cl"))
                    .setTraceId(traceId).setPosId(ad.optString("posId"));
            StatParams statParams = null;
            // http(s) URLs are not attached, so only custom-scheme targets show up in the url
            // field of these events.
            if (!TextUtils.isEmpty(ext2) && !UrlValidator.isHttpUrl(ext2)) {
                statParams = new StatParams();
                statParams.setUrl(ext2);
            }
            StatTracer.trackEvent(actionId, 0, statEvent,statParams);
        }
    }

    /**
     * 是否拦截schema
     *
     * @param schema
     * @param whiteList
     * @return
     */
    private static boolean shouldInterceptSchema(String schema, String[] whiteList) {
        if (TextUtils.isEmpty(schema) || whiteList == null) {
            return false;
        }
        // An entry equal to the URL's scheme returns true at once; with no match, or a URL with no
        // scheme, the loop ends and false is returned.
        Uri uri = Uri.parse(schema);
        String eachSchema = uri.getScheme();
        for (String each : whiteList) {
            GDTLogger.d("WebviewUtil:  shouldInterceptSchema schema: " + eachSchema + " whiteSchema: " + each);
            if (each.equals(eachSchema)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Result pair: first is whether this method handled the jump, second is whether the caller
     * should block the original navigation. Off switch, bad input, missing dynamic info, an absent
     * or false needInterceptOnFirstJump, or an exception all give (false, false), leaving the jump
     * to the caller.
     */
    public static Pair<Boolean, Boolean> judgeAndInterceptFirstJump(View view, String jumpUrl, JSONObject ad, ClickInfo2 clickInfo2) {
        if (!isLaunchModeSwitchOn()) {
            GDTLogger.i("[judgeAndInterceptFirstJump] isLaunchModeSwitch is off");
            return Pair.create(false, false);
        }
        if (view == null || TextUtils.isEmpty(jumpUrl) || JsonUtil.isEmpty(ad) || clickInfo2 == null) {
            GDTLogger.i("[judgeAndInterceptFirstJump] params invalid");
            return Pair.create(false, false);
        }
        JSONObject dynamics = clickInfo2.getDynamicInfo();
        if (JsonUtil.isEmpty(dynamics)) {
            GDTLogger.i("[judgeAndInterceptFirstJump] dynamicInfo is null");
            return Pair.create(false, false);
        }
        try {
            // Presence is checked apart from the value, so a key that is absent and a key set to
            // false take separate exits with separate logs.
            boolean isSetInterceptFirst = JsonUtil.has(dynamics, "needInterceptOnFirstJump");
            if (!isSetInterceptFirst) {
                GDTLogger.i("[judgeAndInterceptFirstJump] not set needInterceptOnFirstJump");
                return Pair.create(false, false);
            }
            boolean isInterceptFirstJump = JsonUtil.optBoolean(dynamics, "needInterceptOnFirstJump", false);
            if (!isInterceptFirstJump) {
                GDTLogger.i("[judgeAndInterceptFirstJump] don't intercept");
                return Pair.create(false, false);
            }
            // Default 1 is MODE_DIALOG, so a request to intercept that has no launchMode shows the
            // dialog. 2 launches at once; any other value, such as 3, blocks with no dialog.
            int launchMode = dynamics.optInt("launchMode", 1);
            GDTLogger.i("[judgeAndInterceptFirstJump] launchMode = " + launchMode);
            // 展示拦截弹框
            if (launchMode == RewardViewLaunchMode.MODE_DIALOG) {
                // Dialog mode reports (true, true): the original navigation stays blocked, and the
                // scheme is launched only if the user confirms.
                showDialogForInterceptFirst(view, view.getContext(), jumpUrl, ad);
                GDTLogger.i("[judgeAndInterceptFirstJump] show dialog and intercept, url = " + jumpUrl);
                return Pair.create(true, true);
            } else if (launchMode == RewardViewLaunchMode.MODE_AND_JUMP) {
                // 允许正常跳转
                launchSchemeWithoutView(jumpUrl, ad);
                // MODE_AND_JUMP has already launched the scheme above, so the caller is told
                // (true, false): handled, but not blocked.
                GDTLogger.i("[judgeAndInterceptFirstJump] allow to jump, url = " + jumpUrl);
                return Pair.create(true, false);

            } else {
                // 只拦截
                GDTLogger.i("[judgeAndInterceptFirstJump] intercept only, url = " + jumpUrl);
                // Unknown modes block silently; nothing is launched or shown, and no event is
                // sent.
                return Pair.create(true, true);
            }

        } catch (Exception e) {
            GDTLogger.e("[judgeAndInterceptFirstJump] error", e);
            return Pair.create(false, false);
        }
    }

    /**
     * Returns true when the scheme should go through the confirmation dialog. Whitelist mode
     * (switch 1): a hit launches directly, a miss needs the dialog, and an empty list sends every
     * scheme to the dialog. Blacklist mode (any other value): a hit needs the dialog, a miss
     * launches, and an empty list launches with no report.
     */
    private static boolean interceptSchemaByWhiteOrBlackList(Context context, String schemaUrl, final JSONObject ad) {
        if (StringUtil.isEmpty(schemaUrl) || context == null) {
            return false;
        }

        boolean needInterceptSchema = false;
        int webviewInterceptLogicSwitch = SettingsManager.getInstance().getInt(null, "webviewInterceptLogicSwitch", 0);
        if (webviewInterceptLogicSwitch == 1) {
            String webviewInterceptSchemaWhiteList = SettingsManager.getInstance().getString(null, "webviewInterceptSchemaWhiteList");
            reportLinkH5(4002007, ad);
            if (!StringUtil.isEmpty(webviewInterceptSchemaWhiteList)) {
                String[] schemas = webviewInterceptSchemaWhiteList.split(";");
                // Whitelist meaning: shouldInterceptSchema returning true is a list hit, which
                // here means no dialog is needed.
                if (shouldInterceptSchema(schemaUrl, schemas)) {
                    reportLinkH5(4002008, ad);
                    needInterceptSchema = false;
                } else {
                    trackEvent(1700001, ad);
                    needInterceptSchema = true;
                }
            } else {
                // Empty whitelist in whitelist mode: no scheme is trusted, so every scheme gets
                // the dialog, and only event 4002007 is sent.
                needInterceptSchema = true;
            }
        } else {
            String webviewInterceptSchemaBlackList = SettingsManager.getInstance().getString(null, "webviewInterceptSchemaBlackList");
            if (!StringUtil.isEmpty(webviewInterceptSchemaBlackList)) {
                String[] balckSchemas = webviewInterceptSchemaBlackList.split(";");
                reportLinkH5(4002007, ad);
                // Blacklist hit: event 1700002 is sent and the dialog is required.
                if (shouldInterceptSchema(schemaUrl, balckSchemas)) {
                    trackEvent(1700002, ad);
                    needInterceptSchema = true;
                } else {
                    reportLinkH5(4002008, ad);
                    needInterceptSchema = false;
                }
            }
        }

        return needInterceptSchema;
    }

    /**
     * Steps run in order: optional system-window watch, jump report, intent launch, success
     * report, optional Activity finish. Any throwable from these sends failure event 4002012 with
     * the URL. An empty URL returns before anything is reported.
     */
    private static void launchThirdPartySchema(Context context, String uri, JSONObject ad, View view, ClickInfo2 clickInfo) {
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        try {
            // The per-placement switch gates the whole reward-view and system-window step; the
            // pos_id read from the ad selects the placement config.
            if (SwitchConfig.isEnabledForPos(JsonUtil.getString(ad,"pos_id"),"openH5ShowRewardView", 0,1)){
                WeakReference<View> jumpoutRewardView = TADLandingPageListenerHolder.getInstance().getJumpoutRewardView();
                View finalView = null;
                if (jumpoutRewardView!= null) {
                      finalView = jumpoutRewardView.get();
                }
                // Any current jump-out reward view is detached before the launch, so an old one
                // does not stay over the page; removeFromParent receives null when none is held.
                ViewHelper.removeFromParent(finalView);

                // buildSystemWindow returns null when ad or view is missing or the placement is on
                // the block list; the IO task below then does nothing.
                final SystemWindowChecker windowChecker = buildSystemWindow(ad,view,finalView,clickInfo);
                GDTLogger.i("H5 windowChecker build :" + windowChecker);
                boolean started = false;
                if (windowChecker !=null ) {
                    // start() runs on the calling thread before the intent fires, so the checker
                    // is already running when the launch may raise a system window.
                    started = windowChecker.start();
                    GDTLogger.i("H5 windowChecker checkStarted :" + started);
                }
                GDTLogger.i("H5 windowChecker finalStarted :" + started);
                boolean finalStarted = started;
                View finalView1 = finalView;
                // finish() and the callback run on the IO executor instead of this thread, and the
                // reward-view cleanup is then posted back to the view.
                ExecutorHolder.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        GDTLogger.i("H5 windowChecker in IO :" + finalStarted + " windowChecker :" + windowChecker);
                        if (windowChecker!= null && finalStarted) {
                            // The int from finish() is forwarded to the callback unchanged, under
                            // the key landingPageLaunchAppDialogResult.
                            int result = windowChecker.finish();
                            GDTLogger.i("H5 windowChecker getResult :" + result);
                            Object cb = null;
                            if (clickInfo != null) {
                                cb = clickInfo.getCallback();
                            }
                            GDTLogger.i("H5 windowChecker start call :" + cb);
                            if (cb instanceof LandingPageCallback) {
                                JSONObject callbackJson = JsonUtil.newObject();
                                JsonUtil.putInt(callbackJson,"landingPageLaunchAppDialogResult",result);
                                ((LandingPageCallback) cb).onCallback(callbackJson);
                                GDTLogger.i("H5 windowChecker end call :" + callbackJson);
                            }
                            // Cleanup runs only when the checker started, so a checker that failed
                            // to start leaves any new reward view in place.
                            clearRewardView(view,finalView1);
                        }
                    }
                });
            }
            // Reported before the launch, so the jump is recorded even when startActivity throws.
            JumpReporter.getInstance().report(ad, 2, null, uri);
            GDTLogger.d("WebviewUtil:  launchThirdPartySchema: "+uri);
            // FLAG_ACTIVITY_NEW_TASK is required because the intent starts from the application
            // context, not an Activity. With no app that handles the URI, startActivity throws,
            // which sends the failure event below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GDTADManager.getInstance().getAppContext().startActivity(intent);
            // Success is reported only after startActivity returns without throwing.
            reportH5LinkWithUrl(4002011,ad,uri);
            // The host Activity is finished only when the URL matches the configured scheme list
            // (empty by default, so never) and a real Activity context was given.
            if (matchSchema(uri,"wechatSchemeList","") && context instanceof Activity) {
                ((Activity) context).finish();
                GDTLogger.i("WebviewUtil:  KEY_CLOSE_H5_AFTER_JUMP: "+uri);
            }
        } catch (Throwable t) {

            // 拉起第三方应用失败上报
            reportH5LinkWithUrl(4002012,ad,uri);
            GDTLogger.e("WebviewUtil:  launchThirdPartySchema.", t);
        }
    }

    /**
     * Returns null when ad data or view is missing or the placement's pos_id is on the configured
     * block list; otherwise a checker whose listener turns shown, dismissed and timed-out events
     * into status 1, 2 and 3 on the click info's callback. Show and timeout thresholds come from
     * per-placement config, defaulting to 1500 and 6000.
     */
    private static SystemWindowChecker buildSystemWindow(final JSONObject ad, final View view, final View jumpOutRewardView, final ClickInfo2 clickInfo) {
        SystemWindowChecker result = null;
        if (JsonUtil.isEmpty(ad) || view == null) {
            GDTLogger.e("H5 buildSystemWindow invalid params");
            return result;
        }
        String appId = GDTADManager.getInstance().getAppStatus().getAPPID();
        String posId = JsonUtil.getString(ad,"pos_id");

        if (BlackListUtil.isInBlackList(posId,"forbiddenSplashSysWindowChecBlackList")) {
            GDTLogger.i("H5 SystemWindowChecker isHitBlackList not allowed!");
            return null;
        }
        String cgiClickExtra =
                ClickExtraUtil.build(appId, posId, PublicApiHelper.getModuleApi(
                        PublicApi.DeviceInfoApi.class).getDeviceId());
        // Passed to the checker as a flag; true means the server and app allow a reward view and
        // the landing page is not itself a reward ad.
        boolean landingPageRewardAdFilter = checkRewardViewEligible(ad, appId, posId, cgiClickExtra, clickInfo);
        ClickInfo info = new ClickInfo.Builder()
                .setInfo(new ClickInfo.Info(cgiClickExtra, AdType.SPLASH,posId))
                .setTargetHolder(new ClickTargetHolder(new WeakReference<View>(view)))
                .build();
        result = SystemWindowChecker.create(landingPageRewardAdFilter, info, SwitchConfig.getIntForPos(posId, "systemWindowShowThresholdH5", 1500) , SwitchConfig.getIntForPos(posId, "systemWindowTimeoutThresholdH5", 6000),
                new RequestUtils.LandingPageAppLaunchListener() {
                    @Override
                    public void onSystemWindowShown() {
                        if (clickInfo != null) {
                            Object cb = clickInfo.getCallback();
                            // Status codes used by the three callbacks: 1 shown, 2 dismissed, 3
                            // timed out. The callback must be a LandingPageCallback or nothing is
                            // sent.
                            int status = 1;
                            if (cb instanceof LandingPageCallback) {
                                ((LandingPageCallback) cb).onSystemWindowStatus(status);
                            }
                        }
                        GDTLogger.i("H5 buildSystemWindow onSystemWindowShown appId :" + appId + " posId:" + posId);

                    }

                    @Override
                    public void onSystemWindowDismiss() {
                        if (clickInfo != null) {
                            Object cb = clickInfo.getCallback();
                            int status = 2;
                            if (cb instanceof LandingPageCallback) {
                                ((LandingPageCallback) cb).onSystemWindowStatus(status);
                            }
                        }
                        GDTLogger.i("H5 buildSystemWindow onSystemWindowDismiss appId :" + appId + " posId:" + posId);
                    }

                    @Override
                    public void onSystemWindowTimeout() {
                        if (clickInfo != null) {
                            Object cb = clickInfo.getCallback();
                            int status = 3;
                            if (cb instanceof LandingPageCallback) {
                                ((LandingPageCallback) cb).onSystemWindowStatus(status);
                            }
                        }
                        GDTLogger.i("[buildSystemWindow] onSystemWindowTimeout appId :" + appId + " posId:" + posId);
                    }
                });

        return result;
    }

    /**
     * Returns true when the navigation was taken over (blocked, dialog shown or launched here) and
     * the web view must not load it. Checks run in order: the global jump-out block for non-web
     * links, the quick-app gate, then generic scheme handling. Only http(s) links, and non-web
     * links when view is null or interception is off, fall through to false.
     */
    public static boolean handleUrlIntercept(View view,String url, JSONObject ad,ClickInfo2 clickInfo2) {
        if( !UrlValidator.isHttpUrl(url)) {
            GDTLogger.i("WebviewUtil: try intercept all schema : "+url);
            // With jump-out off, a non-web link is blocked unless the ad counts as contract
            // (bid-only switch on and buyingtype not 1) or the URL matches the web-view scheme
            // whitelist. Example: buyingtype 1 and no whitelist hit blocks, sends event 4008025
            // and may toast.
            if (!SwitchConfig.isEnabled("enableWebViewJumpOut", 1, 1)) {
                boolean isContract = SwitchConfig.isEnabled("enableOnlyBidAdIntercepted", 1, 1) && JsonUtil.optInt(ad, "buyingtype", 1) != 1;
                boolean matchSchema = matchSchema(url, "webViewSchemaWhiteList", "");
                GDTLogger.i("WebviewUtil: ad isContract = " + isContract + "; schema matched = " + matchSchema);
                if (!isContract && !matchSchema) {
                    GDTLogger.i("WebviewUtil: schema not in white list, intercept ");
                    trackEventWithUrl(4008025, ad, url);
                    showInterceptedQuickAppToast();
                    return true;
                }
            }
        }
        // Quick-app check runs for every URL, web links included, because the default list holds
        // http and https hosts as well as the hap scheme.
        boolean matchSchema = matchSchema(url, "webviewInterceptQuickAppSchemaWhiteList", "http://hapjs.org/app/;https://hapjs.org/app/;hap://app/");

        if (matchSchema) {
            int intercept = shouldInterceptQuickApp(url, ad,clickInfo2);
            GDTLogger.i("WebviewUtil: shouldInterceptQuickApp result  : " + intercept);
            // 1 allows the jump; 2 blocks with a toast; 3 blocks silently.
            if (intercept!= 1) {
                GDTLogger.i("WebviewUtil: intercept quick app : " + url);
                if (intercept == 2) {

                    showInterceptedQuickAppToast();
                }
                return true;
            }else {

                trackEvent(4008019, ad);
            }
            // Even an allowed quick-app link can be taken over by the dialog switch; the dialog
            // then owns the launch and true is returned.
            boolean switchOn = SwitchConfig.isEnabled("quickAppPageInterceptDialog", 0, 1);
            if (switchOn) {
                GDTLogger.i("WebviewUtil: popupDialog switch open");
                RequestUtils.showQuickAppDialog(view,url,ad);
                return true;
            }
        }
        // Generic handling is only for non-web links, needs a view for its context, and is gated
        // by the intercept switch, which is on by default.
        if (view != null && !TextUtils.isEmpty(url) && !UrlValidator.isHttpUrl(url) && isWebviewInterceptEnabled()) {
            Context context = view.getContext();
            reportH5LinkWithUrl(4002001, ad, url);
            // Links that canOpen rejects still return true, so the web view never tries to load an
            // unopenable scheme; only failure event 4002012 is sent.
            if (SchemeChecker.canOpen(context, null, null, url)) {
                try {
                    //已标记拦截首次跳转时，清除标记并拦截本次跳转
                    if (JsonUtil.getBoolean(ad, "interceptFirstJump")) {
                        JsonUtil.putBoolean(ad, "interceptFirstJump", false);
                        // This return is taken before the list check, so neither the dialog nor a
                        // launch happens for the marked jump.
                        return true;
                    }
                    //黑白名单判断，如果需要拦截第三方scheme，则进入弹窗逻辑，否则直接拉起第三方
                    if (interceptSchemaByWhiteOrBlackList(context, url, ad)) {
                        //显示拦截提示弹窗
                        showInterceptSchemaDialog(context, url, ad);
                    } else {
                        // Passing view and click info here enables the system-window watch, unlike
                        // the dialog's confirm path.
                        launchThirdPartySchema(context, url, ad, view,clickInfo2);
                    }
                } catch (Exception e) {
                    GDTLogger.e("WebviewUtil: Open third party scheme exception: " + e.getMessage());
                    // Catches synchronous failures from the list check or the dialog setup and
                    // reports them as a failed jump; true is still returned.
                    reportH5LinkWithUrl(4002012, ad, url);
                }
            } else {
                // 无法拉起时上报跳转失败
                reportH5LinkWithUrl(4002012, ad, url);
            }

            // Reached by every link that enters this branch, launched or not.
            return true;

        }
        return false;
    }

    /**
     * Uses reflection so any settings object with setAllowFileAccessFromFileURLs(boolean) works
     * without a compile-time type; the value comes from the config switch. A null object only
     * logs, and a missing method or invoke failure is logged and ignored.
     */
    public static void setAllowFileAccessFromFileURLs(Object webSetting) {
        try {
            if (webSetting != null) {
                GDTLogger.i("WebviewUtil: setAllowFileAccessFromFileURLs, start");
                boolean switchConfig = SwitchConfig.isEnabled("allowFileAccessFromFileURLs", 0, 1);
                Method method = webSetting.getClass().getMethod("setAllowFileAccessFromFileURLs", boolean.class);
                method.setAccessible(true);
                method.invoke(webSetting, switchConfig);
                GDTLogger.i("WebviewUtil: webSetting invoke setAllowFileAccessFromFileURLs success");
            } else {
                GDTLogger.i("WebviewUtil: setAllowFileAccessFromFileURLs, webSettingObj is null");
            }
        } catch (Throwable th) {
            GDTLogger.e("WebviewUtil: " + th.getMessage(), th);
            th.printStackTrace();
        }
    }
    /**
     * Shares the dialogShowing flag with showInterceptSchemaDialog but keeps no dialog reference,
     * so a flag left set by this dialog is not reset by the stale check there. The dialog cannot
     * be dismissed by back or outside touch, so each close goes through one of its two buttons,
     * and each button clears the flag.
     */
    private static void showDialogForInterceptFirst(View view,final Context context, final String schemeUrl, final JSONObject ad) {
        if (view == null || context == null || StringUtil.isEmpty(schemeUrl)) {
            GDTLogger.e("WebviewUtil:  showDialogForInterceptFirst invalid context or url");
            return;
        }
        try {
            final GeneralDialog generalDialog = new GeneralDialog();
            String dialogMessage = SwitchConfig.getStringForPos(null, "firstJumpInterceptDialogMessage", "即将离开当前应用前往第三方应用或页面");
            generalDialog.setTitle("温馨提示").setContent(dialogMessage).setConfirmText("确定").setConfirmListener(new GeneralDialog.ButtonClickListener() {
                @Override
                public void onClick2(GeneralDialog dialog, View view) {
                    GDTLogger.d("WebviewUtil:  showDialogForInterceptFirst submit click");
                    dialog.cancel();
                    setDialogShowing(false);
                    reportH5Link(4002009, ad);
                    // Confirming launches through the null-context path: no Activity finish and no
                    // system-window check.
                    launchThirdPartySchema(schemeUrl, ad);
                }
            }).setCancelText("取消").setCancelListener(new GeneralDialog.ButtonClickListener() {
                @Override
                public void onClick2(GeneralDialog dialog, View view) {
                    GDTLogger.d("WebviewUtil:  showDialogForInterceptFirst cancel click");
                    dialog.cancel();
                    setDialogShowing(false);
                    // Cancel sends event 4002017 without the URL and failure event 4002012 with
                    // it, the same pair as the back-press cancel of the scheme dialog.
                    reportH5Link(4002017, ad);
                    reportH5LinkWithUrl(4002012, ad, schemeUrl);
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false);

            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GDTLogger.d("WebviewUtil:  showDialogForInterceptFirst show");
                        // A second intercept while any intercept dialog is showing is dropped; the
                        // flag is set only after show() returns normally.
                        if (!isDialogShowing()) {
                            generalDialog.show(context,view);
                            setDialogShowing(true);
                        }
                    } catch (Throwable t) {
                        GDTLogger.e("WebviewUtil:  showDialogForInterceptFirst show", t);
                    }
                }
            });
        } catch (Throwable t) {
            GDTLogger.e("WebviewUtil:  showDialogForInterceptFirst exception.", t);
        }
    }
    /**
     * Same reflective pattern as setAllowFileAccessFromFileURLs, calling
     * setAllowFileAccess(boolean) with its own config switch.
     */
    public static void setAllowFileAccess(Object webSetting) {
        try {
            if (webSetting != null) {
                GDTLogger.i("WebviewUtil: setAllowFileAccess, start");
                boolean isAllowFileAccess = SwitchConfig.isEnabled("allowWebViewFileAccess", 1, 1);
                Method method = webSetting.getClass().getMethod("setAllowFileAccess", boolean.class);
                method.setAccessible(true);
                method.invoke(webSetting, isAllowFileAccess);
                GDTLogger.i("WebviewUtil: webSetting invoke setAllowFileAccess success");
            } else {
                GDTLogger.i("WebviewUtil: setAllowFileAccess, webSettingObj is null");
            }
        } catch (Throwable th) {
            GDTLogger.e("WebviewUtil: " + th.getMessage(), th);
            th.printStackTrace();
        }
    }
    /**
     * 弹窗提示是否需要下载
     * @param clickView ，用来获取上下文
     * @param apkUrl
     * @param cl
     * @param traceId
     * @param posId
     * @param links
     */
    public static boolean popupWebViewDownloadDialog(final View clickView, final String apkUrl, final String cl, final String traceId, final String posId, final long links) {

        // false means no dialog was scheduled (null view or switch off), so the caller should use
        // its own download handling.
        if(clickView == null) {
            GDTLogger.e("popupWebViewDownloadDialog view is null ");
            return false;
        }

        boolean switchConfig = SwitchConfig.isEnabled("webviewDownloadDialogSwitch",1,1);

        if (!switchConfig) {
            // 关闭
            return false;
        }

        // The dialog uses the clicked view's context; confirming starts the download, and cancel
        // only logs.
        AlertDialog.Builder builder = new AlertDialog.Builder(clickView.getContext()).setTitle("温馨提示").setMessage("是否开始下载？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GDTLogger.d("WebviewUtil:  allow web custom download submit click");
                startCustomWebDownload(clickView,apkUrl,cl,traceId,posId,links);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GDTLogger.d("WebviewUtil:  not allow web custom download submit click");
            }
        });

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GDTLogger.d("WebviewUtil:   web custom download Dialog show");
                    // Shown on the UI thread; a show failure is only logged, and the method has
                    // already returned true.
                    builder.show();
                } catch (Exception e) {
                    GDTLogger.e("WebviewUtil:   web custom download Dialog exp", e);
                }
            }
        });

        // true means the dialog was scheduled, not that the user agreed or that the download
        // started.
        return true;
    }

    public static void startCustomWebDownload(final View clickView, final String apkUrl, final String cl, final String traceId, final String posId, final long links) {

        // The view is required because the success callback finishes the Activity that hosts it.
        if(clickView == null) {
            GDTLogger.e("startCustomWebDownload view is null ");
            return;
        }

        DownloadSwitchManager.getInstance().startDownload(apkUrl, cl, traceId, posId, links, new TgWebDownloader.Callback() {
            @Override
            public void onSuccess() {
                try {
                    GDTLogger.d("WebviewUtil: TgWebDownloader.Callback.onSuccess");
                    // Only an Activity context is finished; any other context leaves the page open
                    // once the download succeeds.
                    if (clickView.getContext() instanceof Activity) {
                        ((Activity) clickView.getContext()).finish();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }
    /**
     * 在 UA 末尾追加自定义 UA
     * @param ua
     * @return
     */
    public static String appendCustomUa(String ua) {
        // Appends the custom UA after one space: "UA/1.0" with custom "X/2" gives "UA/1.0 X/2". A
        // switch that is off, an empty custom UA, or any error returns ua unchanged.
        try {
            boolean switchOn = SwitchConfig.isEnabled("enableAppendCustomUa", 1, 1);
            if (!switchOn) {
                GDTLogger.i("disable append custom ua!");
                return ua;
            }
            String customUa = GlobalSetting.getCustomUa();
            if (TextUtils.isEmpty(customUa)) {
                return ua;
            }
            String finalUa = ua + " "  + customUa;
            GDTLogger.i("final ua is " + finalUa);
            return finalUa;
        } catch (Throwable t) {
            GDTLogger.e("WebviewUtil: ", t);
        }
        return ua;
    }
    public static void showInterceptedQuickAppToast() {
        // The toast is shared by the jump-out block and the quick-app block; the throttle below
        // counts both together.
        boolean switchSwitch = SwitchConfig.isEnabled("enablePopupInterceptedQuickAppJumpToast", 1, 1);
        if (!switchSwitch) {
            return;
        }
        // Throttle: a toast shows only when none has been shown or more than the interval (default
        // 5000 ms) has passed. Example: a toast at t=10000 blocks one at 13000 (3000 is not above
        // 5000) but allows one at 15001.
        if (lastToastTime == 0 || System.currentTimeMillis() - lastToastTime > SwitchConfig.getInt("interceptedToastInterval", 5000)) {
            // The time is stored before the UI post, so quick repeat calls are throttled even
            // before the first toast appears.
            lastToastTime = System.currentTimeMillis();

            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getToast() != null) {
                            // The previous toast is cancelled first, so only the newest block
                            // message is on screen.
                            getToast().cancel();
                        }
                        setToast(Toast.makeText(GDTADManager.getInstance().getAppContext(),
                                SwitchConfig.getStringForPos(null, "interceptedToastText", "为保护您的合法权益，已阻止本次跳转"), Toast.LENGTH_SHORT));
                        getToast().show();
                    } catch (Throwable t) {
                        GDTLogger.e("WebviewUtil: ", t);
                    }
                }
            });

            GDTLogger.i("shouldInterceptQuickApp: pop toast = " + lastToastTime);
        } else {
            GDTLogger.i("shouldInterceptQuickApp: pop toast interval is too short");
        }
    }
    /**
     * 是否拦截快应用跳转
     * @param ad
     */
    private static int shouldInterceptQuickApp(String url, JSONObject ad, ClickInfo2 clickInfo2) {
        // Return codes: 1 allow, 2 block with toast (placement on the app-id block list), 3 block
        // silently (no valid click). An empty URL, empty ad data or missing touch judge gives 1.
        if (TextUtils.isEmpty(url) || JsonUtil.isEmpty(ad)) {
            GDTLogger.i("WebviewUtil: shouldInterceptQuickApp params invalid");
            return 1;
        }
        String advertiserId = JsonUtil.getString(ad, "advertiser_id");
        String aId = JsonUtil.getString(ad, "cl");

        // A hit on either the advertiser whitelist or the ad-id whitelist skips only the app-id
        // block-list check; the touch check below still applies.
        boolean advertiserHitWhiteList = SwitchConfig.listContains(SwitchConfig.getStringForPos(null,
                "landingPageQuickAppAdvertiserWhiteList",""), advertiserId);

        GDTLogger.i("WebviewUtil: shouldInterceptQuickApp:hit advertiser white list ? " + advertiserHitWhiteList);

        boolean aIdHitWhiteList = SwitchConfig.listContains(SwitchConfig.getStringForPos(null,
                "landingPageQuickAppAdIdWhiteList",""), aId);

        GDTLogger.i("WebviewUtil: shouldInterceptQuickApp:hit aId white list ? " + aIdHitWhiteList);

        String appId = "APP_ID_1,APP_ID_2,APP_ID_3,APP_ID_4,APP_ID_5";

        if (!advertiserHitWhiteList && !aIdHitWhiteList && SwitchConfig.isAppIdInList("landingPageQuickAppAppIdBlackList",appId)) {
            GDTLogger.i("WebviewUtil: shouldInterceptQuickApp:hit config app switch off");
          trackEventWithUrl(4008025, ad, url);
          // Event 4008025 is sent here; handleUrlIntercept shows the toast because the code is 2.
          return 2;
        }
        TouchJudge judge = null;
        if (clickInfo2 != null) {
            judge = clickInfo2.getTouchJudge();
        }
        if (judge == null) {
            GDTLogger.i("WebviewUtil: shouldInterceptQuickApp clickChecker not set");
            return 1;
        }
        // The ad's own landingpage_auto_jump_quick_app flag lets the jump through without a user
        // click.
        JSONObject jumpControl = JsonUtil.getJSONObject(ad, "jump_control");
        boolean allowLandingPageAutoJump = JsonUtil.optBoolean(jumpControl, "landingpage_auto_jump_quick_app", false);
        if (allowLandingPageAutoJump) {
            GDTLogger.i("WebviewUtil: shouldInterceptQuickApp allow jump");
            trackEvent(4008015, ad);
            return 1;
        }
        // Blocked when there was no click, or when there was a click that has expired. Example: a
        // click that has not expired gives event 4008018 and code 1; no click gives event 4008016
        // and code 3.
        boolean shouldIntercept = !judge.isClicked();
        if (!shouldIntercept) {
            shouldIntercept = judge.isClickExpired();
            if (shouldIntercept) {
                GDTLogger.i("WebviewUtil: shouldInterceptQuickApp click expired!");
                trackEvent(4008017, ad);
            } else {
                trackEvent(4008018, ad);
            }
        } else {
            GDTLogger.i("WebviewUtil: shouldInterceptQuickApp user not click, intercept!");
            trackEvent(4008016, ad);
        }
        return shouldIntercept ? 3 : 1;
    }

    /**
     * launchMode values read in judgeAndInterceptFirstJump; any other value means block without a
     * dialog.
     */
    private static class RewardViewLaunchMode {
        private static final int MODE_DIALOG = 1;
        private static final int MODE_AND_JUMP = 2;
    }
}
