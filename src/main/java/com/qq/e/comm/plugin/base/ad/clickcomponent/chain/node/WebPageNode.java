/*
 * Launches the SDK's in-app browser activity for an ad click and tells the click chain how to
 * continue. canHandle decides whether this node takes the click. openLandingPage picks the URL:
 * the mqq landing page from the ad's extra JSON, the dest URL, or the click URL, replaced by a
 * Velen preload URL when one exists. It tries a custom WebView first when allowed, and otherwise
 * fills an Intent with ad, reward and callback data and starts the browser activity. The int
 * result selects the next chain step: 3 after a Velen launch, 2 for most multi-link ads, 1 when a
 * dest URL exists, else 4.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.apkdownloader.ApkDownloadChecker;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallbackHolder;
import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.SystemWindowHelper;
import com.qq.e.comm.plugin.base.ad.landingpage.OpenWebPageHelper;
import com.qq.e.comm.plugin.base.webview.CustomWebViewManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.util.IdUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.plugin.util.ActivityUtil;
import com.qq.e.comm.plugin.velen.VelenHelper;
import com.qq.e.comm.plugin.velen.VelenUrlUtil;
import com.qq.e.comm.util.GDTLogger;

import java.util.Locale;

import org.json.JSONObject;

public class WebPageNode extends AbsJumpNode {

    public WebPageNode(ClickInfo clickInfo) {
        super(clickInfo);
    }


    /**
     * 是否使用mqq落地页打开
     *
     * @return
     */
    private boolean shouldUseMqqLandingPage() {
        // 开屏广告，优先使用mqq落地页打开
        boolean splashMQQToWechat =
                clickInfo.isWechatAd()
                        && clickInfo.getDeeplinkType() == 3
                        && clickInfo.getAdPosInfo().adType == AdType.SPLASH;

        // 非开屏广告，开关开启时优先使用mqq落地页打开
        boolean rewardWXToMQQ = SwitchConfig.isPosSwitchOn(sdkContext, "rewardUseMqqLandingPage", 1, 1)
                && clickInfo.getDeeplinkType() == 3
                && clickInfo.getAdPosInfo().adType != AdType.SPLASH;

        // Both cases need deeplink type 3. Splash ads also need isWechatAd, while non-splash ads
        // depend only on the per-position switch; for example, a reward ad with the switch on and
        // type 3 yields true.
        return splashMQQToWechat || rewardWXToMQQ;
    }

    @Override
    public boolean canHandle() {
        // Non-multi-link clicks are taken outright when the position switch is on, skipping the
        // jump-type check. Multi-link clicks, and all clicks while the switch is off, go through
        // getJumpType, and only type 1 selects this node.
        if (!clickInfo.isMultiLink() && SwitchConfig.isPosSwitchOn(sdkContext, "WebPageNodeForceHandle", 1, 1)) {
            return true;
        }
        return ClickValidator.getJumpType(clickInfo) == 1;
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        // May be null; the launch below then falls back to the application context only if config
        // allows it.
        Context appContext = clickInfo.getClickScene().getContext();
        String destUrl = clickInfo.getClickUrl();
        boolean useMqqLandingPage = shouldUseMqqLandingPage();
        // URL precedence so far is mqq landing page, then dest URL, then click URL; a Velen
        // preload URL found later overrides all three. A missing mqq_landing_page key gives an
        // empty string, which is reported below.
        if (useMqqLandingPage) {
            destUrl = clickInfo.getAdData().getExtraJson().optString("mqq_landing_page");
        } else if (clickInfo.hasDestUrl()) {
            destUrl = clickInfo.getDestUrl();
            GDTLogger.d(
                    String.format(Locale.getDefault(), "WebPageNode url destUrl:%s", destUrl));
        }
        boolean customWebViewSwitch =
                SwitchConfig.isPosSwitchOn(clickInfo.getAdPosInfo().posId, "useCustomWebView", 1, 1);
        // The custom WebView is only tried when the position switch is on and the ad either asks
        // for the QB WebView or is a splash ad.
        boolean useCustomWebView =
                customWebViewSwitch
                        && (clickInfo.getAdData().isUseQbWebview() || clickInfo.getAdPosInfo().adType == AdType.SPLASH);
        GDTLogger.d("WebPageNode, isUseQbWebview = " + clickInfo.getAdData().isUseQbWebview() + "， USE_CUSTOM_WEBVIEW_SWITCH = "
                + customWebViewSwitch);
        Activity activity = null;
        String lpDomain = clickInfo.getAdData().getLandingPageDomain();
        // Falls back to the built-in browser when the custom WebView is not used or its openUrl
        // returns false; because of short-circuiting, openUrl only runs when useCustomWebView is
        // true.
        if (!useCustomWebView || !CustomWebViewManager.getInstance().openUrl(appContext, destUrl, lpDomain)) {
            StatTracer.trackEvent(4003037, 0, StatEventFactory.build(clickInfo, null));
            // Looked up only on the fallback path; a non-empty preload URL replaces destUrl and
            // later makes the method return 3.
            String velenPreloadUrl = getVelenPreloadUrl();
            boolean emptyVelenUrl = TextUtils.isEmpty(velenPreloadUrl);
            if (!emptyVelenUrl) {
                destUrl = velenPreloadUrl;
            }
            boolean useVelenUrl = !emptyVelenUrl;

            // An empty URL is reported as a result and an error, but the launch below still goes
            // ahead. The _autodownload=1 parameter is added only outside the mqq case and only to
            // a non-empty URL.
            if (TextUtils.isEmpty(destUrl)) {
                ClickEventReporter.reportResult(clickInfo, -4,
                        logTag, -4001);
                ClickReporter.reportError("landingPageError", "webviewUrlEmpty");
            } else if (!useMqqLandingPage && ApkDownloadChecker
                    .shouldAutoDownload(adInfo, clickInfo.getClickScene().getDownloadInfo(), sdkContext)) {
                destUrl = UrlValidator.appendParam(destUrl, "_autodownload", "1");
            }

            try {
                // Everything up to startActivity sits in one try, so a failure anywhere here is
                // logged and the method still goes on to compute its return code.
                Intent intent = new Intent();
                intent.setClassName(appContext,
                        ClickValidator.getActivityClassName(OpenWebPageHelper.getBrowserType(clickInfo.getAdData())));
                intent.putExtra("gdt_activity_delegate_name", "innerBrowser");
                // need_gesture_back is only passed from SDK version code 270 up, and is false when
                // there is no ad data.
                if (SDKStatus.getSDKVersionCode() >= 270) {
                    intent.putExtra("need_gesture_back",
                            clickInfo.getAdData() == null ? false : clickInfo.getAdData().isNeedGestureBack());
                }
                intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
                intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
                intent.putExtra("url", destUrl);
                intent.putExtra("clickurl", clickInfo.getClickUrl());
                intent.putExtra("clickStartTime", System.currentTimeMillis());
                intent.putExtra("adInfo", adInfo.toString());
                intent.putExtra("posId", clickInfo.getAdPosInfo().posId);
                intent.putExtra("templateData", SchemaChecker.getTemplateData(clickInfo));
                ClickInfo.PlayPosition playPosition = clickInfo.getPlayPosition();
                if (playPosition != null) {
                    intent.putExtra("currentPosition", playPosition.getCurrentPosition());
                    intent.putExtra("detailPageMuted", playPosition.muted);
                }

                // The callback object is stored in LandingPageCallbackHolder under a fresh id, and
                // only that int id travels in the intent.
                JsCallback lpJsCallback = clickInfo.getLpJsCallback();
                if (lpJsCallback != null) {
                    int callId = IdUtil.generateId();
                    LandingPageCallbackHolder.put(callId, lpJsCallback);
                    intent.putExtra("lpCallback", callId);
                }

                // A null ad type is sent as IDLE_AD's value.
                intent.putExtra("adType",
                        (clickInfo.getAdPosInfo().adType == null ? AdType.IDLE_AD : clickInfo.getAdPosInfo().adType).getValue());

                intent.putExtra("useVelen", useVelenUrl);
                Pair<String, String> deeplinkInfo = clickInfo.getDeeplinkResult() == null ? null
                        : clickInfo.getDeeplinkResult().deeplinkInfo;
                boolean deeplinkCancelled = clickInfo.isDeeplinkCancelled();
                intent.putExtra("deeplinkCancelled", deeplinkCancelled);

                // True when the deeplink info has a non-empty second element, otherwise equal to
                // hasDestUrl. The extra receives the negation; for example, no deeplink and no
                // dest URL gives false here and true in the intent.
                boolean shouldReportClick = deeplinkInfo == null
                        || TextUtils.isEmpty(deeplinkInfo.second)
                        ? clickInfo.hasDestUrl() : true;
                intent.putExtra("shouldReportClick", !shouldReportClick);
                if (clickInfo.getRewardInfo() != null) {
                    intent.putExtra("rewardLeftTime",
                            clickInfo.getRewardInfo().leftTime);
                }
                // needCloseAd is only set for reward video ads with a jump config, and is true
                // when its close type is 1.
                if (clickInfo.getAdPosInfo().adType == AdType.REWARDVIDEOAD
                        && clickInfo.getRewardJumpConfig() != null) {
                    intent.putExtra("needCloseAd",
                            clickInfo.getRewardJumpConfig().getCloseType() == 1);
                }

                boolean canShowJumpoutRewardView = SystemWindowHelper.canShowJumpoutRewardView(clickInfo);
                if (canShowJumpoutRewardView) {
                    GDTLogger.i("canShowJumpoutRewardView putExtra true");
                    intent.putExtra("canShowJumpoutRewardView", true);
                }
                passRewardParams(intent);
                // Stays null when the context does not resolve to an Activity, which also rules
                // out the result launch and the transition override below.
                activity = ActivityUtil.getActivity(appContext);
                // A result launch uses request code 0 and needs both a resolved Activity and a
                // jump config asking for it; every other case starts the activity in a new task.
                if (activity != null && clickInfo.getRewardJumpConfig() != null
                        && clickInfo.getRewardJumpConfig().isStartForResult()) {
                    activity.startActivityForResult(intent, 0);
                } else {
                    // NEW_TASK is set on this path because the context may not be an Activity;
                    // CLEAR_TASK is added only when the ad data asks for it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (clickInfo.getAdData() != null && clickInfo.getAdData().shouldClearTask()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    if (appContext != null) {
                        appContext.startActivity(intent);
                    } else if (SwitchConfig.allowAppContextStart(sdkContext)) {
                        GDTADManager.getInstance().getAppContext().startActivity(intent);
                        GDTLogger.i("start webView use appContext");
                    } else {
                        GDTLogger.i("start webView fail, context is null");
                    }
                }
            } catch (Throwable t) {
                GDTLogger.e("startActivity error", t);
            }
            // The transition override follows the start call and applies only when an Activity was
            // resolved and the splash animation switch is on.
            if (activity != null && SwitchConfig
                    .isSwitchOn("splash_slide_animation_allowed", 0, 1)) {
                Pair<Integer, Integer> inAndOut = clickInfo.getClickScene().getTransitionAnimation();
                if (inAndOut != null) {
                    activity.overridePendingTransition(inAndOut.first, inAndOut.second);
                }
            }
            // Velen launches return 3 before the multi-link and dest URL checks.
            if (useVelenUrl) {
                return 3;
            }
        } else {
            GDTLogger.d("jump to custom webView");
            StatTracer.trackEvent(4003036, 0, StatEventFactory.build(clickInfo, null));
        }
        // Reached both after a custom WebView open and after a non-Velen launch. Multi-link ads
        // return 2, except when the ignore-direct-launch switch is on and a landing-page reward or
        // click reward is hit; then control falls through to the dest URL check.
        if (clickInfo != null && clickInfo.isMultiLink()) {
            if (SwitchConfig
                    .isPosSwitchOn(sdkContext, "enableMultiLinkAdIgnoreDirectLaunch", 1, 1)) {
                if (clickInfo.hitLandingPageReward() || clickInfo.hitLandingPageClickReward()) {
                    GDTLogger.i(logTag + " isDualOrTripleLink , but hit landingPageReward， chain stop");
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        }
        // Returns 1 when a dest URL exists, otherwise 4; for example, a single-link ad with only a
        // click URL returns 4.
        if (clickInfo != null && clickInfo.hasDestUrl()) {
            return 1;
        }
        return 4;
    }

    @Override
    public void onChainStart(ChainCallback chainCallback) {
        super.onChainStart(chainCallback);
    }


    /**
     * Adds the reward info as a JSON string extra; does nothing when the click info, the intent or
     * the reward info is null.
     */
    private void passRewardParams(Intent intent) {
        if (clickInfo == null || intent == null) {
            return;
        }
        ClickInfo.RewardInfo rewardInfo = clickInfo.getRewardInfo();
        if (rewardInfo == null) {
            return;
        }
        JSONObject clickParams = ClickInfo.RewardInfo.toJson(rewardInfo);
        GDTLogger.i("passLandingPageClickRewardParams: " + JsonUtil.toJsonString(clickParams));
        intent.putExtra("rewardClickParams", JsonUtil.toJsonString(clickParams));
    }

    /**
     * Returns the Velen preload page URL for the landing page, or an empty string when Velen or
     * its switch is off or no preload page exists, so the result is never null. Resource
     * preloading and cancelling pending tasks run before the lookup whenever Velen is enabled.
     */
    public String getVelenPreloadUrl() {
        if (VelenHelper.isEnabled() && SwitchConfig.isSwitchOn("velen_switch", 0, 1)) {
            VelenHelper.getVelenApi().preloadResourcesToRam(VelenUrlUtil.getPreloadResources(clickInfo.getLandingPageUrl()));
            VelenHelper.getVelenApi().cancelPendingTask();

            String pagePreloadUrl =
                    VelenHelper.getVelenApi().getVelenPreloadPageUrl(clickInfo.getLandingPageUrl());
            if (!TextUtils.isEmpty(pagePreloadUrl)) {
                ClickEventReporter.reportEvent(133016, clickInfo);
                return pagePreloadUrl;
            }
        }
        return "";
    }

}
