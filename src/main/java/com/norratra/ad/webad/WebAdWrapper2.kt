/*
 * Bridges a web page's ad requests onto native ad assets held in memory. callAdLoad and onAdError
 * answer a load request, and callAdLoad registers each loaded TMENativeAdAsset under the ticket
 * carried in its extras. Later calls from the page (click, expose, report, APK query, clear) find
 * the asset again by reading report.ticket out of the adInfo JSON the page sends back. doClick
 * copies per-click reward state into mutable fields. landingPageListener reads that state back
 * later when landing-page status events arrive, and answers the page through webBridge. Results
 * return to the page either at once through the passed ValueCallback or, when need_request_res is
 * 1, after the report finishes, through a softly held callback.
 */
package com.norratra.ad.webad

import android.app.Application
import android.content.Context
import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.apptask.AdDataCallback
import com.norratra.ad.apptask2.AppDownloadAd
import com.norratra.ad.apptask2.AppDownloadJumpListener
import com.norratra.ad.apptask2.AppTaskRegistry
import com.norratra.ad.apptask2.WebAdRewardListener
import com.norratra.ad.apptask3.AppActiveTaskWebAdapter
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.assetcache.AssetCache
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.extension.deliverResult
import com.norratra.ad.extension.js
import com.norratra.ad.integration.TMEAdsEvent
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.jsbridge.WebBridge
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.minigame.ActiveTaskWebRewardListener
import com.norratra.ad.minigame.MiniGameActiveTask
import com.norratra.ad.minigame.NativeAdTaskRewardListener
import com.norratra.ad.minigame.TaskRegistry
import com.norratra.ad.minigame.WxMiniGameTaskHandler
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.JsonUtils
import java.lang.ref.SoftReference
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance serves one web page and holds that page's ticket-to-asset table and the reward
 * state of its most recent click.
 */
class WebAdWrapper2(val context: Context) {
    /**
     * Set by the owner; every push to the page (landing-page actions, active-task results) is
     * skipped silently while this is null.
     */
    var webBridge: WebBridge? = null
    /**
     * The asset of the most recent non-active-task click; the landing-page status handling reads
     * its extras and reports on it.
     */
    var nativeAsset: TMENativeAdAsset? = null
    /**
     * Filled by callAdLoad and emptied per position by clearAdAssets. An asset whose extras have
     * no ticket is stored under the empty string, so a later asset without a ticket replaces it.
     */
    val assetsByTicket = ConcurrentHashMap<String, TMENativeAdAsset>()

    /**
     * These fields are overwritten on each doClick. landingPageListener reads them only when a
     * status event arrives, so a second click before that event makes the event use the second
     * click's values.
     */
    var posId: String? = null
    var extParam: String? = null
    var verifyToken: String? = null
    var rewardType: Int = 0
    var rewardPass: String? = null
    var sourceId: String? = null
    var rewardTime: Int? = null
    var rewardPassExt: String? = null

    /**
     * Turns doClick's outcome into 0 for success or 1 for failure. Any exception, for example
     * adInfo text that is not valid JSON, is logged and also reported as 1.
     */
    fun clickAd(adInfo: JSONObject, valueCallback: ValueCallback<Int>) {
        try {
            val adSuccess = doClick(adInfo)
            valueCallback.onReceiveValue(if (adSuccess) 0 else 1)
        } catch (e: Exception) {
            CoreLog.info(TAG, "clickAd ${e.message}")
            valueCallback.onReceiveValue(1)
        }
    }

    // 点击
    fun doClick(adInfo: JSONObject?): Boolean {
        // Active-task clicks take a separate path and never touch the asset table or the per-click
        // fields below.
        if (null != adInfo && adInfo.has("activeInfo")) {
            return activeTaskClick(adInfo)
        }
        // The inner adInfo arrives as a JSON string, not a nested object, so it is parsed here;
        // text that cannot be parsed throws to clickAd.
        val adInfoStr = (adInfo?.optString("adInfo")) ?: ""
        val adInfoJson = JSONObject(adInfoStr)
        val reportJson = adInfoJson.optJSONObject("report")
        val ticket = reportJson?.optString("ticket")
        val actionEntity = adInfo?.optInt("action_entity")
        val actionCause = adInfo?.optString("action_cause")
        val landingPageJson = adInfoJson.optJSONObject("landing_page")
        landingPageJson?.optString("pkg_name")
        // Without a ticket, or without a registered asset for that ticket, the click is refused
        // before any state changes.
        if (ticket.isNullOrEmpty()) {
            CoreLog.debug(TAG, "ticket is null")
            return false
        }
        val nativeAd = assetsByTicket[ticket]
        if (null == nativeAd) {
            CoreLog.debug(TAG, "ad is null")
            return false
        }
        // This event is sent only on the plain landing-page path; the mini-game branch builds and
        // sends its own event without actionEntity or cause.
        val madEvent =
            MadReportEvent("ad_web_click")
        if (actionEntity != null) {
            madEvent.actionEntity = actionEntity
        }
        if (actionCause != null) {
            madEvent.cause = actionCause
        }
        // Saved for landingPageListener, which may run long after this method has returned.
        nativeAsset = nativeAd
        posId = adInfo?.optString("adId") ?: nativeAd.getAdId()
        verifyToken = nativeAd.getVerifyContent()
        extParam = adInfoJson.optString("custom_param") ?: "{}"
        rewardPass = adInfo?.optString("rewardPass")
        rewardPassExt = adInfo?.optString("rewardPassExt")
        // A missing rewardTime becomes -1, which handleLandingPageStatus treats as no time-based
        // reward.
        rewardTime = adInfo?.optInt("rewardTime", -1)
        // rewardType is sent as text; a missing or non-numeric value becomes 0, which disables the
        // reward event on landing-page status 2.
        rewardType = adInfo?.optString("rewardType")?.toIntOrNull()
            ?: 0

        sourceId = adInfo?.optString("sourceId")
        val promptIndex = adInfo?.optInt("promptIndex", -1)
        val adPosId = nativeAd.getExtra("pos_id") as? String
        // Download tasks reuse one AppDownloadAd per pos_id from the shared registry, creating and
        // registering it on first use. If pos_id is empty, nothing is clicked but true is still
        // returned.
        if (adInfo?.optInt("isDownloadTask") == 1) {
            val downLoadCallback = WebViewCallbackOne(this)
            if (!adPosId.isNullOrEmpty()) {
                var ad = AppTaskRegistry.registry[adPosId]
                if (null == ad) {
                    ad = AppDownloadAd(adPosId)
                    AppTaskRegistry.registry[adPosId] = ad
                }
                val adPkgName = (nativeAd.getExtra("pkg_name") as? String) ?: ""
                // SDK 未初始化时通过反射获取 Application
                val appContext: Context = TmeAdSdk.appContext ?: try {
                    // Context lookup order: the SDK context, then the cached
                    // AppUtils2.application, then ActivityThread.currentApplication via
                    // reflection, whose result is cached back into AppUtils2. Any failure in the
                    // reflective path is rethrown as IllegalStateException, which clickAd reports
                    // as 1.
                    AppUtils2.application ?: run {
                        val currentApplication: Method = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplication.isAccessible = true
                        val application = currentApplication.invoke(null)
                        (application as Application).also { AppUtils2.application = it }
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
                // The jump listener is attached only when the advertised package is not installed
                // yet.
                if (!DeviceUtils2.isAppInstalled(
                        appContext,
                        adPkgName
                    )
                ) {
                    val appJumpListener = AppDownloadJumpListener(
                        adPosId,
                        extParam,
                        downLoadCallback
                    )
                    nativeAd.registerAdEventListener(appJumpListener)
                }
                // Reward progress for the download goes back through WebViewCallbackOne bound to
                // this wrapper.
                ad.performClick(
                    nativeAd,
                    WebAdRewardListener(
                        adPosId,
                        nativeAd,
                        downLoadCallback
                    ),
                    null,
                    null,
                    promptIndex
                )
            }
            CoreLog.info(TAG, "clickAd is downloadTask ad ")
        } else if (adInfo?.optInt("isMiniGameTask") == 1) {
            // Mini-game tasks are kept one per pos_id in TaskRegistry. Each click replaces the
            // task's asset and reward listener, so only the latest click's callback is notified.
            if (!adPosId.isNullOrEmpty()) {
                val miniGameCallback = WebViewCallbackTwo(this)
                val task = TaskRegistry.tasks[adPosId]
                    ?: WxMiniGameTaskHandler(adPosId).also { TaskRegistry.tasks[adPosId] = it }
                val rewardListener = NativeAdTaskRewardListener(adPosId, nativeAd, miniGameCallback)
                task.nativeAdAsset = nativeAd
                task.taskRewardListener = rewardListener
                val madEvent = MadReportEvent("ad_web_click")
                // The landing-page timer for mini-game tasks reports to the task's rewardCallback,
                // not to landingPageListener, so the landing-page status handling is not run for
                // this path.
                LandingPageRecordUtil.startJumpLandingPage(
                    nativeAd.getServerSeq(),
                    task.rewardCallback,
                    nativeAd.getExtra("need_show_reward_finish_alert") == 1,
                    nativeAd.getExtra("reward_finish_alert_text") as? String,
                    nativeAd.getExtra("vip_earning_image_txt_see_time") as? Int,
                    nativeAd.getExtra("need_show_page_timer_widget") == 1
                )
                nativeAd.onMadEvent(madEvent)
            }
            CoreLog.info(TAG, "clickAd is miniGameTask ad ")
        } else {
            // Attaching extraRewardInfo is optional; a failure here is logged and the click still
            // proceeds.
            try {
                madEvent.extraMap = HashMap<String, Any?>().apply {
                    put("extraRewardInfo", adInfo?.optJSONObject("extraRewardInfo"))
                }
            } catch (e: Exception) {
                CoreLog.errorWithThrowable(TAG, "clickAd extraMap error ", e)
            }
            // Starts the landing-page timer with this wrapper's listener and the per-click fields
            // saved above. The page-level flags come from asset extras, and an extra counts as set
            // only when it equals 1.
            LandingPageRecordUtil.startJumpLandingPage(
                nativeAsset?.getServerSeq(),
                landingPageListener,
                nativeAsset?.getExtra("need_show_reward_finish_alert") == 1,
                nativeAsset?.getExtra("reward_finish_alert_text") as? String,
                nativeAsset?.getExtra("vip_earning_image_txt_see_time") as? Int,
                nativeAsset?.getExtra("need_show_page_timer_widget") == 1
            )
            nativeAd.onMadEvent(madEvent)
        }
        // Reaching here means an asset was found. Success of the later jump or reward is reported
        // separately through callbacks.
        return true
    }

    /**
     * Receives landing-page status codes after a plain click. It builds one result JSON from the
     * fields saved by the last doClick, then delegates to handleLandingPageStatus. Exceptions are
     * logged and swallowed.
     */
    val landingPageListener: RewardToastHandler = object : RewardToastHandler() {
        override fun handleRewardEvent(
            status: Int,
            srcId: String?,
            needGift: Boolean?,
            viewName: String?,
            viewCount: Int?
        ) {
            try {
                super.handleRewardEvent(
                    status,
                    srcId,
                    needGift,
                    viewName,
                    viewCount
                )
                // The elapsed time depends on the status passed in and is in milliseconds;
                // handleLandingPageStatus divides it by 1000.
                val landingPageDuration: Long =
                    LandingPageRecordUtil.getElapsedTime(status) //查看落地页时间
                val landingPageType = LandingPageRecordUtil.getLandingPageType()
                val resultJson = JSONObject()
                resultJson.put("posId", posId)
                resultJson.put("status", status)
                resultJson.put("type", landingPageType)
                resultJson.put("duration", landingPageDuration)
                resultJson.put("token", verifyToken)
                resultJson.put("extParam", extParam)
                resultJson.put(
                    "landingPageType",
                    LandingPageRecordUtil.amsLandingPageType
                )

                handleLandingPageStatus(
                    this@WebAdWrapper2,
                    status,
                    landingPageDuration,
                    resultJson
                )
                CoreLog.info(
                    TAG,
                    "adJumpAction call landingPageDuration:$landingPageDuration time: $rewardTime adid:$posId hasRewardPass = ${rewardPass?.isNotEmpty()} status=$status rewardPassExt = $rewardPassExt amsPageType：${LandingPageRecordUtil.amsLandingPageType} landingPageDuration:$landingPageDuration"
                )
                // Status 2 additionally logs a click-back.
                if (status == 2) {
                    LogTypes.NATIVE.logClickBack(landingPageType, posId ?: "")
                }
            } catch (e: Exception) {
                CoreLog.error(
                        TAG,
                        "adJumpAction fail")
            }
        }
    }

    /**
     * Takes the wrapper explicitly and reads all per-click state through it. Statuses 1 and 2 may
     * grant the time-based reward and call TMEAdJumpAction. Status 3 reports a click with
     * actionEntity 66 and calls TMEAdJumpExtraRewardAction. Status 4 reports a click with
     * actionEntity 89 and calls TMEAdJumpOrderRewardAction. Any other status does nothing.
     */
    fun handleLandingPageStatus(
        webAdWrapper: WebAdWrapper2,
        status: Int,
        landingPageDuration: Long,
        resultJson: JSONObject
    ) {
        // Only status 2 with a nonzero rewardType dispatches global event 20001, carrying the
        // reward type, the source id (empty if null) and the asset.
        if (status == 2) {
            if (webAdWrapper.rewardType == 0) {
                CoreLog.debug(TAG, "not support reward on finish landing page")
            } else {
                webAdWrapper.nativeAsset?.let { asset ->
                    CoreLog.debug(TAG, "LANDING_PAGE_REWARD global event to callback ")
                    TmeAdSdk.dispatchEvent(
                        TMEAdsEvent(
                            20001,
                            mapOf(
                                "reward_type" to webAdWrapper.rewardType,
                                "source_id" to (webAdWrapper.sourceId ?: ""),
                                "native_ad_asset" to asset
                            )
                        )
                    )
                }
            }
        }
        when (status) {
            1, 2 -> {
                // Time reward: the whole seconds viewed must strictly exceed rewardTime. With
                // rewardTime 15, 16000 ms gives 16 > 15 and reports; 15999 ms gives 15 and does
                // not.
                webAdWrapper.rewardTime?.let { adRewardTime ->
                    if (adRewardTime != -1 && landingPageDuration / 1000 > adRewardTime) {
                        webAdWrapper.nativeAsset?.let { asset ->
                            asset.onMadEvent(
                                MadReportEvent(
                                    "reward",
                                    rewardPass = webAdWrapper.rewardPass
                                )
                            )
                        }
                        // Clearing rewardTime makes the reward fire at most once per click; the
                        // next doClick sets it again.
                        webAdWrapper.rewardTime = null
                    }
                }
                webAdWrapper.webBridge?.callHandler("TMEAdJumpAction", resultJson.toString(), null)
            }
            // Statuses 3 and 4 use rewardPassExt rather than rewardPass and do not check
            // rewardTime.
            3 -> {
                webAdWrapper.nativeAsset?.let { asset ->
                    asset.onMadEvent(
                        MadReportEvent(
                            "click",
                            actionEntity = 66,
                            rewardPass = webAdWrapper.rewardPassExt
                        )
                    )
                }
                webAdWrapper.webBridge?.callHandler("TMEAdJumpExtraRewardAction", resultJson.toString(), null)
            }
            4 -> {
                webAdWrapper.nativeAsset?.let { asset ->
                    asset.onMadEvent(
                        MadReportEvent(
                            "click",
                            actionEntity = 89,
                            rewardPass = webAdWrapper.rewardPassExt
                        )
                    )
                }
                webAdWrapper.webBridge?.callHandler("TMEAdJumpOrderRewardAction", resultJson.toString(), null)
            }
        }
    }

    /**
     * Parses activeInfo into TaskInfo and picks a route. A WeChat app id together with an app path
     * starts a new MiniGameActiveTask; otherwise a package name goes to AppActiveTaskWebAdapter.
     * Both routes send later results to the page via webBridge under whatever handler name the
     * callback receives. Returns false on parse failure, missing fields, an empty posId or any
     * exception.
     */
    fun activeTaskClick(adInfo: JSONObject?): Boolean {
        var ret = false
        try {
            val activeInfoStr = adInfo?.optString("activeInfo") ?: ""
            val taskInfo = JsonUtils.fromJson(activeInfoStr, TaskInfo::class.java)
            if (taskInfo != null) {
                // Both WeChat fields must be non-empty for the mini-game route; having only one of
                // them falls through to the package-name check.
                if (!taskInfo.wechatAppId.isNullOrEmpty() && !taskInfo.wxAppPath.isNullOrEmpty()) {
                    val adDataCallback = object : AdDataCallback {
                        override fun onDataResult(handlerName: String, data: JSONObject) {
                            webBridge?.callHandler(handlerName, data.toString(), null)
                        }
                    }
                    CoreLog.info("MiniGameActiveTaskWebAdapter", "activeTaskClick " + adInfo?.optString("activeInfo"))
                    // A new MiniGameActiveTask is created for each click and is not stored in
                    // TaskRegistry.
                    val task = taskInfo.posId?.takeIf { it.isNotEmpty() }
                        ?.let { MiniGameActiveTask(it) }
                    task?.let {
                        val extraMap = LinkedHashMap<String, Any>()
                        extraMap["rewardPass"] =
                            adInfo?.optString("rewardPass") ?: ""
                        extraMap["action_cause"] =
                            adInfo?.optString("action_cause") ?: ""
                        val rewardListener = ActiveTaskWebRewardListener(
                            taskInfo.posId!!, // taskInfo.posId已在外层关于task = taskInfo.posId?.takeIf { it.isNotEmpty() }共同兜底
                            taskInfo,
                            adDataCallback
                        )
                        // Missing rewardPass or action_cause become empty strings before being
                        // handed to the task.
                        ret = task.startTask(taskInfo, extraMap, rewardListener, true)
                    } ?: kotlin.run {
                        CoreLog.error("MiniGameActiveTaskWebAdapter", "activeTaskClick fail, pos id is empty")
                    }
                } else if (!taskInfo.pkgName.isNullOrEmpty()) {
                    val adDataCallback = object : AdDataCallback {
                        override fun onDataResult(handlerName: String, data: JSONObject) {
                            webBridge?.callHandler(handlerName, data.toString(), null)
                        }
                    }
                    // The package route receives the raw adInfo as well as the parsed TaskInfo.
                    ret = AppActiveTaskWebAdapter.activeTaskClick(adInfo, taskInfo, adDataCallback)
                } else {
                    CoreLog.error(TAG, "activeTaskClick parameter error")
                }
            } else {
                CoreLog.error(TAG, "activeTaskClick parameter empty")
            }
        } catch (e: Exception) {
            // Any exception becomes false; the caller maps it to result 1.
            CoreLog.errorWithThrowable(TAG, "activeTaskClick : error ", e)
            return false
        }
        return ret
    }

    // 获取apk信息
    fun getApkInfo2(webParams: JSONObject, valueCallback: ValueCallback<String>) {
        // A missing pkgName makes optString return an empty string, so the page gets {"ret":1} at
        // once.
        val name = webParams.optString("pkgName") ?: ""
        if (name.isEmpty()) {
            valueCallback.onReceiveValue(JSONObject().apply { put("ret", 1) }.toString())
            return
        }
        CoreLog.info(TAG, "getApkInfo name :$name ")
        // An installed package is answered through the download report path, and the async query
        // below is skipped.
        if (checkInstalledAndReport(name, webParams, valueCallback)) {
            return
        }
        // Otherwise the Tangram download state is queried through postToIo, and its answer reaches
        // the callback later.
        postToIo { getApkInfoAsync(name, valueCallback) }
    }

    // 检查是否安装了该App
    fun checkInstalledAndReport(name: String, webParams: JSONObject, valueCallback: ValueCallback<String>): Boolean {
        // SDK 未初始化时通过反射获取 Application
        val appContext: Context = TmeAdSdk.appContext ?: try {
            // Same context lookup and failure rule as in doClick.
            AppUtils2.application ?: run {
                val currentApplication: Method = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplication.isAccessible = true
                val application = currentApplication.invoke(null)
                (application as Application).also { AppUtils2.application = it }
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        // Returns true, and so claims the request, only when the app is installed and adInfo is
        // present. Otherwise getApkInfo2 continues with the async query.
        if (DeviceUtils2.isAppInstalled(appContext, name)) {
            if (webParams.optString("adInfo").isEmpty()) {
                CoreLog.info(TAG, "checkInstalledAndReport adInfo is null ")
                return false
            }
            val adInfoJson = webParams.optString("adInfo").js()
            val nativeAd = assetsByTicket[
                (adInfoJson?.optJSONObject("report")?.optString("ticket") ?: "")
            ]
            CoreLog.info(TAG, "is installed and report")
            val adEvent = MadReportEvent(
                "download",
                actionEntity = 84,
                isPackageInstalled = true,
                rewardPass = rewardPass
            )
            // The page callback is held softly inside the report's result callback; if it has been
            // collected by the time the report finishes, the result is dropped.
            val soft = SoftReference(valueCallback)
            adEvent.retCallBack =
                SoftReference(ValueCallback<Boolean> { reportDownloadSuccess(soft, name, it) })
            nativeAd?.onMadEvent(adEvent)
            return true
        }
        return false
    }

    /**
     * 下载成功回调
     */
    private fun reportDownloadSuccess(
        soft: SoftReference<ValueCallback<String>>,
        name: String,
        success: Boolean
    ) {
        CoreLog.info(TAG, "report download suss res ${soft.get() != null} $success")
        // Reports status 1 on success and 0 on failure. ret is always 0 here, because the package
        // was already found installed.
        val result = JSONObject().apply {
            put("status", if (success) 1 else 0)
            put("ret", 0)
            put("pkgName", name)
        }
        soft.get()?.let { deliverResult(it, result.toString()) }
    }

    // 上报广告事件
    fun reportAd(webParams: JSONObject, valueCallback: ValueCallback<Int>) {
        // Routes by whether the ticket matches a loaded asset. Matched assets get a
        // MadReportEvent; unmatched requests are reported from raw page parameters through
        // MADOuterReporter.
        val adInfoStr = webParams.optString("adInfo")
        val adInfoJson = adInfoStr.js()
        val report = adInfoJson?.optJSONObject("report")
        val ticket = (report?.optString("ticket")) ?: ""
        val nativeAd = assetsByTicket[ticket]
        val action = webParams.optString("action")
        val isDownloadTask = webParams.optInt("isDownloadTask") == 1
        val isMiniGameTask = webParams.optInt("isMiniGameTask") == 1

        CoreLog.info(TAG, "reportAd action:$action ticket:$ticket isDownloadTask:$isDownloadTask")
        // With need_request_res 1 the page is answered only through this wrapper once the report
        // completes (0 success, 1 failure). Otherwise it gets 0 immediately at the end.
        val ret: ValueCallback<Boolean>? = if (webParams.optInt("need_request_res") == 1) {
            val soft = SoftReference(valueCallback)
            ValueCallback<Boolean> { postReportResult(soft, it) }
        } else {
            null
        }

        // Without an asset, pos_id is read as a number from the page parameters instead of from
        // asset extras.
        if (nativeAd == null) {
            val posId = webParams.optLong("pos_id")
            val exposeType = webParams.optInt("expose_type")
            var actionEntity = webParams.optInt("action_entity")
            val actionCause = webParams.optString("action_cause")
            val clickPos = webParams.optInt("click_pos")
            val scene = webParams.optString("scene_id")
            val extra = webParams.optString("extra")

            var activeInfoStr: JSONObject? = null
            var amsExposeId = ""
            var appName: String? = null
            var pkgName: String? = null
            try {
                // activeInfo is parsed only for download or mini-game tasks. If parsing fails,
                // amsExposeId stays empty, appName and pkgName stay null, and actionEntity keeps
                // the page's value, because the 81 override sits after the parse.
                if (isDownloadTask || isMiniGameTask) {
                    activeInfoStr = JSONObject(webParams.optString("activeInfo"))
                    if (action == "reward_receive") {
                        CoreLog.info(TAG, "report, app active, reward_receive, change actionEntity from $actionEntity to 81")
                        actionEntity = 81
                    }
                    amsExposeId = activeInfoStr.optString("verify_str")
                    appName = activeInfoStr.optString("app_name")
                    pkgName = activeInfoStr.optString("pkg_name")
                }
            } catch (e: Exception) {
                // activeInfo 解析失败时忽略
            }
            CoreLog.info(TAG, "report  amsExposeId $amsExposeId ")
            MADOuterReporter.reportSimpleEventGeneral(
                action,
                posId,
                actionCause = actionCause,
                exposeType = exposeType,
                actionEntity = actionEntity,
                clickPos = clickPos,
                extra = extra,
                sceneId = scene,
                amsExposeId = amsExposeId,
                retCallback = ret,
                appName = appName,
                pkgName = pkgName
            )
        } else {
            // The asset path reads exposure and click details the page supplies; missing numbers
            // read as 0.
            val exposeType = webParams.optInt("expose_type")
            val exposePercent = webParams.optInt("expose_percent")
            val exposeDuration = webParams.optInt("expose_duration")
            var actionEntity = webParams.optInt("action_entity")
            val actionCause = webParams.optString("action_cause")
            val clickPos = webParams.optInt("click_pos")
            val videoSeeInfo = webParams.optString("video_see_info")
            val videoSeeInfoJs = videoSeeInfo.js()
            // video_see_info is optional; without parsable JSON no VideoSeeInfo is attached.
            val vsi: VideoSeeInfo? = videoSeeInfoJs?.let {
                VideoSeeInfo().apply {
                    videoReportType = it.optInt("video_report_type")
                    videoBeginTime = it.optInt("video_begin_time")
                    videoEndTime = it.optInt("video_end_time")
                    videoBeginFrame = it.optInt("video_begin_frame")
                    videoEndFrame = it.optInt("video_end_frame")
                    videoPlayPosition = it.optInt("video_play_position")
                    videoPlayType = it.optInt("video_play_type")
                    videoEndType = it.optInt("video_end_type")
                    videoPlayError = it.optInt("video_play_error")
                    videoDuration = it.optInt("video_duration")
                    videoPlayDuration = it.optInt("video_play_duration")
                    videoReplayCount = it.optInt("video_replay_count")
                }
            }
            val feedbackId = webParams.optString("feedback_action", "")
            // A reward_receive for a task first tells the registered task (created if absent) to
            // receive the reward for this ticket. It prefers the asset's pos_id over the page's
            // posId.
            if ("reward_receive" == action && (isDownloadTask || isMiniGameTask)) {
                val posId = (nativeAd.getExtra("pos_id") as? String) ?: webParams.optString("posId")
                if (isDownloadTask) {
                    if (!posId.isNullOrEmpty()) {
                        val task = AppTaskRegistry.registry[posId]
                            ?: AppDownloadAd(posId).also { AppTaskRegistry.registry[posId] = it }
                        task.receiveReward(ticket)
                    }
                } else {
                    if (!posId.isNullOrEmpty()) {
                        val task = TaskRegistry.tasks[posId]
                            ?: WxMiniGameTaskHandler(posId).also { TaskRegistry.tasks[posId] = it }
                        task.receiveReward(ticket)
                    }
                }
                CoreLog.info(TAG, "report, app download, reward_receive, change actionEntity from $actionEntity to 80")
                // Both task kinds report reward_receive with actionEntity 80 in the asset path.
                actionEntity = 80
            }
            val promptIndex = webParams.optInt("promptIndex", -1)
            // promptIndex is attached only from 1 upward; missing (-1) or 0 leaves extraMap null.
            val extraMap: HashMap<String, Any?>? = if (promptIndex >= 1) {
                val map = HashMap<String, Any?>()
                map["promptIndex"] = promptIndex
                CoreLog.info(TAG, "report, promptIndex:$promptIndex")
                map
            } else null
            val madEvent = MadReportEvent(
                action = action,
                cause = actionCause,
                exposeType = exposeType,
                duration = exposeDuration,
                percent = exposePercent,
                videoSeeInfo = vsi,
                feedbackAction = feedbackId,
                actionEntity = actionEntity,
                clickPos = clickPos
            ).also {
                // When need_request_res is not 1, ret is null and the reference holds nothing.
                it.retCallBack = SoftReference(ret)
                it.extraMap = extraMap
            }
            nativeAd.onMadEvent(madEvent)
        }
        // Immediate answer for callers that did not ask to wait for the report result.
        if (webParams.optInt("need_request_res") != 1) {
            valueCallback.onReceiveValue(0)
        }
    }

    // 曝光广告
    fun exposeAd(webParams: JSONObject, valueCallback: ValueCallback<Int>) {
        // When need_request_res is 1 the callback is left to the report result set in doExpose,
        // except on exception, where 1 is sent at once.
        try {
            val adSuccess = doExpose(webParams, valueCallback)
            if (webParams.optInt("need_request_res") != 1) {
                valueCallback.onReceiveValue(if (adSuccess) 0 else 1)
            }
        } catch (e: Exception) {
            CoreLog.info(TAG, "expoAd ${e.message}")
            valueCallback.onReceiveValue(1)
        }
    }

    /**
     * -1 is the sentinel for a value the page did not send; such fields keep the MadReportEvent
     * defaults. Exposure type 1 also writes an exposure log entry. Returns false only when the
     * exposure numbers are null, which happens only when webParams itself is null.
     */
    fun doExpose(webParams: JSONObject?, valueCallback: ValueCallback<Int>): Boolean {
        val adInfoStr = (webParams?.optString("adInfo"))
        val report = JSONObject(adInfoStr).optJSONObject("report")
        val ticket = report?.optString("ticket")
        val exposeType = webParams?.optInt("expose_type", -1)
        val exposePercent = webParams?.optInt("expose_percent", -1)
        val exposeDuration = webParams?.optInt("expose_duration", -1)
        val actionEntity = webParams?.optInt("action_entity", -1)
        val actionCause = webParams?.optString("action_cause")
        var reportPassThrough = webParams?.optString("report_passthrough")
        val nativeAd = assetsByTicket[ticket]
        // Non-null webParams always yields non-null values here, because optInt falls back to -1.
        if (exposeType == null || exposePercent == null || exposeDuration == null) {
            CoreLog.info(TAG, "exposeAd params null")
            return false
        }
        val madEvent = MadReportEvent("ad_web_expo")
        // An explicit action_entity of -1 is treated the same as a missing one.
        if (actionEntity != -1) {
            madEvent.actionEntity = actionEntity
        }
        if (actionCause != null) {
            madEvent.cause = actionCause
        }
        if (exposeType != -1) {
            if (exposeType == 1) {
                LogTypes.NATIVE.logExpose(nativeAd?.getPosId() ?: "")
            }
            madEvent.exposeType = exposeType
        }

        if (exposePercent != -1) {
            madEvent.percent = exposePercent
        }
        if (exposeDuration != -1) {
            madEvent.duration = exposeDuration
        }
        // With need_request_res 1 the page callback is held softly and answered once the exposure
        // report finishes.
        if (webParams?.optInt("need_request_res") == 1) {
            val soft = SoftReference(valueCallback)
            madEvent.retCallBack =
                SoftReference(ValueCallback<Boolean> { postExposeResult(soft, it) })
        }
        val extraMap = HashMap<String, String>()
        // report_passthrough travels in extraMsg, and only when non-empty.
        if (reportPassThrough?.isNotEmpty() == true) {
            extraMap["report_passthrough"] = reportPassThrough
        }
        if (extraMap.isNotEmpty()) {
            madEvent.extraMsg = (MADReportManager.buildExtraJson(extraMap))
        }

        // No asset for the ticket means no event is sent, yet true is still returned.
        nativeAd?.onMadEvent(madEvent)

        CoreLog.info(TAG, "exposeAd suss")
        return true
    }

    // 清除广告对象
    fun clearAdAssets(webParams: JSONObject?, valueCallback: ValueCallback<Int>?) {
        // With both arguments, everything for one posId is released. The cached assets leave the
        // ticket table, the global Tangram APK listener is unregistered, and both task registries
        // drop the position. If either argument is null, only the preload cache is emptied,
        // without releasing assets or answering.
        if (webParams != null && valueCallback != null) {
            val adPosId = webParams.optString("posId")
            CoreLog.debug("WebAdCache", "getAdAsset $adPosId")
            // Only assets saved by a preload load are found here; assets registered without
            // preload stay in assetsByTicket.
            AssetCache.nativeAssetsByKey[adPosId]?.forEach {
                val ticket = (it.getExtra("ticket") as? String)
                    ?: ""
                assetsByTicket.remove(ticket)
                it.release()
            }
            // The callback gets 0 even when nothing was cached for this posId.
            AssetCache.nativeAssetsByKey.remove(adPosId)
            valueCallback.onReceiveValue(0)
            CoreLog.info("AppDownloadTaskWebAdapter", "unregisterAPKDownloadListener")
            GlobalSetting.unregisterTangramAPKDownloadListener()
            AppTaskRegistry.registry.remove(adPosId)
            TaskRegistry.tasks.remove(adPosId)
        } else {
            AssetCache.nativeAssetsByKey.clear()
        }
    }


    /**
     * Registers every asset by ticket before answering, so the page's follow-up calls can resolve
     * them. An empty list answers ret 1 with "adInfo is null"; otherwise ret 0 with the adInfoJson
     * extras as an array.
     */
    fun callAdLoad(
        posId: String,
        needPreLoad: Boolean,
        tmeAds: List<TMENativeAdAsset>,
        syncCallback: ValueCallback<JSONObject>
    ) {
        // 回调通知H5数据
        val repBody = JSONObject()
        val adList = JSONArray()
        for (ad in tmeAds) {
            adList.put(ad.getExtra("adInfoJson"))
            val ticket = (ad.getExtra("ticket") as? String)
                ?: ""
            // Assets are registered by ticket even when the list turns out to be empty and even
            // without preload.
            assetsByTicket[ticket] = ad
        }
        repBody.put("adInfo", adList)
        var msg = "ad load"
        var retCode = 0
        if (adList.length() == 0) {
            msg = "adInfo is null"
            retCode = 1
        } else {
            // Preloaded lists replace any earlier list cached for the same posId and are what
            // clearAdAssets later releases.
            if (needPreLoad) {
                CoreLog.debug(TAG, "callAdLoad save preload")
                CoreLog.debug("WebAdCache", "saveAdAsset $posId :: $tmeAds")
                AssetCache.nativeAssetsByKey[posId] = tmeAds.toMutableList()
            }
        }
        sendResult(retCode, msg, adList, syncCallback)
    }

    /**
     * Translates the SDK error code into the code sent to the page and drops any preloaded assets
     * for the position.
     */
    fun onAdError(
        posId: String,
        error: AdError,
        syncCallback: ValueCallback<JSONObject>
    ) {
        CoreLog.debug(TAG, "onAdError ")
        val errorCode = error.errorCode
        // Mapping: -104 gives 5, -101 gives 4, -1 stays -1, and any other code gives 1.
        val code = when (errorCode) {
            -104 -> {
                5
            }
            -101 -> {
                4
            }
            -1 -> {
                -1
            }
            else -> {
                1
            }
        }
        AssetCache.nativeAssetsByKey.remove(posId)
        sendResult(code, error.errorMsg, null, syncCallback)
    }


    /**
     * Static helpers shared by the result paths; all of them only build JSON and call callbacks.
     */
    companion object {
        /**
         * The response always has ret and msg; adInfo is added only when non-null, so error
         * answers carry no adInfo key.
         */
        fun sendResult(
            code: Int,
            msg: String?,
            adInfo: JSONArray?,
            syncCallback: ValueCallback<JSONObject>
        ) {
            val resJson = JSONObject()
            resJson.put("ret", code)
            resJson.put("msg", msg)
            adInfo?.let {
                resJson.put("adInfo", it)
            }
            syncCallback.onReceiveValue(resJson)
        }

        const val TAG = "WebAdWrapper"

        private fun exposeSuccessResult(
            soft: SoftReference<ValueCallback<Int>>,
            success: Boolean
        ) {
            CoreLog.info(TAG, "exposeAd suss res ${soft.get() != null}")
            soft.get()?.onReceiveValue(if (success) 0 else 1)
        }

        /**
         * Scheduled through runIfNeeded. A callback already collected is skipped, with only a log
         * entry.
         */
        fun postExposeResult(
            soft: SoftReference<ValueCallback<Int>>,
            success: Boolean
        ) {
            runIfNeeded { exposeSuccessResult(soft, success) }
        }

        private fun reportSuccessResult(
            soft: SoftReference<ValueCallback<Int>>,
            success: Boolean
        ) {
            CoreLog.info(TAG, "report suss res ${soft.get() != null}")
            soft.get()?.onReceiveValue(if (success) 0 else 1)
        }

        fun postReportResult(soft: SoftReference<ValueCallback<Int>>, success: Boolean) {
            runIfNeeded { reportSuccessResult(soft, success) }
        }

        /**
         * Asks the Tangram action trigger for download state by package name; any exception is
         * answered as {"ret":1}. Both answers go through runIfNeeded.
         */
        private fun getApkInfoAsync(name: String, valueCallback: ValueCallback<String>) {
            try {
                CoreLog.info(TAG, "getApkInfo name :$name ")
                val mediaCustomDownloaderCallBackInfo =
                    TangramAdManager.getInstance().adActionTrigger.getApkInfo(name)
                runIfNeeded { buildApkInfoResult(mediaCustomDownloaderCallBackInfo, valueCallback) }
            } catch (e: Exception) {
                runIfNeeded { sendApkInfoError(valueCallback) }
            }
        }

        /**
         * A null info object gives status 0, ret 0 and an empty pkgName.
         */
        private fun buildApkInfoResult(
            mediaCustomDownloaderCallBackInfo: MediaCustomDownloaderCallBackInfo?,
            valueCallback: ValueCallback<String>
        ) {
            valueCallback.onReceiveValue(
                JSONObject().apply {
                    put(
                        "status",
                        mediaCustomDownloaderCallBackInfo?.status ?: 0
                    )
                    put("ret", mediaCustomDownloaderCallBackInfo?.eCode ?: 0)
                    put(
                        "pkgName",
                        mediaCustomDownloaderCallBackInfo?.pkgName ?: ""
                    )
                }.toString()
            )
        }

        /**
         * Same {"ret":1} shape that getApkInfo2 uses for an empty package name.
         */
        private fun sendApkInfoError(valueCallback: ValueCallback<String>) {
            valueCallback.onReceiveValue(JSONObject().apply { put("ret", 1) }.toString())
        }
    }
}
