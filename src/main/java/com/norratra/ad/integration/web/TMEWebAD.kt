/*
 * Connects a WebView page to the ad SDK by registering named handlers on a WebBridge. Each handler
 * checks that the incoming data is a JSONObject and hands it to WebAdWrapper's general bridge, its
 * reward handler, the privacy-config helper, the task registry or an HTTP client, then passes the
 * result back through the handler's responder. All handlers share one mutable loadAdParams object,
 * whose trace id is refreshed before each load. Call initWebBridge before the page invokes
 * handlers, route the WebViewClient's URL interception through shouldOverrideUrlLoading, and call
 * release when the page goes away so that global callbacks and the local web server are taken
 * down.
 */
package com.norratra.ad.integration.web

import android.content.Context
import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.norratra.ad.TMEAds
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.apptask2.AppDownloadAd
import com.norratra.ad.apptask2.AppTaskRegistry
import com.norratra.ad.apptask3.AppActiveTaskWebAdapter
import com.norratra.ad.base.net.Request
import com.norratra.ad.bridge.LoadAdParamsConverter
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.http.RequestClient
import com.norratra.ad.interactiveprivacy.InteractiveAdPrivacyConfigHelper
import com.norratra.ad.jsbridge.WebBridge
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.minigame.loadActiveTask
import com.norratra.ad.privacyconfig.InteractiveAdPrivacyConfig
import com.norratra.ad.webad.BatchReportCallback
import com.norratra.ad.webad.WebAdWrapper
import com.norratra.ad.webad.WebAdWrapper2
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.webserver.WebServerManager
import com.norratra.ad.webserver.WebSpecialMethods
import org.json.JSONObject

/**
 * Adapter kept under KeepAnnotation and created once per WebView: it owns the JS bridge for that
 * view and the WebAdWrapper that handles the ad logic.
 */
@KeepAnnotation
class TMEWebAD(context: Context, val webView: IWebViewBridgeProxy, private var loadAdParams: LoadAdParams) {
    
    companion object {
        private const val TAG = "TMEWebAD"
    }

    /**
     * Holds the general ad bridge, the reward handler and the reward ad map; at the end of
     * initWebBridge its webView is set to this instance's webBridge.
     */
    private var webAdImpl: WebAdWrapper
    private var webBridge: WebBridge
    /**
     * Each pair records a callback that getTaskConfig attached to an AppDownloadAd. Those ads stay
     * in the shared AppTaskRegistry after this object is gone, so release uses this list to remove
     * exactly the callbacks this instance added.
     */
    private val taskConfigCallbacks = ArrayList<Pair<AppDownloadAd, ValueCallback<JSONObject>>>()

    init {
        TMEAds.isInitialized()
        webAdImpl = WebAdWrapper(context)
        webBridge = WebBridge(webView)
    }



    /**
     * Registers the reward, interactive-privacy and hybrid-cache handlers. It is called only from
     * initWebBridge, after the general ad handlers.
     */
    private fun rewardAdBridge() {

        
        // In this handler and the ones that follow, data that is not a JSONObject is only logged,
        // so the page's call gets no response at all.
        webBridge.registerHandler("rewardEventCallBack") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                //回调结果
                CoreLog.info(TAG, "rewardEventCallBack: $param")
                // Logs the handler's result and forwards the JSON unchanged to the page as the
                // reply.
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "rewardEventCallBack: $it")
                    ret.respond(it)
                }
                webAdImpl.rewardHandler.rewardEventCallBack(param, callback)
            } else {
                CoreLog.info(TAG, "rewardEventCallBack jsonError")
            }
        }
        
        webBridge.registerHandler("receiveReward") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "receiveReward: $param")
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "receiveReward: $it")
                    ret.respond(it)
                }
                webAdImpl.rewardHandler.receiveReward(param, callback)
            } else {
                CoreLog.info(TAG, "receiveReward jsonError")
            }
        }

        webBridge.registerHandler("reportRewardAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "reportRewardAd: $param")
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "reportRewardAd: $it")
                    ret.respond(it)
                }
                webAdImpl.rewardHandler.reportRewardAd(param, callback)
            } else {
                CoreLog.info(TAG, "receiveReward jsonError")
            }
        }

        webBridge.registerHandler("reqRewardAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "reqRewardAd: $param")
                // Writes a fresh trace_id into the shared loadAdParams before each reward request,
                // so every request carries its own session id.
                updateTraceId(loadAdParams)
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "reqRewardAd: $it")
                    ret.respond(it)
                }
                // The reward handler is given the bridge that webAdImpl.webView holds.
                // initWebBridge sets that field at its end, so it points at webBridge once
                // registration is complete.
                webAdImpl.rewardHandler.jsBridge = webAdImpl.webView
                webAdImpl.rewardHandler.reqRewardAd(param, loadAdParams, callback)
            } else {
                CoreLog.info(TAG, "reqRewardAd jsonError")
            }
        }

        webBridge.registerHandler("showRewardAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "showRewardAd: $param")
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "showRewardAd: $it")
                    ret.respond(it)
                }
                webAdImpl.rewardHandler.showAd(param, callback)
            } else {
                CoreLog.info(TAG, "showRewardAd jsonError")
            }
        }

        webBridge.registerHandler("closeRewardAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "closeRewardAd: $param")
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "closeRewardAd: $it")
                    ret.respond(it)
                }
                webAdImpl.rewardHandler.closeAd(param, callback)
            } else {
                CoreLog.info(TAG, "closeRewardAd jsonError")
            }
        }
        webBridge.registerHandler("cacheRewardAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "cacheRewardAd: $param")
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "cacheRewardAd: $it")
                    ret.respond(it)
                }
                webAdImpl.rewardHandler.cacheRewardAd(param, callback)
            } else {
                CoreLog.info(TAG, "cacheRewardAd jsonError")
            }
        }
        webBridge.registerHandler("removeRewardAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "removeRewardAd: $param")
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "removeRewardAd: $it")
                    ret.respond(it)
                }
                webAdImpl.rewardHandler.removeRewardAd(param, callback)
            } else {
                CoreLog.info(TAG, "removeRewardAd jsonError")
            }
        }

        webBridge.registerHandler("getInteractiveAdConfig") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "getInteractiveAdConfig: $param")
                val sdk = TmeAdSdk.getInstance()
                val callback = ValueCallback<InteractiveAdPrivacyConfig> {
                    CoreLog.info(TAG, "getInteractiveAdConfig callback:${it}")
                    runIfNeeded {
                        val rspJson = JSONObject()
                        // The config is turned into the page's format: ret is 0 on success and 1
                        // otherwise, code and msg are copied, and isNotShow is the inverse of
                        // abilityEnabled, so abilityEnabled=false gives isNotShow=1.
                        rspJson.put("ret",if(it.requestResult.success) 0 else 1)
                        rspJson.put("code",it.requestResult.code)
                        rspJson.put("msg",it.requestResult.msg)
                        rspJson.put("isNotShow", if(!it.abilityEnabled)1 else 0)
                        ret.respond(rspJson)
                    }
                }

                // The login identity is read from TmeAdSdk's static getters on every call, so the
                // request uses whatever login is current when the page asks.
                val params = InitParams.newBuilder()
                    .amsMediaSource(TmeAdSdk.getAmsMediaSource())
                    .loginAppId(TmeAdSdk.getLoginAppId())
                    .loginType(TmeAdSdk.getLoginType())
                    .loginOpenid(TmeAdSdk.getLoginOpenid())
                    .build()
                InteractiveAdPrivacyConfigHelper.getInteractiveAdPrivacyConfig(params, callback)
            } else {
                CoreLog.info(TAG, "getInteractiveAdConfig jsonError")
            }
        }

        webBridge.registerHandler("setInteractiveAdConfig") { data, ret ->
            val json = data as? JSONObject
            if (json != null) {
                // The key is required. A JSON object without isNotShow is only logged and gets no
                // response.
                if(json.has("isNotShow")) {
                    CoreLog.info(TAG, "setInteractiveAdConfig: $data")
                    // Only isNotShow=0 enables the ability. Values such as 1 or 2 disable it,
                    // while a non-numeric value makes optInt return 0 and so enables it.
                    val abilityEnabled = json.optInt("isNotShow") == 0
                    val sdk = TmeAdSdk.getInstance()
                    val callback = ValueCallback<InteractiveAdPrivacyConfig> {
                        CoreLog.info(TAG, "setInteractiveAdConfig callback:${it}")
                        runIfNeeded {
                            val rspJson = JSONObject()
                            rspJson.put("ret", if (it.requestResult.success) 0 else 1)
                            rspJson.put("code", it.requestResult.code)
                            rspJson.put("msg", it.requestResult.msg)
                            rspJson.put("isNotShow", if (!it.abilityEnabled) 1 else 0)
                            ret.respond(rspJson)
                        }
                    }

                    val params = InitParams.newBuilder()
                        .amsMediaSource(TmeAdSdk.getAmsMediaSource())
                        .loginAppId(TmeAdSdk.getLoginAppId())
                        .loginType(TmeAdSdk.getLoginType())
                        .loginOpenid(TmeAdSdk.getLoginOpenid())
                        .build()
                    // The reply uses the same mapping as getInteractiveAdConfig, built from the
                    // config returned after the update.
                    InteractiveAdPrivacyConfigHelper.setInteractiveAdPrivacyConfig(callback, params, abilityEnabled)

                    return@registerHandler
                } else {
                    CoreLog.info(TAG, "setInteractiveAdConfig jsonError")
                }
            } else {
                CoreLog.info(TAG, "setInteractiveAdConfig jsonError")
            }
        }
        webBridge.registerHandler("cachePreload") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "cachePreload: $param")
                // optString returns an empty string when posId is absent, and that empty id is
                // passed on as is.
                val posID = param.optString("posId")
                updateTraceId(loadAdParams)
                // cachePreload and cacheGet call the same loader and differ only in this flag:
                // true here, false in cacheGet.
                webAdImpl.loadHybridAd(posID,true, param, loadAdParams,  ValueCallback {
                    ret.respond(it)
                })
            } else {
                CoreLog.info(TAG, "cachePreload jsonError")
            }
        }
        webBridge.registerHandler("cacheGet") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "cacheGet: $param")
                val posID = param.optString("posId")
                updateTraceId(loadAdParams)
                webAdImpl.loadHybridAd(posID,false, param, loadAdParams,  ValueCallback {
                    ret.respond(it)
                })
            } else {
                CoreLog.info(TAG, "cacheGet jsonError")
            }
        }
        webBridge.registerHandler("showCacheAsReward") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "showCacheAsReward: $param")
                // The cached ad is shown through the reward handler, and its result is passed to
                // the page without logging.
                val callback = ValueCallback<JSONObject> { ret.respond(it) }
                webAdImpl.rewardHandler.showCacheAsRewardAd(param, callback)
            } else {
                CoreLog.info(TAG, "showCacheAsReward jsonError")
            }
        }
    }


    /**
     * Overwrites trace_id in the map of the given params object. Because setLoadParams stores a
     * reference, this changes the same object that every handler reads.
     */
    private fun updateTraceId(adParams: LoadAdParams) {
        // update AD TraceId
        adParams.params.map["trace_id"] = AmsDeviceUtil.generateSessionId()
    }

    /**
     * 初始化配置WebAD的bridge桥
     */
    fun initWebBridge() {
        CoreLog.info(TAG, "initWebBridge, this= $this")
        // Re-applies the web_ad_switch flag to the params passed to the constructor, before any
        // handler can read them.
        setLoadParams(loadAdParams)

        // 注册静态资源服务的bridge桥
        WebSpecialMethods.registerHandlers(webBridge, webView, loadAdParams)

        // General ad load: a fresh trace id is written first, and the response is logged only in
        // test mode.
        webBridge.registerHandler("reqAd") { data, ret ->
            CoreLog.info(TAG, "req data: $data")
            val param = data as? JSONObject
            if (param != null) {
                updateTraceId(loadAdParams)
                webAdImpl.loadAd(param, loadAdParams, ValueCallback {
                    if (TmeAdSdk.isTestMode()) {
                        CoreLog.info(TAG, "req rsp: $it")
                    }
                    ret.respond(it)
                })
            } else {
                CoreLog.info(TAG, "req jsonError")
            }
        }

        webBridge.registerHandler("exposeAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                // The integer result from exposeAd is sent back inside runIfNeeded.
                val callback = ValueCallback<Int> { runIfNeeded { ret.respond(it) } }
                webAdImpl.bridge.exposeAd(param, callback)
            } else {
                CoreLog.info(TAG, "exposeAd jsonError")
            }
        }

        webBridge.registerHandler("clickAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "clickAd")
                val callback = ValueCallback<Int> {
                    CoreLog.info(TAG, "clickAd: $it")
                    ret.respond(it)
                }
                // optBoolean returns false when useReward is missing. True sends the click to the
                // reward handler; otherwise the general bridge is first pointed at the current web
                // bridge and then handles the click.
                val useReward = param.optBoolean("useReward")
                if (useReward) {
                    webAdImpl.rewardHandler.clickAd(param, callback)
                } else {
                    webAdImpl.bridge.webBridge = webAdImpl.webView
                    webAdImpl.bridge.clickAd(param, callback)
                }

            } else {
                CoreLog.info(TAG, "clickAd jsonError")
            }
        }

        webBridge.registerHandler("releaseAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "releaseAd: $param")
                val callback = ValueCallback<Int> {
                    CoreLog.info(TAG, "releaseAd: $it")
                    ret.respond(it)
                }
                // releaseAd from the page is carried out by the general bridge's clearAdAssets.
                webAdImpl.bridge.clearAdAssets(param, callback)
            } else {
                CoreLog.info(TAG, "releaseAd jsonError")
            }
        }

        webBridge.registerHandler("reportAd") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "reportAd")
                val callback = ValueCallback<Int> {
                    CoreLog.info(TAG, "reportAd: $it")
                    ret.respond(it)
                }
                webAdImpl.bridge.reportAd(param, callback)
            } else {
                CoreLog.info(TAG, "releaseAd jsonError")
            }
        }

        webBridge.registerHandler("getApkInfo") { data, ret ->
            val param = data as? JSONObject
            if (param != null) {
                CoreLog.info(TAG, "getApkInfo")
                val callback = ValueCallback<String> {
                    CoreLog.info(TAG, "getApkInfo: $it")
                    ret.respond(it)
                }
                // The APK information is returned to the page as a String.
                webAdImpl.bridge.getApkInfo2(param, callback)
            } else {
                CoreLog.info(TAG, "getApkInfo jsonError")
            }
        }

        webBridge.registerHandler("registerAPKDownloadListener") { data, ret ->
            CoreLog.info(TAG,"registerAPK")
            try {
                // A global download listener is installed. It pushes each download event to the
                // page as TMEAdApkDownloadEvent with status, ret and pkgName; a null event yields
                // 0, 0 and an empty name. No reply is expected because the callback is null.
                GlobalSetting.registerTangramAPKDownloadListener {
                    runIfNeeded {
                        try {
                            if (TmeAdSdk.isTestMode()) {
                                CoreLog.info("APKDownloadListener", "info: ${it?.pkgName} ${it?.status}  ${it?.eCode}")
                            }
                            val data = JSONObject()
                            data.put("status", it?.status ?: 0)
                            data.put("ret", it?.eCode ?: 0)
                            data.put("pkgName", it?.pkgName ?: "")
                            webBridge.callHandler(
                                "TMEAdApkDownloadEvent",
                                data.toString(),
                                null
                            )
                        } catch (e: Exception) {
                            // Failures while building or pushing one event are logged, and the
                            // listener stays installed.
                            CoreLog.errorWithThrowable(TAG, "registerAPKDownloadListener ", e)
                        }

                    }
                }
            } catch (e: Exception) {
                CoreLog.errorWithThrowable(TAG, "registerAPKDownloadListener ", e)
                runIfNeeded {
                    val result = JSONObject().apply {
                        put("ret", 1)
                    }
                    ret.respond(result)
                }
            }
            val result = JSONObject().apply {
                put("ret", 0)
            }
            ret.respond(result)
        }

        webBridge.registerHandler("unregisterAPKDownloadListener") { data, ret ->
            CoreLog.info(TAG,"unregisterAPKDownloadListener")
            // The unregister call takes no listener argument, so it removes the registration
            // whichever instance made it. The reply is ret=0 every time.
            GlobalSetting.unregisterTangramAPKDownloadListener()
            val result = JSONObject().apply {
                put("ret", 0)
            }
            ret.respond(result)
        }

        webBridge.registerHandler("reqActiveTask") { data, ret ->
            CoreLog.info(TAG, "req task data: $data")
            val param = data as? JSONObject
            if (param != null) {
                updateTraceId(loadAdParams)
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "resp: $it")
                    ret.respond(it)
                }
                val posID = param.optString("posId")
                // A missing or empty posId is answered at once through sendResult with code 3 and
                // an empty message, and no task is loaded.
                if (posID.isEmpty()) {
                    WebAdWrapper2.sendResult(3, "", null, callback)
                } else {
                    // The page's JSON is merged into a copy of the load parameters built by
                    // LoadAdParamsConverter for this task request.
                    val params = LoadAdParamsConverter.convertParams(loadAdParams, "WebAdWrapper", param, false)
                    // The when has no else branch. If neither isDownloadTask nor isMiniGameTask
                    // equals 1, nothing is loaded and the page gets no response. If both equal 1,
                    // the download task wins because it is checked first.
                    when {
                        param.optInt("isDownloadTask") == 1 -> {
                            // The task result arrives as a String and is parsed with JSONObject,
                            // whose constructor throws JSONException on text that is not valid
                            // JSON.
                            AppActiveTaskWebAdapter.loadAppActiveTask(posID, params) { callback.onReceiveValue(JSONObject(it)) }
                        }
                        param.optInt("isMiniGameTask") == 1 -> {
                            loadActiveTask(posID, params) { callback.onReceiveValue(JSONObject(it)) }
                        }
                    }

                }
            } else {
                CoreLog.info(TAG, "req jsonError")
            }
        }

        webBridge.registerHandler("getTaskConfig") { data, ret ->
            CoreLog.info(TAG, "getTaskConfig data: $data")
            val param = data as? JSONObject
            if (param != null) {
                val callback = ValueCallback<JSONObject> {
                    CoreLog.info(TAG, "getTaskConfig resp: $it")
                    ret.respond(it)
                }
                val posID = param.optString("posId")
                if (posID.isEmpty()) {
                    WebAdWrapper2.sendResult(3, "", null, callback)
                } else {
                    // Get-or-create: the AppDownloadAd for a posId is looked up in the shared
                    // registry and created and stored only when absent, so repeated calls and
                    // other instances share it.
                    val adDownload: AppDownloadAd = AppTaskRegistry.registry[posID]
                        ?: AppDownloadAd(posID).also {
                            AppTaskRegistry.registry[posID] = it
                        }
                    // 回调注册
                    adDownload.addCallback(callback)
                    // Every call appends a new pair, even for the same posId, so three calls for
                    // one posId attach three callbacks and record three pairs for release to
                    // remove.
                    taskConfigCallbacks.add(adDownload to callback)
                }
            } else {
                CoreLog.info(TAG, "req jsonError")
            }

        }

        webBridge.registerHandler("reportAtta") { data, ret ->
            CoreLog.info(TAG, "reportAtta data: $data")
            val param = data as? JSONObject
            if (param != null) {
                val callback = ValueCallback<String> {
                    CoreLog.info(TAG, "reportAtta resp: $it")
                    ret.respond(it)
                }
                // optString returns an empty string when reportJson is absent, so the POST body is
                // then empty.
                val batchReport = param.optString("reportJson")
                val httpClient = RequestClient.getSharedLazy()
                // The request posts to the batch report path. The base URL comes from
                // UrlBuilder.serverOverride() when that is non-null and from the fixed default
                // otherwise. It runs on ExecutorType.RBG and is excluded from monitoring.
                val request = Request.Builder()
                        .url((UrlBuilder.serverOverride() ?: "https://ads.example/") + "mareportsimp/ReportSimpleBatch")
                        .method("POST")
                        .body(RequestBody2.create(batchReport, MediaType2.defaultType))
                        .addHeader("Atta-Type", "batch-report")
                        .executorType(ExecutorType.RBG)
                        .ignoreMonitor(true)
                        .build()
                // BatchReportCallback receives the HTTP outcome and passes a String to the
                // callback, which replies to the page.
                httpClient.execute(request, BatchReportCallback(callback))
            } else {
                CoreLog.info(TAG, "req jsonError")
            }
        }

        rewardAdBridge()

        // Assigned last, after all handlers are registered. reqRewardAd and clickAd copy this
        // field into their handlers when they run.
        webAdImpl.webView = webBridge
    }

    /**
     * 释放资源
     */
    fun release() {
        CoreLog.info(TAG, "release, this= $this")
        // Clears ad assets with neither params nor a callback, so no reply is produced.
        webAdImpl.bridge.clearAdAssets(null, null)

        // Drops all reward ads held for this page.
        webAdImpl.rewardHandler.adMap.clear()
        webBridge.release()
        // Each recorded callback is removed from its AppDownloadAd before the list is cleared. The
        // registry entries themselves remain.
        taskConfigCallbacks.forEach { (ad, callback) -> ad.removeCallback(callback) }
        taskConfigCallbacks.clear()

        try {
            // WebServerManager.instance is shared, so this stops the server and clears it for
            // every user. A failure is only logged, so the rest of release has already run.
            WebServerManager.instance?.stop()
            WebServerManager.instance = null
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebViewManager", "Failed to stopServer server",  e)
        }
    }

    /**
     * Replaces the params that handlers use from then on, because the handler lambdas read the
     * property each time they run. The web_ad_switch flag is written into the map of the object
     * that was passed in.
     */
    fun setLoadParams(adParams: LoadAdParams) {
        loadAdParams = adParams
        loadAdParams.params.map["web_ad_switch"] = true
    }

    /**
     * 供WebViewClient拦截URL时调用
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean {
        // The URL check is handed to the JS bridge, and its Boolean is returned unchanged to the
        // WebViewClient.
        return webBridge.shouldOverrideUrlLoading(url)
    }

}
