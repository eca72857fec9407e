/*
 * Turns an ad click into reports plus at most one navigation, and returns an int code for what was
 * opened. handleClick records and reports the click first. It then takes one of three routes: it
 * opens customLandingPage, stops when isRewardAdReady holds, or calls doJump. doJump tries these
 * in a fixed order: the TangramAdManager action trigger, launching the landing package, a custom
 * invoke scheme, a mini program, the video top page, and finally openWebPage. buildActionParams
 * builds the trigger's params and keeps its wrapped callbacks strongly in pendingActionCallbacks,
 * because the params hold them only through WeakReference.
 */
package com.norratra.ad.exposure

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.tg.cfg.VideoOption
import com.qq.e.tg.cfg.VideoResultReceiver
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramClickResult
import com.norratra.ad.apputil.AppUtils
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.clickrecord.ClickRecorder
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.SubThreadHolder
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.debug.DebugConfig
import com.norratra.ad.event.EventReporter
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.integration.TMEAdsEvent
import com.norratra.ad.landingreward.LandingPageRewardHelper
import com.norratra.ad.landingreward.LandingPageRewardListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.miniprogram.WxMiniProgramLauncher
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.text.StringBuilderUtils
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.LandingPageInfo
import com.norratra.ad.tmead.core.madmodel.LiteAdInfo
import com.norratra.ad.tmead.core.madmodel.getAdPlatform
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.report4.ReportManager
import com.norratra.ad.store.VideoCache
import com.norratra.ad.videocallback.AmsVideoCallback
import com.norratra.ad.wechat.WxConfig
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles ad clicks: reports the click and jumps to AMS, an installed app, a scheme,
 * a WeChat mini program, the video top page or a web landing page.
 */
object AdClickHandler {

    /**
     * Holds the two channel names that appChannels starts with.
     */
    @JvmField
    val DEFAULT_APP_CHANNELS: Set<String> = setOf("kwmusic", "kugou_gainian")

    @JvmField
    var appChannels: Set<String> = DEFAULT_APP_CHANNELS

    /**
     * Returns the jump result: 0 nothing opened, 1 web page by proxy, 2 AMS, 3 video top page,
     * 4 app launched, 5 scheme, 6 mini program, 7 web page activity, 9 scheme by proxy,
     * 10 reward video module of the splash tail.
     */
    fun handleClick(
        context: Context,
        adInfo: AdInfo,
        clickTime: Long = 0L,
        clickPos: Int? = null,
        reportClick: Boolean = true,
        useCustomWebView: Boolean = false,
        isAutoClick: Boolean? = null,
        detailPageMuted: Boolean = true,
        supportVideoTop: Boolean = true,
        clickArea: Int? = null,
        clickType: Int? = null,
        carouselIndex: Int? = null,
        useCarouselIndex: Boolean? = null,
        useSchemeProxy: Boolean = true,
        extraFlag: Boolean = false,
        clickStartTime: Long? = null,
        clickEndTime: Long? = null,
        clickExtra: String? = null,
        clickSource: String? = null,
        clickCell: Int? = null,
        isValidClick: Boolean? = true,
        clickCallback: TangramAdActionParams.ClickCallback? = null,
        rewardListener: LandingPageRewardListener? = null,
        needAnimation: String? = null,
        sourceId: String? = null,
        onlyReport: Boolean? = false,
        valueCallback: ValueCallback<*>? = null,
        extraParams: HashMap<String, Any>? = null,
        customLandingPage: String? = null,
        businessScene: Int? = null
    ): Int {
        // Returns before recording, event dispatch or any report, so a click made before
        // initialization leaves no trace at all.
        if (!TmeAdSdk.isInitialized()) {
            CoreLog.d("AdClickHandler", "context is not init! ")
            return 0
        }
        // The click record and the event dispatch run for every click after initialization,
        // including onlyReport clicks and clicks with reportClick false.
        ClickRecorder.record(adInfo)
        TmeAdSdk.dispatchEvent(TMEAdsEvent(20002))
        val actionCallback: TangramAdActionParams.ClickCallback?
        if (rewardListener != null) {
            val rewardCallback = LandingPageRewardHelper.RewardClickCallback(
                clickCallback,
                adInfo.reqSeq,
                adInfo.ui?.needShowRewardFinishAlert == 1,
                adInfo.ui?.rewardFinishAlertText,
                adInfo.getCustomParamInt("vip_earning_image_txt_see_time")
            )
            LandingPageRewardHelper.register(
                adInfo.reqSeq,
                rewardListener,
                adInfo.ui?.needShowRewardFinishAlert == 1,
                adInfo.ui?.rewardFinishAlertText,
                adInfo.getCustomParamInt("vip_earning_image_txt_see_time"),
                adInfo.getCustomParamInt("need_show_page_timer_widget") == 1
            )
            actionCallback = rewardCallback
        } else {
            actionCallback = clickCallback
        }
        // trackClick runs only for ads where isTmeAd() holds, and it does not depend on
        // reportClick.
        if (adInfo.isTmeAd()) {
            ReportManager.trackClick(adInfo)
        }
        if (reportClick) {
            // Milliseconds since exposure, narrowed to Int; for example, an ad exposed 1500 ms ago
            // gives 1500. A null expoTime is treated as 0.
            val interval = try {
                (System.currentTimeMillis() - (adInfo.expoTime ?: 0L)).toInt()
            } catch (e: Exception) {
                ExceptionLogger.log(e, StringBuilder("ex:"), "AdClickHandler")
                0
            }
            val typeRange = TypeRange(ExposeMode.LOOSE, interval, 100)
            // as? gives null when the value is not a String, so a non-string rewardPassInfo is
            // passed to the report as null.
            val rewardPassInfo = extraParams?.get("rewardPassInfo")
            // the parameters not passed keep their defaults
            MADReportManager.reportClickWithDefaults(
                adInfo, clickSource, clickPos, clickCell, isAutoClick, typeRange, null, clickType,
                carouselIndex, clickExtra, isValidClick, sourceId, valueCallback as? ValueCallback<Boolean>, rewardPassInfo as? String,
                extraParams
            )
        }
        // The click event goes out whether or not reportClick is set.
        EventReporter.report(
            "click", adInfo, isAutoClick = isAutoClick, clickStartTime = clickStartTime, clickEndTime = clickEndTime
        )
        // The resource type is 2 for ads using the thumb player and 1 otherwise. It is recorded
        // under the ad's playSeq.
        var playerType = 1
        if (adInfo.useThumbPlayer()) {
            playerType = 2
        }
        PerformanceReporter.record(adInfo.playSeq) {
            PerformanceInfo("click").setPosId(adInfo.posId).setResourceType(playerType.toLong())
        }
        // An onlyReport click stops here, after all recording and reporting. It returns 0 without
        // navigating and leaves lastClickResult unchanged.
        if (onlyReport == true) {
            return 0
        }
        // A non-empty customLandingPage replaces the reward check and both doJump passes.
        // is3rdLink stays true only when the scheme is neither http nor https and some activity
        // resolves ACTION_VIEW for it. An unresolvable custom scheme is therefore sent to the web
        // page like an http URL.
        if (customLandingPage != null && customLandingPage.length > 0) {
            val uri = Uri.parse(customLandingPage)
            val scheme = uri.scheme?.lowercase(Locale.getDefault())
            var is3rdLink = true
            if (scheme == "http" || scheme == "https" ||
                Intent("android.intent.action.VIEW", uri).resolveActivity(context.packageManager) == null
            ) {
                is3rdLink = false
            }
            CoreLog.d("AdClickHandler", "is3rdLink:$is3rdLink, landingPageUrl:$customLandingPage")
            // A third-party link returns 9 when the proxy handled it and 5 when it was opened
            // directly. A failed open returns 0 with no web fallback. Neither this branch nor the
            // web branch below sets lastClickResult.
            if (is3rdLink) {
                val schemeResult = openSchemePage(context, customLandingPage, useSchemeProxy, needAnimation)
                if (schemeResult.first) {
                    return if (schemeResult.second) 9 else 5
                }
                CoreLog.d("AdClickHandler", "customLandingPage can not resolve")
                return 0
            }
            return openWebPage(context, adInfo, customLandingPage, useCustomWebView, needAnimation)
        }
        // When the splash-tail reward video is ready, the click returns 10 and opens no page. This
        // check runs after reporting but before any jump.
        if (isRewardAdReady(adInfo)) {
            CoreLog.i(
                "AdClickHandler",
                "\u95ea\u5c4f\u5c3e\u91cf\uff0c\u6253\u5f00\u6fc0\u52b1\u89c6\u9891\u6a21\u5757\uff0c\u4e0d\u9700\u8981\u8df3\u8f6c\u843d\u5730\u9875"
            )
            return 10
        }
        // The first pass passes null as landingPageInfo. With that value the mini program, video
        // top and web steps in doJump cannot fire, so this pass can only yield 0, 2, 4, 5 or 9.
        // The carousel index reaches it only when useCarouselIndex is true.
        var result = doJump(
            context, adInfo, null, useCustomWebView, detailPageMuted, supportVideoTop,
            if (useCarouselIndex == true) carouselIndex else null, useSchemeProxy, actionCallback, needAnimation,
            extraParams, businessScene
        )
        if (result == 0) {
            // The second pass runs only when the first opened nothing. It passes the ad's own
            // landingPage and the carousel index unconditionally, and it runs the trigger, app
            // launch and scheme steps again before the later steps.
            result = doJump(
                context, adInfo, adInfo.landingPage, useCustomWebView, detailPageMuted, supportVideoTop,
                carouselIndex, useSchemeProxy, actionCallback, needAnimation, extraParams, businessScene
            )
        }
        // Stores the result of the doJump path for the reward helper to read, including 0 when
        // nothing opened.
        LandingPageRewardHelper.lastClickResult = result
        return result
    }

    /**
     * Returns true only if the package name is non-empty, the app is installed, and either its
     * launch intent was started or AppUtils.launchApp reported success. Any Throwable on the way
     * yields false.
     */
    fun startApp(packageName: String, context: Context): Boolean {
        val empty = TextUtils.isEmpty(packageName)
        var started = false
        if (!empty && AppUtils.isAppInstalled(context, packageName)) {
            try {
                val launchIntentForPackage = context.packageManager.getLaunchIntentForPackage(packageName)
                // Some installed packages have no launcher intent; in that case the launch is left
                // to AppUtils.launchApp and its return value.
                if (launchIntentForPackage == null) {
                    CoreLog.i("AdClickHandler", "[startApp] getLaunchIntentForPackage($packageName) is null")
                    started = AppUtils.launchApp(context, packageName)
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
                    // activity.
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launchIntentForPackage)
                    started = true
                }
            } catch (e: Throwable) {
                CoreLog.e("AdClickHandler", "startApp error", e)
            }
        }
        return started
    }

    /**
     * Returns 1 when the web view proxy took the URL, 7 when TMECoreActivity was started, and 0 if
     * anything threw. The proxy is tried when either the argument or the landing page asks for a
     * custom web view. If the proxy is absent or returns false, the code falls through to the
     * activity.
     */
    @JvmStatic
    fun openWebPage(
        context: Context,
        info: AdInfo?,
        url: String?,
        useCustomWebView: Boolean,
        needAnimation: String?
    ): Int {
        try {
            if (useCustomWebView || info?.landingPage?.useCustomWebView == 1) {
                CoreLog.d("AdClickHandler", "openWebPage  true")
                val webViewPageProxy = TmeAdSdk.webViewPageProxy
                val params: MutableMap<String, String> = LinkedHashMap()
                // need_animation is passed only when non-empty, which matches openSchemePage.
                if (needAnimation != null && needAnimation.length != 0) {
                    params["need_animation"] = needAnimation
                }
                // A null url reaches the proxy as an empty string, but the activity below receives
                // it as a null web_url extra.
                if (webViewPageProxy != null && webViewPageProxy.openAdWebUrl(url ?: "", params)) {
                    CoreLog.d("AdClickHandler", "openWebPage  proxy true")
                    return 1
                }
            }
            val intent = Intent(context, TMECoreActivity::class.java)
            intent.putExtra("proxyName", "commonH5")
            // setFlags replaces any flags on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("web_url", url)
            // The ad extras are attached only when info is non-null. Missing strings become empty
            // and landscape defaults to 0.
            if (info != null) {
                intent.putExtra("ad_title", info.ui?.corporateImageName ?: "")
                intent.putExtra("ad_channel_id", info.channelId)
                intent.putExtra("ad_id", info.base?.cl ?: "")
                intent.putExtra("ad_platform", info.getAdPlatform())
                intent.putExtra("ad_trace_id", info.report?.ticket ?: "")
                intent.putExtra("ad_user_id", info.userId)
                val landscape: Int = info.ui?.enableLandscape ?: 0
                intent.putExtra("ad_landscape", landscape)
            }
            intent.putExtra("need_animation", needAnimation)
            context.startActivity(intent)
            return 7
        } catch (e: Throwable) {
            CoreLog.e("AdClickHandler", "openWebPage error", e)
            return 0
        }
    }

    /**
     * Returns (opened, handledByProxy).
     */
    @JvmStatic
    fun openSchemePage(
        context: Context,
        url: String,
        useSchemeProxy: Boolean,
        needAnimation: String?
    ): Pair<Boolean, Boolean> {
        // Returns (true, true) when the scheme proxy handled the URL and (true, false) when an
        // ACTION_VIEW intent started. It returns (false, false) when startActivity threw, for
        // example when no activity handles the scheme. Callers map the first two cases to 9 and 5.
        val schemeHandlerProxy = TmeAdSdk.schemeHandlerProxy
        val params: MutableMap<String, String> = LinkedHashMap()
        if (needAnimation != null && needAnimation.length != 0) {
            params["need_animation"] = needAnimation
        }
        // The proxy is skipped when useSchemeProxy is false, even if one is set.
        if (useSchemeProxy && schemeHandlerProxy != null && schemeHandlerProxy.handleSchemeUrl(context, url, params)) {
            return Pair(true, true)
        }
        val uri = Uri.parse(url)
        val intent = Intent("android.intent.action.VIEW", uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            Pair(true, false)
        } catch (e: Throwable) {
            CoreLog.e("AdClickHandler", "openSchemePage", e)
            Pair(false, false)
        }
    }

    /**
     * Each step returns as soon as it succeeds, and a failed step falls through to the next. The
     * return codes are 2 trigger, 4 app, 5 or 9 scheme, 6 mini program, 3 video top, 1 or 7 web
     * page, and 0 when nothing opened.
     */
    fun doJump(
        context: Context,
        info: AdInfo,
        landingPageInfo: LandingPageInfo?,
        useCustomWebView: Boolean,
        detailPageMuted: Boolean,
        supportVideoTop: Boolean,
        carouselIndex: Int?,
        useSchemeProxy: Boolean,
        clickCallback: TangramAdActionParams.ClickCallback?,
        needAnimation: String?,
        extraParams: HashMap<String, Any>?,
        businessScene: Int?
    ): Int {
        val amsSdkExt = info.amsSdkExt ?: ""
        val posId = info.base?.posId ?: ""
        val base = info.base
        if (base != null) {
            val adSource = base.adSource
            // The trigger path needs adSource 32 plus a non-empty amsSdkExt and posId. A fresh,
            // unattached View is passed as the clicked view. The step counts as done whenever
            // doClick returns without throwing; an exception falls through to the app launch.
            if (adSource != null && adSource == 32L && !TextUtils.isEmpty(amsSdkExt) && !TextUtils.isEmpty(posId)) {
                val view = View(context)
                CoreLog.d("AdClickHandler", "context = $context")
                val amsJumped = try {
                    val params = buildActionParams(
                        info, detailPageMuted, extraParams, clickCallback,
                        LandingPageRewardHelper.createLandingPageCallback(info)
                    )
                    // The business scene is applied only together with a carousel index; without
                    // an index it is ignored.
                    if (carouselIndex != null) {
                        params.setCarouselIndex(carouselIndex)
                        if (businessScene != null) {
                            params.setBusinessScene(businessScene)
                        }
                    }
                    TangramAdManager.getInstance().adActionTrigger.doClick(amsSdkExt, posId, view, params)
                    true
                } catch (e: Exception) {
                    ExceptionLogger.log(e, StringBuilder("ams jump error "), "AdClickHandler")
                    false
                }
                if (amsJumped) {
                    CoreLog.i("AdClickHandler", "jump ams ")
                    return 2
                }
            }
        }
        // A missing package name becomes empty, which startApp rejects at once.
        val pkgName = info.landingPage?.pkgName ?: ""
        CoreLog.i("AdClickHandler", "[startApp] packageName = $pkgName")
        if (startApp(pkgName, context)) {
            return 4
        }
        // Unlike the customLandingPage branch in handleClick, a scheme that fails to open here
        // falls through to the later steps instead of returning 0.
        val customizedInvokeUrl = info.landingPage?.customizedInvokeUrl
        if (customizedInvokeUrl != null && customizedInvokeUrl.length != 0) {
            val schemeResult = openSchemePage(context, customizedInvokeUrl, useSchemeProxy, needAnimation)
            if (schemeResult.first) {
                return if (schemeResult.second) 9 else 5
            }
        }
        // The mini program fields are read from the landingPageInfo argument, not from
        // info.landingPage. This is why the first handleClick pass never reaches the launch.
        val wxappUsername = landingPageInfo?.wxappUsername
        var openedMiniProgram = false
        if (wxappUsername != null && wxappUsername.length != 0) {
            // Only a masked result of 0 counts as opened. For example, a return of 0 stays 0 and
            // opens, while -1 masks to 255 and does not. An empty app id or an exception leaves
            // the value at -1.
            var launchResult = -1
            try {
                val miniProgramParams = JSONObject()
                val appId = WxConfig.appId
                if (TextUtils.isEmpty(appId)) {
                    CoreLog.d("AdClickHandler", "app id is empty")
                } else {
                    miniProgramParams.put("wx_appid", appId)
                    miniProgramParams.put("username", landingPageInfo?.wxappUsername)
                    val wxappPath = landingPageInfo?.wxappPath
                    // The path is optional; without it only the app id and username are sent.
                    if (wxappPath != null && wxappPath.length != 0) {
                        miniProgramParams.put("path", landingPageInfo?.wxappPath)
                    } else {
                        CoreLog.d("AdClickHandler", "miniprogramPath id is empty")
                    }
                    launchResult = WxMiniProgramLauncher.launchMiniProgram(miniProgramParams) and 0xff
                    CoreLog.d("AdClickHandler", "miniprogram result: $launchResult")
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e, StringBuilder("wx error \uff1a"), "AdClickHandler")
            }
            if (launchResult == 0) {
                openedMiniProgram = true
            }
        } else {
            CoreLog.d("AdClickHandler", "wxappUsername is empty")
        }
        if (openedMiniProgram) {
            return 6
        }
        CoreLog.d("AdClickHandler", "supportVideoTop = $supportVideoTop")
        // The video top page needs a TME or IEG ad, supportVideoTop, and a non-null
        // landingPageInfo. It also needs jump mode 5 on info.landingPage and a non-empty video.
        if ((info.isTmeAd() || info.isIEGAd()) && supportVideoTop && landingPageInfo != null) {
            val openedVideoTop: Boolean
            if (info.landingPage?.enumAdJumpMode != null &&
                info.landingPage?.enumAdJumpMode == 5 &&
                !TextUtils.isEmpty(info.ui?.video)
            ) {
                openedVideoTop = try {
                    val entryPosId = info.entryPosId
                    // The cached pos config may be absent, in which case autoGainFocus falls back
                    // to false.
                    val bean = PosConfigManager.posConfigCache.get(entryPosId, false)
                    val intent = Intent(context, TMECoreActivity::class.java)
                    intent.putExtra("proxyName", "videoTop")
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // setPackage limits the intent to this app's own package.
                    intent.setPackage(context.packageName)
                    val cl = info.base?.cl ?: ""
                    val adPosId = info.posId
                    val adEntryPosId = info.entryPosId
                    val landingPageUrl = info.landingPage?.landingPage
                    val corporateImageName = info.ui?.corporateImageName
                    val channelId = info.channelId
                    val userId = info.userId
                    val loginType = info.loginType
                    val video = info.ui?.video
                    val img = info.ui?.img
                    val memberLevel = info.memberLevel
                    val playSeq = info.playSeq
                    val respSeq = info.respSeq
                    val ticket = info.report?.ticket ?: ""
                    val adSource = info.base?.adSource
                    val adMaterialId = info.ui?.adMaterialId
                    // The material size defaults to 1 by 1 when the ad gives none.
                    val adMaterialWidth: Int = info.ui?.adMaterialWidth ?: 1
                    val adMaterialHeight: Int = info.ui?.adMaterialHeight ?: 1
                    val reportPass = info.reportPass
                    val experimentId = info.experimentId
                    val apurl = info.report?.apurl
                    val madReportUrl = info.report?.madReportUrl
                    val rl = info.report?.rl
                    val nfbUrl = info.report?.nfbUrl
                    val videoPlayDuration = info.report?.videoPlayDuration
                    val multiVideoPlayMonitorUrl = info.report?.multiVideoPlayMonitorUrl
                    val videoPlayUrl = info.report?.videoPlayUrl
                    val autoGainFocus = if (bean != null) bean.autoGainFocus else false
                    // The intent carries a flat LiteAdInfo copy of these fields instead of the
                    // AdInfo itself. The two URL lists are copied with toMutableList.
                    intent.putExtra(
                        "ad_info",
                        LiteAdInfo(
                            cl, adPosId, adEntryPosId, landingPageUrl, corporateImageName, channelId, userId,
                            loginType, video, img, memberLevel, playSeq, respSeq, adSource, adMaterialId,
                            adMaterialWidth, adMaterialHeight, reportPass, experimentId, ticket, apurl,
                            madReportUrl, rl, nfbUrl, videoPlayDuration, multiVideoPlayMonitorUrl?.toMutableList(), videoPlayUrl?.toMutableList(),
                            autoGainFocus
                        )
                    )
                    context.startActivity(intent)
                    true
                } catch (e: Throwable) {
                    CoreLog.e("AdClickHandler", " open video top error", e)
                    false
                }
            } else {
                openedVideoTop = false
            }
            if (openedVideoTop) {
                return 3
            }
        }
        // This is the last step. It opens landingPageInfo's URL as a web page, and a null or empty
        // URL returns 0.
        val landingPageUrl = landingPageInfo?.landingPage
        return if (landingPageUrl != null && landingPageUrl.length != 0) {
            openWebPage(context, info, landingPageUrl, useCustomWebView, needAnimation)
        } else {
            0
        }
    }

    // The click callbacks and video result receivers that the params hold only weakly, kept until
    // their result arrives.
    private val pendingActionCallbacks: MutableSet<Any> = Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Fills in reward JSON, dynamic click info and the callbacks for every ad. The click position,
     * result receiver and video option are added only when the ad has a video.
     */
    @JvmStatic
    fun buildActionParams(
        info: AdInfo,
        detailPageMuted: Boolean,
        extraParams: HashMap<String, Any>?,
        clickCallback: TangramAdActionParams.ClickCallback?,
        landingPageCallback: TangramAdActionParams.LandingPageCustomCallback?
    ): TangramAdActionParams {
        val params = TangramAdActionParams()
        // A Throwable while building the reward JSON is logged, not rethrown. Setters that ran
        // before it keep their effect, and setRewardParams may then be skipped.
        try {
            val rewardParams = JSONObject()
            rewardParams.put("supportLandingPageReward", true)
            rewardParams.put("landingPageRewarded", info.landingPageRewarded)
            rewardParams.put("landingPageOrdered", info.landingPageOrdered)
            val browserTime = extraParams?.get("WXCanvasRewardBrowserTime")
            // The browse time is taken as an Int in milliseconds and divided as integers, so 15500
            // becomes 15 seconds. A non-Int value is ignored, and so is the action click type.
            if (browserTime != null && browserTime is Int) {
                params.setActionClickType(4)
                params.setWXCanvasRewardBrowserTime(browserTime / 1000)
            }
            CoreLog.i("AdClickHandler", "getVideoParams, rewardDialogFlag:" + info.ui?.rewardDialogFlag)
            if (info.ui?.rewardDialogFlag == 1) {
                val loadAdParams = LoadAdParams()
                loadAdParams.setUserTypeList(intArrayOf(300103))
                params.setLoadAdParams(loadAdParams)
            }
            addRewardOrderedParams(extraParams, rewardParams, info)
            params.setRewardParams(rewardParams)
        } catch (e: Throwable) {
            ThrowableLogger.log(e, StringBuilder("landing page reward error, json exception: "), "AdClickHandler")
        }
        // A dynamicClickInfo that is not a JSONObject is ignored.
        val dynamicClickInfo = extraParams?.get("dynamicClickInfo") as? JSONObject
        if (dynamicClickInfo != null) {
            params.setDynamicClickInfo(dynamicClickInfo)
        }
        if (clickCallback != null) {
            // releases itself from the params once the click has a result
            val oneShotCallback = object : TangramAdActionParams.ClickCallback {
                override fun onFail(result: TangramClickResult?) {
                    clickCallback.onFail(result)
                    params.setClickCallback(null)
                    pendingActionCallbacks.remove(this)
                }

                override fun onSuccess(result: TangramClickResult?) {
                    clickCallback.onSuccess(result)
                    params.setClickCallback(null)
                    pendingActionCallbacks.remove(this)
                }
            }
            // The set holds the only strong reference to the wrapper while the params hold it
            // weakly. Without this add, the wrapper could be collected before onSuccess or onFail
            // arrives. It leaves the set only when one of those two fires.
            pendingActionCallbacks.add(oneShotCallback)
            params.setClickCallback(WeakReference(oneShotCallback))
        }
        if (landingPageCallback != null) {
            params.setLandingPageCallback(landingPageCallback)
        }
        // An ad with no video returns here without a click position, result receiver or video
        // option.
        if (TextUtils.isEmpty(info.ui?.video)) {
            return params
        }
        val videoResultCallback = AmsVideoCallback(info.playSeq)
        params.setClickPos(1000)
        // This is double-checked lazy creation of the shared handler thread. The second check
        // inside the lock stops two racing callers from each starting a thread.
        if (SubThreadHolder.handler == null) {
            synchronized(SubThreadHolder::class.java) {
                if (SubThreadHolder.handler == null) {
                    val thread = ExecutorUtils.createHandlerThread("TME_AD_SUB", 0)
                    SubThreadHolder.handlerThread = thread
                    thread.start()
                    SubThreadHolder.handler = Handler(thread.looper)
                }
            }
        }
        val handler = SubThreadHolder.handler
        // The receiver is constructed with that sub-thread handler. It forwards the bundle to the
        // video callback, clears itself from the params, and drops its strong reference.
        val resultReceiver = object : VideoResultReceiver(handler) {
            override fun onReceiveResult(bundle: Bundle?) {
                videoResultCallback.onReceiveValue(bundle)
                params.setResultReceiver(null)
                pendingActionCallbacks.remove(this)
            }
        }
        pendingActionCallbacks.add(resultReceiver)
        params.setResultReceiver(WeakReference(resultReceiver))
        // The cached play position for this playSeq becomes the current play time, so the landing
        // page can continue from there.
        val playTime = VideoCache.getPlayPosition(info.playSeq)
        val builder = VideoOption.Builder()
        CoreLog.i(
            "AdClickHandler",
            "getVideoParams\uff0c \u5f53\u524d\u89c6\u9891\u64ad\u653e\u65f6\u957f\uff1a$playTime"
        )
        builder.setCurrentPlayTime(playTime)
        // A landingPageMute set on the ad overrides the caller's detailPageMuted: 1 mutes, and any
        // other value unmutes.
        if (info.ui?.landingPageMute != null) {
            builder.setDetailPageMuted(info.ui?.landingPageMute == 1)
        } else {
            builder.setDetailPageMuted(detailPageMuted)
        }
        params.setVideoOption(builder.build())
        return params
    }

    /**
     * A JSONObject under extraRewardInfo selects the extra path; a missing entry or any other type
     * selects the defaults. A JSONException from either path is logged here, so rewardParams may
     * be left partly filled.
     */
    @JvmStatic
    fun addRewardOrderedParams(extraParams: HashMap<String, Any>?, rewardParams: JSONObject, info: AdInfo) {
        try {
            if (extraParams?.get("extraRewardInfo") != null && extraParams["extraRewardInfo"] is JSONObject) {
                val extraRewardInfo = extraParams["extraRewardInfo"]
                addExtraRewardParams(extraRewardInfo as JSONObject, rewardParams, info)
                CoreLog.i(
                    "AdClickHandler",
                    "addRewardOrderedParams has extra info: " + extraParams["extraRewardInfo"]
                )
            } else {
                addDefaultRewardParams(info, rewardParams)
            }
        } catch (e: Exception) {
            CoreLog.e("AdClickHandler", "addRewardOrderedParams json error", e)
        }
    }

    /**
     * optString returns an empty string for missing keys, so each empty check below also covers an
     * absent key. supportLandingPageReward, set to true by buildActionParams, is overwritten to
     * false here when no gift is given.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun addExtraRewardParams(extraRewardInfo: JSONObject, rewardParams: JSONObject, info: AdInfo) {
        val rewardGift = extraRewardInfo.optString("extraRewardLandingPageGift")
        val clickRewardIcon = extraRewardInfo.optString("landingPageClickRewardIcon")
        var orderRewardStuff = extraRewardInfo.optString("landingPageOrderRewardUnitAndCount")
        var orderRewardIcon = extraRewardInfo.optString("landingPageOrderRewardIcon")
        if (rewardGift.length > 0) {
            rewardParams.put("landingPageRewardStuff", rewardGift)
            rewardParams.put("supportLandingPageReward", true)
        } else {
            rewardParams.put("supportLandingPageReward", false)
        }
        if (clickRewardIcon.length > 0) {
            rewardParams.put("landingPageOrderLeftIcon", clickRewardIcon)
        }
        // A null base makes backwardRewardType compare as not equal to 0, so it does not block the
        // order reward.
        val hasOrderReward = info.base?.backwardRewardType != 0 &&
            info.landingPage?.landingPageRewardType == 2 &&
            (info.ui?.thirdRewardGold ?: 0) > 0
        val hasOnlyOrderReward = info.landingPage?.landingPageRewardType == 3 &&
            (info.ui?.thirdRewardGold ?: 0) > 0
        val hasOrderStuff = orderRewardStuff.length > 0
        // If no order stuff was supplied and neither reward case holds, order reward is turned
        // off.
        if (!hasOrderStuff && !hasOrderReward && !hasOnlyOrderReward) {
            rewardParams.put("supportLandingPageOrderReward", false)
        } else {
            // The order stuff falls back to the gold followed by the content. For example, gold 50
            // and content "coins" give "50coins".
            if (orderRewardStuff.length == 0) {
                orderRewardStuff = StringBuilder()
                    .append(info.ui?.thirdRewardGold ?: "")
                    .append(info.ui?.thirdRewardContent ?: "")
                    .toString()
            }
            rewardParams.put("landingPageOrderStuff", orderRewardStuff)
            // The only-order case writes both icons, which may be empty, and reports a click
            // action 99. Otherwise supportLandingPageOrderReward is set to true.
            if (hasOnlyOrderReward) {
                rewardParams.put("supportLandingPageOnlyOrderReward", true)
                rewardParams.put("landingPageOrderRightIcon", orderRewardIcon)
                rewardParams.put("landingPageOrderLeftIcon", clickRewardIcon)
                // the parameters not passed keep their defaults
                MADReportManager.reportActionWithDefaults(info, "click", action = 99)
            } else {
                rewardParams.put("supportLandingPageOrderReward", true)
            }
        }
        // The right icon falls back to thirdRewardIcon only when no icon was supplied and
        // hasOrderReward holds.
        if (orderRewardIcon.length > 0 || hasOrderReward) {
            if (orderRewardIcon.length == 0) {
                orderRewardIcon = info.ui?.thirdRewardIcon ?: ""
            }
            rewardParams.put("landingPageOrderRightIcon", orderRewardIcon)
        }
        // With an order reward and no click icon, the left icon becomes secondRewardIcon, or an
        // empty string.
        if (hasOrderReward && clickRewardIcon.length == 0) {
            rewardParams.put("landingPageOrderLeftIcon", info.ui?.secondRewardIcon ?: "")
        }
        // optLong gives 0 for a missing key, so only a positive countdown is stored.
        val countdownTime = extraRewardInfo.optLong("landingPageCountdownTime")
        CoreLog.d("AdClickHandler", "landingPageCountdownTime:$countdownTime")
        if (countdownTime > 0L) {
            rewardParams.put("landingPageRewardLeftTime", countdownTime)
        }
        // The retain dialog keys are copied only when the enable flag is present. The flag is true
        // only for 1, and the other keys default to empty strings.
        if (extraRewardInfo.has("enableLandingPageRetainDialog")) {
            rewardParams.put(
                "enableLandingPageRetainDialog",
                extraRewardInfo.optInt("enableLandingPageRetainDialog") == 1
            )
            rewardParams.put(
                "landingPageRetainDialogIconUrl",
                extraRewardInfo.optString("landingPageRetainDialogIconUrl")
            )
            rewardParams.put("landingPageRetainRewardUnit", extraRewardInfo.optString("landingPageRetainRewardUnit"))
            rewardParams.put("landingPageRetainRewardCount", extraRewardInfo.optString("landingPageRetainRewardCount"))
            rewardParams.put("landingPageRetainButtonColor", extraRewardInfo.optString("landingPageRetainButtonColor"))
        }
        if (DebugConfig.isDebugMode()) {
            CoreLog.i("AdClickHandler", "addRewardOrderedParams:$rewardParams")
        }
    }

    /**
     * Three cases are checked in order and the first match returns; if none matches, nothing is
     * added. Case one needs reward type 1 and a secondRewardGold that parses to a positive int. A
     * non-numeric gold parses to null, counts as 0 and skips the case. For example, gold "20" and
     * content "coins" give stuff "20coins".
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun addDefaultRewardParams(info: AdInfo, rewardParams: JSONObject) {
        CoreLog.i(
            "AdClickHandler",
            "addRewardOrderedParams: " + info.landingPage?.landingPageRewardType + " :: " +
                info.base?.backwardRewardType
        )
        val secondRewardStuff = StringBuilder()
            .append(info.ui?.secondRewardGold ?: "")
            .append(info.ui?.secondRewardContent ?: "")
            .toString()
        val secondRewardIcon = info.ui?.secondRewardIcon ?: ""
        if (info.landingPage?.landingPageRewardType == 1 && (info.ui?.secondRewardGold?.toIntOrNull() ?: 0) > 0) {
            rewardParams.put("landingPageRewardStuff", secondRewardStuff)
            rewardParams.put("landingPageOrderLeftIcon", secondRewardIcon)
            return
        }
        // Case two uses the same test as hasOrderReward in addExtraRewardParams and fills both the
        // click and order rewards.
        if (info.base?.backwardRewardType != 0 &&
            info.landingPage?.landingPageRewardType == 2 &&
            (info.ui?.thirdRewardGold ?: 0) > 0
        ) {
            rewardParams.put("supportLandingPageOrderReward", true)
            rewardParams.put("landingPageRewardStuff", secondRewardStuff)
            rewardParams.put("landingPageOrderLeftIcon", secondRewardIcon)
            rewardParams.put(
                "landingPageOrderStuff",
                StringBuilder()
                    .append(info.ui?.thirdRewardGold ?: "")
                    .append(info.ui?.thirdRewardContent ?: "")
                    .toString()
            )
            rewardParams.put("landingPageOrderRightIcon", info.ui?.thirdRewardIcon ?: "")
            return
        }
        // Case three is the only-order reward. Like the extra path, it reports a click action 99.
        if (info.landingPage?.landingPageRewardType == 3 && (info.ui?.thirdRewardGold ?: 0) > 0) {
            rewardParams.put("supportLandingPageOnlyOrderReward", true)
            rewardParams.put(
                "landingPageOrderStuff",
                StringBuilder()
                    .append(info.ui?.thirdRewardGold ?: "")
                    .append(info.ui?.thirdRewardContent ?: "")
                    .toString()
            )
            rewardParams.put("landingPageOrderRightIcon", info.ui?.thirdRewardIcon ?: "")
            rewardParams.put("landingPageOrderLeftIcon", secondRewardIcon)
            // the parameters not passed keep their defaults
            MADReportManager.reportActionWithDefaults(info, "click", action = 99)
        }
    }

    /**
     * Returns true only when the entry pos config's extMap holds a non-empty String under
     * tailSplashRewardVideoAdr and the ad's jump mode is 6. A non-String value yields null through
     * as? and so false, as does a null info or a missing config.
     */
    @JvmStatic
    fun isRewardAdReady(info: AdInfo?): Boolean {
        val entryPosId = info?.entryPosId
        val bean = PosConfigManager.getPosConfig(entryPosId)
        val extMap = bean?.extMap
        val builder = StringBuilderUtils.create("isRewardAdReady splashPosId = ", entryPosId, ", jumpMode:")
        CoreLog.d(
            "AdClickHandler",
            builder.append(info?.landingPage?.enumAdJumpMode)
                .append(",tail:")
                .append(extMap?.getOrDefault("tailSplashRewardVideoAdr", ""))
                .toString()
        )
        if (extMap != null) {
            if (extMap.containsKey("tailSplashRewardVideoAdr")) {
                val tailRewardAdr = extMap.getValue("tailSplashRewardVideoAdr") as? String
                if (tailRewardAdr != null && tailRewardAdr.length > 0 && info != null &&
                    info.landingPage?.enumAdJumpMode == 6
                ) {
                    return true
                }
            }
        }
        return false
    }
}
