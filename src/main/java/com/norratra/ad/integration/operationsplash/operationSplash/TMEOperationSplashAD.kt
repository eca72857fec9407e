/*
 * Loads and shows a splash ad for one placement through an OperExpertSplashAdapter, and turns the
 * adapter's numbered AdEvent callbacks into calls on a TMEOperSplashAdListener. Construction
 * copies the caller's LoadAdParams into a fresh Params, works out the first-fetch delay from
 * OperationSplashConfig preferences, then builds the adapter, attaches operateListener and
 * registers a background listener, so the adapter is ready before any public method runs. Each
 * event goes from the adapter to operateListener.onResult, then to the listener, and then to
 * postOnOperateDone, which reports the fetch outcome. Presentations and clicks also update
 * show-time storage and reward counters on an IO thread. Nearly every public method forwards to
 * the adapter.
 */
package com.norratra.ad.integration.operationsplash.operationSplash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.qq.e.comm.pi.ITangramDecoderPlayer
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TADSplashCallerEventReporter
import com.qq.e.tg.splash.TGSplashAD
import com.norratra.ad.adapter.madams.splash.OperBaseSplashAdapter
import com.norratra.ad.adapter.madams.splash.OperExpertSplashAdapter
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.configkey.ConfigKeyBuilder
import com.norratra.ad.splashconfig.SplashConfigReader
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.integration.operationsplash.preload.TMEOperationSplashPreloader
import com.norratra.ad.splash.listener.ForwardingSplashAdListener
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.media.TimerListener
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ResultCallback
import com.norratra.ad.splashcontrol.lastSplashShowTime
import com.norratra.ad.splashcontrol.registerBackgroundListener
import com.norratra.ad.splashcontrol.scheduleRecordDynamicPrice
import com.norratra.ad.splashcontrol.store as splashIntervalStore
import com.norratra.ad.splashfrequency.SplashFrequencyManager
import com.norratra.ad.splashreward.SplashRewardManager
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.util.FileUtils

import java.lang.ref.WeakReference
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * The init block replaces adListener with a ForwardingSplashAdListener that wraps the listener
 * passed in. Assigning the public property later installs the new listener without that wrapper.
 * fetchDelay is read only by fetchAdOnly.
 */
@KeepAnnotation
class TMEOperationSplashAD(val context: Context, val amsAppId: String, val amsPosId: String, val tmePosId: String, var adListener: TMEOperSplashAdListener?, val fetchDelay: Int, val params: LoadAdParams) {

    companion object {
        const val TAG = "TMEOperationSplashAD"

        /**
         * Sends the same "not picked" event to two reporters. A null posId or error becomes an
         * empty string for both, and isHotStart becomes 1 or 0 for MADOuterReporter.
         */
        @Keep
        fun reportSplashSelectNotCall(posId: String?, isHotStart: Boolean, error: String?) {
            CoreLog.info(TAG, "reportSplashSelectNotCall posId: $posId isHotStart: $isHotStart error: $error  ")
            TADSplashCallerEventReporter.reportSplashSelectNotCall(posId
                ?: "", isHotStart, error ?: "")
            MADOuterReporter.reportSplashCustomEvent("no_pick", if (isHotStart) 1 else 0,
                posId ?: "", 1, emptyArray(), 0, error ?: "")
        }

        /**
         * A static entry point that records the showing under the fixed tag "welcome".
         */
        @Keep
        fun recordFeatureSplashShowed() {
            OperBaseSplashAdapter.recordFeatureSplashShowed("welcome")
        }

        /**
         * Passes rewardType unchanged to SplashFrequencyManager.
         */
        @Keep
        fun recordRewardReceive(rewardType: Int) {
            SplashFrequencyManager.postRewardReceive(rewardType)
        }
    }

    /**
     * Assigned in firstFetchDelay, which the init block reaches before the adapter exists, so it
     * is set before any event can arrive. handleSplashConfigChangeEvent uses a lambda parameter
     * with the same name, not this field.
     */
    private lateinit var splashConfig: OperationSplashConfig

    /**
     * Always holds the OperExpertSplashAdapter built in init, although it is declared as the base
     * type. recordRewardShowTimes safe-casts it back to the expert type.
     */
    private var operateAdapter: OperBaseSplashAdapter

    /**
     * Dispatches on adEvent.event. An unlisted code calls no listener method but still reaches
     * postOnOperateDone.
     */
    private val operateListener = object : ResultCallback {
        override fun onResult(adEvent: AdEvent) {
            CoreLog.info(TAG, "onAdEvent ${adEvent.event} $adListener")
            when (adEvent.event) {
                // Event 3 passes the "param" long to onADTick, or 0 when the key is absent.
                3 -> adListener?.onADTick(adEvent.extra.getLong("param", 0L))
                // The listener gets the SplashAssetAdapter first, and postOnOperateDone then
                // reports the splash and fetch type for the same event 6.
                6 -> adListener?.onADFetch(handleFetchEvent(adEvent))
                // Event 2 (presentation) notifies the listener, counts a reward show if rewardFlag
                // is set, and stores the show time. It then schedules the banner branch of
                // recordRewardShowTimes.
                2 -> {
                    adListener?.onADPresent()
                    if (SplashRewardManager.rewardFlag) {
                        SplashRewardManager.markRewardTimesToday("key_reward_today_show_times")
                    }
                    params.params.getBoolean("hot_start", false)
                    // Two separate getCurrentTime calls fill lastSplashShowTime and the
                    // "lastColdSplashShowTime" entry, so the two values can differ by a few
                    // milliseconds.
                    lastSplashShowTime = AdTimeUtils.getCurrentTime()
                    splashIntervalStore.put("lastColdSplashShowTime", AdTimeUtils.getCurrentTime())

                    recordRewardShowTimes(true)
                }
                5 -> adListener?.onADExposure()
                1 -> adListener?.onADDismissed()
                // A click takes the landing-page branch of recordRewardShowTimes, which reads the
                // cached SplashOrder.
                7 -> {
                    adListener?.onADClicked()
                    recordRewardShowTimes(false)
                }
                // Event 9 calls the onADClicked overload with the int "param", which defaults to
                // 0.
                9 -> adListener?.onADClicked(adEvent.extra.getInt("param", 0))
                4 -> adListener?.onADSkip()
                14 -> adListener?.onLimitAdViewClicked()
                // The message uses "reason" and falls back to "param", which itself defaults to
                // "". The code defaults to -1. Example: extras {code=5, param="timeout"} with no
                // reason give AdError(5, "timeout").
                8 -> {
                    val errorCode = adEvent.extra.getInt("code", -1)
                    val param = adEvent.extra.getString("param", "")
                    val message = adEvent.extra.getString("reason", param)
                    adListener?.onNoAD(AdError(errorCode, message))
                }
                // With an empty amsPosId the method returns here and skips postOnOperateDone. That
                // call would do nothing for event 10 anyway. The as? cast passes null to the
                // listener when "splashOrder" is missing or has another type.
                10 -> {
                    if (amsPosId.isEmpty()) {
                        CoreLog.debug(TAG, "onADFetchWithResult posId error")
                        return
                    }
                    val splashOrder = adEvent.extra.map["splashOrder"] as? SplashOrder
                    adListener?.onADFetchWithResult(splashOrder)
                }
                12 -> handleRewardEvent(adEvent)
                13 -> {
                    val isMute = adEvent.extra.getBoolean("param", false)
                    adListener?.onMuteChange(isMute)
                }
                11 -> {
                    // The listener is called only when "vlParam" is present.
                    val vlParam = adEvent.extra.map["vlParam"] as JSONObject?
                    CoreLog.debug(TAG, "VL 层传递的数据 : $vlParam")
                    vlParam?.let {
                        adListener?.onAdCustomAction(it)
                    }
                }
                17 -> adListener?.onAlphaVideoTransformStart()
                // Event 15 builds a new JSONObject with two keys. "enableRewardDialog" defaults to
                // 0 and "reward_token" defaults to "".
                15 -> {
                    val enableRewardDialog = adEvent.extra.getInt("enableRewardDialog", 0)
                    CoreLog.debug(TAG, "send event enableRewardDialog=$enableRewardDialog, adListener = $adListener")
                    val eventResult = JSONObject().apply {
                        put("enableRewardDialog", enableRewardDialog)
                        put("reward_token", adEvent.extra.getString("reward_token", ""))
                    }
                    adListener?.onAdCustomAction(eventResult)
                }
                16 -> {
                    // Event 16 forwards the stored JSON unchanged, and only when it is present.
                    val launchResult = adEvent.extra.map["launchAppDialogResult"] as JSONObject?
                    CoreLog.debug(TAG, "send event result=$launchResult, adListener = $adListener")
                    launchResult?.let {
                        adListener?.onAdCustomAction(it)
                    }
                }
                // Event 18 rebuilds a TMESplashConfig for the listener.
                18 -> handleSplashConfigChangeEvent(adEvent)
            }
            // Runs after every dispatched event except the early return for event 10.
            postOnOperateDone(adEvent)
        }

    }

    /**
     * Writes into extraParams the RTB flag, the hot-launch switch and a first-fetch delay, so the
     * adapter built next receives them. The map key is spelled "firstSplashHotLaunchenable", with
     * a lowercase e, unlike the preference name, so readers must use that spelling.
     */
    private fun firstFetchDelay(posId: String, extraParams: Params, isSelectRTB: Boolean) {
        splashConfig = OperationSplashConfig(posId)
        extraParams.map["splashSelectRTB"] = isSelectRTB

        val enableFirstSplashHotLaunch = splashConfig.preferences.getBoolean(splashConfig.keyPrefix() + "firstSplashHotLaunchEnable", false)
        extraParams.map["firstSplashHotLaunchenable"] = enableFirstSplashHotLaunch
        CoreLog.info(TAG, "firstSplashHotLaunchEnable " + splashConfig.preferences.getBoolean(splashConfig.keyPrefix() + "firstSplashHotLaunchEnable", false))
        // "hot_start" comes from extraParams, which already holds a copy of params.params.
        if (extraParams.getBoolean("hot_start", false)) {
            // If hot launch is enabled, the timeout is warmBootProcessTimeout (default 3000). If
            // it is disabled, the call below uses timeout 1 and delay 0, which stores a delay of
            // 0.
            if (splashConfig.preferences.getBoolean("${splashConfig.keyPrefix()}firstSplashHotLaunchEnable", false)) {
                // 开启热启广告拉取
                val hotLaunchAdFetchTimeOut = splashConfig.preferences.getLong(ConfigKeyBuilder.buildKey(splashConfig, StringBuilder(), "warmBootProcessTimeout"), 3000L)
                val firstFetchSplashDelay = splashConfig.preferences.getLong(ConfigKeyBuilder.buildKey(splashConfig, StringBuilder(), "firstSplashFetchDelay"), 0L)
                setSplashFetchDelay(hotLaunchAdFetchTimeOut, firstFetchSplashDelay, extraParams)
            } else {
                // 不开启热启广告，缩小超时时间
                setSplashFetchDelay(1, 0, extraParams)
            }
        } else {
            // On a cold start the timeout is coldBootProcessTimeout (default 4000), paired with
            // the same firstSplashFetchDelay preference (default 0).
            val coldLaunchAdFetchTimeOut = splashConfig.preferences.getLong(ConfigKeyBuilder.buildKey(splashConfig, StringBuilder(), "coldBootProcessTimeout"), 4000L)
            val firstFetchSplashDelay = splashConfig.preferences.getLong(ConfigKeyBuilder.buildKey(splashConfig, StringBuilder(), "firstSplashFetchDelay"), 0L)
            setSplashFetchDelay(coldLaunchAdFetchTimeOut, firstFetchSplashDelay, extraParams)
        }
        CoreLog.info(TAG, "firstSplashFetchDelay:${splashConfig.preferences.getLong(ConfigKeyBuilder.buildKey(splashConfig, StringBuilder(), "firstSplashFetchDelay"), 0L)}")
    }

    /**
     * Keeps the stored delay below the timeout. When the configured delay is at least the timeout,
     * it uses timeout minus 100. Examples: timeout 3000 with delay 3500 stores 2900, and timeout
     * 4000 with delay 500 stores 500.
     */
    private fun setSplashFetchDelay(timeOut: Long, firstFetchSplashDelay: Long, extraParams: Params) {
        if (timeOut <= firstFetchSplashDelay) {
            extraParams.map["firstSplashFetchDelay"] = timeOut - 100
        } else {
            extraParams.map["firstSplashFetchDelay"] = firstFetchSplashDelay
        }
    }

    /**
     * The order matters. The listener is wrapped before any event can fire, the caller's params
     * are copied, and the delay keys are written before the adapter is built from extraParams.
     * Only then is the adapter initialised and given operateListener.
     */
    init {
        var extraParams: Params = Params()
        // Every later callback goes through this wrapper, which is tagged with tmePosId.
        adListener = ForwardingSplashAdListener(adListener, tmePosId)
        extraParams.putAll(params.params)
        val adSource = AdNetworkEntry("MADAMS", amsAppId, amsPosId, true, 0, 0L)
        adSource.tmePosId = tmePosId
        adSource.amsPosId = amsPosId
        // Must come before the adapter is built, because the adapter receives extraParams with the
        // delay and RTB keys already set.
        setExtraAdParams(extraParams, tmePosId)
        operateAdapter = OperExpertSplashAdapter(context, adSource, extraParams)
        (operateAdapter as OperExpertSplashAdapter).init()
        // The listener is attached after the adapter's own init() call.
        operateAdapter.setAdListener(operateListener)
        registerBackgroundListener()
    }

    /**
     * Reads splashSelectRTB from the "custom_param" map, and uses false when it is missing or not
     * a Boolean. It passes tmePosId, so OperationSplashConfig is keyed by the TME position rather
     * than amsPosId.
     */
    private fun setExtraAdParams(extraParams: Params, posId: String) {
        val customParamMap = extraParams.getMap("custom_param")
        val splashSelectRTB = (customParamMap["splashSelectRTB"] as? Boolean)
                ?: false
        BoolLogger.log("splash splashSelectRTB ", splashSelectRTB, TAG)
        firstFetchDelay(posId, extraParams, splashSelectRTB)
    }

    private fun handleFetchEvent(adEvent: AdEvent): TMEOperSplashAdAsset = SplashAssetAdapter(adEvent)

    /**
     * Gives the listener the event's "vlParam" JSON and a completion callback. On success, the
     * callback counts a receipt if rewardFlag is set and reports "reward_receive".
     */
    private fun handleRewardEvent(adEvent: AdEvent) {
        val extraParams = adEvent.extra.get<Any>("vlParam") as JSONObject?
        CoreLog.debug(TAG, "onADReward, extraParams: $extraParams")
        adListener?.onReward(extraParams) { isSuccess ->
            if (isSuccess) {
                if (SplashRewardManager.rewardFlag) {
                    SplashRewardManager.markRewardTimesToday("key_reward_receive_times")
                }
                reportSubAdEvent("reward_receive", "")
            } else {
                CoreLog.debug(TAG, "onADReward fail 不记录领取次数")
            }
            // The flag is cleared whatever the outcome, so the next reward is counted only if the
            // flag is set again.
            SplashRewardManager.rewardFlag = false
        }
    }

    /**
     * Does nothing when the listener is null and logs an error when the event holds no config. A
     * null read from SplashConfigReader falls back to the same default as a missing key: "[3]", ""
     * or "[1,2,3]".
     */
    private fun handleSplashConfigChangeEvent(adEvent: AdEvent) {
        val config = adEvent.extra.map["splash_config_changed"] as OperationSplashConfig?
        config?.let { splashConfig ->
            if (adListener != null) {
                val tmeSplashConfig = TMESplashConfig(splashConfig.p0SplashMaxShow,
                    SplashConfigReader.readString(splashConfig, StringBuilder(), "vipNoSplashAdLevel", splashConfig.preferences, "[3]") ?: "[3]",
                    SplashConfigReader.readString(splashConfig, StringBuilder(), "vipNoSplashAdBtnTxt", splashConfig.preferences, "") ?: "",
                    SplashConfigReader.readString(splashConfig, StringBuilder(), "vipNoSplashAdBtnIcon", splashConfig.preferences, "") ?: "",
                    SplashConfigReader.readString(splashConfig, StringBuilder(), "vipNoSplashAdBtnUrl", splashConfig.preferences, "") ?: "",
                    SplashConfigReader.readString(splashConfig, StringBuilder(), "vipNoSplashAdType", splashConfig.preferences, "[1,2,3]") ?: "[1,2,3]")

                adListener?.onSplashConfigChanged(tmeSplashConfig)
            }
        } ?: CoreLog.error(TAG, "send event config is null")
    }

    /**
     * Reports each fetch outcome once. For event 6, a non-zero "fetch_type" wins; otherwise the
     * type comes from "splash_type". Examples: "AMS" with fetch_type 0 gives 242, and the default
     * "NO_AD" gives 241. Event 8 always reports "NO_AD", with fetch_type defaulting to 241.
     */
    private fun postOnOperateDone(adEvent: AdEvent) {
        when (adEvent.event) {
            6 -> {
                val splashType = adEvent.extra.getString("splash_type", "NO_AD")
                val fetchType = adEvent.extra.getInt("fetch_type", 0)
                adListener?.onFetchOperateDone(splashType, when {
                    fetchType != 0 -> fetchType
                    splashType == "MAD_P0" || splashType == "MAD_OTHER" -> 241
                    splashType == "AMS" -> 242
                    splashType == "LIVE" -> 243
                    else -> 241
                })
            }
            8 -> adListener?.onFetchOperateDone("NO_AD", adEvent.extra.getInt("fetch_type", 241))
        }
    }

    /**
     * Runs on the IO thread through postToIo. Both branches first schedule a dynamic-price record
     * for tmePosId when the adapter asks for it.
     */
    private fun recordRewardShowTimes(recordBanner: Boolean = false) {
        postToIo {
            val adapter = operateAdapter as? OperExpertSplashAdapter
            if (adapter?.getNeedRecordDynamicExpo() == true) {
                CoreLog.info(TAG, "onADPresent needRecordDynamicExpo")
                scheduleRecordDynamicPrice(tmePosId)
            }
            if (recordBanner) {
                // A null result from isSplashBanner counts as not a banner.
                if (isSplashBanner() == true) {
                    CoreLog.info(TAG, "onADPresent reward type = 10001 ")
                    SplashRewardManager.recordRewardShow(10001)
                }
            } else {
                // Without a cached SplashOrder or its passThroughData, nothing is recorded.
                val splashOrder = adapter?.getCacheSplashOrder() ?: return@postToIo
                val passThroughData = splashOrder.passThroughData ?: run {
                    CoreLog.info(TAG, "passThroughData is null ")
                    return@postToIo
                }
                val rewardType = SplashRewardManager.getLandingPageSecondRewardType(passThroughData)
                CoreLog.info(TAG, "onADPresent reward type = $rewardType ")
                // Maps the landing-page reward type to a show type: 5 gives 4, 16 gives 16, 32
                // gives 3, and any other type gives 0, which is still recorded.
                val rewardShowType = when (rewardType) {
                    5 -> 4
                    16 -> 16
                    32 -> 3
                    else -> 0
                }
                SplashRewardManager.recordRewardShow(rewardShowType)
            }
        }
    }

    /**
     * extraParams may be null and is passed to the adapter as it is.
     */
    fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>? = null) {
        operateAdapter.triggerShowAd(container, extraParams)
    }

    fun showCustomSplash() {
        operateAdapter.showCustomSplash()
    }

    fun convertVideoToScreenPosition(videoX: Float, videoY: Float): TMEVideoScaleInfo? {
        return operateAdapter.convertVideoToScreenPosition(videoX, videoY)
    }

    fun fetchAndShowIn(container: ViewGroup?) {
    }

    /**
     * Stops any polling by the preloader's worker (skipped when the worker is null). It then sets
     * the constructor's fetchDelay on the adapter before fetching, so this request uses that
     * delay.
     */
    fun fetchAdOnly() {
        CoreLog.info("CoreLogger", "[Splash]Request-$tmePosId-Start")
        TMEOperationSplashPreloader.pollingWorker?.stopPolling()
        operateAdapter.setFetchDelay(fetchDelay)
        operateAdapter.fetchAdOnly()
    }

    /**
     * A null view is ignored. The adapter is called only with a real view, as in the other
     * nullable setters below.
     */
    fun setVideoView(view: TimerListener?, activate: Boolean) {
        view?.let {
            operateAdapter.setVideoView(it, activate)
        }
    }

    fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        operateAdapter.setVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setVolumeIconEasterEggMargin(topMargin, leftMargin)
    }

    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setVolumeIconMargin(topMargin, leftMargin)
    }

    fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setPlatFromMargin(topMargin, leftMargin)
    }

    /**
     * Returns "" for a null or empty URL without calling FileUtils.
     */
    fun getOperationLocalResourcePath(url: String?): String = if (url.isNullOrEmpty()) "" else FileUtils.getOperationFilePath(url)
    fun setSkipView(skipView: View?) {
        skipView?.let {
            operateAdapter.setSkipView(it)
        }
    }

    fun setClickContext(weakReference: WeakReference<Context>) {
        operateAdapter.setClickContext(weakReference)
    }

    /**
     * Reports the adapter's initial mute state for the video.
     */
    fun getInitVideoMute() = operateAdapter.getInitVideoMute()
    fun setPureSkipView(pureSkipView: View?) {
        pureSkipView?.let {
            operateAdapter.setPureSkipView(it)
        }
    }

    /**
     * Tells whether the adapter's current splash is a join ad.
     */
    fun isJoinAd() = operateAdapter.isJoinAd()
    fun reportJoinAdCost(code: Int) {
        operateAdapter.reportJoinAdCost(code)
    }

    fun exposureJoinAd(view: View, gap: Long) {
        operateAdapter.exposureJoinAd(view, gap)
    }

    fun getOneshotCoverImageUrl() = operateAdapter.getOneshotCoverImageUrl()
    fun getOneshotCoverImagePath() = operateAdapter.getOneshotCoverImagePath()
    /**
     * options is passed unchanged to the adapter, which decodes the cover bitmap; the result may
     * be null.
     */
    fun getOneshotCoverImage(options: BitmapFactory.Options): Bitmap? {
        return operateAdapter.getOneshotCoverImage(options)
    }

    /**
     * The result is nullable; recordRewardShowTimes treats null as not a banner.
     */
    fun isSplashBanner(): Boolean? {
        return operateAdapter.isSplashBanner()
    }

    fun isTailSplashReward(): Boolean {
        return operateAdapter.isTailSplashReward()
    }

    fun setPreloadView(view: View?) {
        view?.let {
            operateAdapter.setPreloadView(it)
        }
    }

    /**
     * Also used by handleRewardEvent to report "reward_receive".
     */
    fun reportSubAdEvent(action: String, extraMsg: String?) {
        operateAdapter.reportSubAdEvent(action, extraMsg)
    }

    fun reportExpose(isStrict: Boolean) {
        operateAdapter.reportExpose(isStrict)
    }

    /**
     * By default there is no custom landing page and useSchemeHandlerProxy is true.
     */
    fun callAdClick(actionEntity: Int?, extraMsg: String?, customLandingPage: String? = null, useSchemeHandlerProxy: Boolean? = true) {
        operateAdapter.callAdClick(actionEntity, extraMsg, customLandingPage, useSchemeHandlerProxy)
    }

    fun setNeedUseCustomFloatViewPosition(need: Boolean) {
        operateAdapter.setNeedUseCustomFloatViewPosition(need)
    }

    fun setNeedSplashButtonGuideView(need: Boolean) {
        operateAdapter.setNeedSplashButtonGuideView(need)
    }

    fun setFloatView(floatView: View?) {
        floatView?.let {
            operateAdapter.setFloatView(it)
        }
    }

    /**
     * The Throws annotation exposes JSONException to Java callers.
     */
    @Throws(JSONException::class)
    fun setAppLogoYOffset(offsetY: Int) {
        operateAdapter.setAppLogoYOffset(offsetY)
    }

    fun setLandingPageRewardView(view: View) {
        operateAdapter.setLandingPageRewardView(view)
    }

    fun setCustomDecoderPlayer(customDecoderPlayer: ITangramDecoderPlayer) {
        operateAdapter.setCustomDecoderPlayer(customDecoderPlayer)
    }

    fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        operateAdapter.setEasterEggVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    /**
     * A null rect is ignored.
     */
    fun setOneShotFocusViewRect(rect: Rect?) {
        rect?.let {
            operateAdapter.setOneShotFocusViewRect(it)
        }
    }

    fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {
        operateAdapter.setVipEarningLayoutParams(layoutParams)
    }

    @Deprecated("Not use anymore")
    fun setNeedUseCustomDynamicFloatView(need: Boolean) {
    }

    /**
     * Declares JSONException for Java callers, like setAppLogoYOffset.
     */
    @Throws(JSONException::class)
    fun getTMECustomParam() = operateAdapter.getCustomParam()
    fun setAdLogoView(adLogoView: View?) {
        adLogoView?.let {
            operateAdapter.setAdLogoView(it)
        }
    }

    fun setLimitAdView(view: View?) {
        view?.let {
            operateAdapter.setLimitAdView(it)
        }
    }

    fun setAdLogoLayoutParams(adLogoViewLayoutParams: FrameLayout.LayoutParams) {
        operateAdapter.setAdLogoLayoutParams(adLogoViewLayoutParams)
    }

    fun setSplashButtonGuideViewHeight(height: Int) {
        operateAdapter.setSplashButtonGuideViewHeight(height)
    }

    fun setBottomSafeAreaHeight(height: Int) {
        operateAdapter.setBottomSafeAreaHeight(height)
    }

    fun setBrokenWindowCloseView(view: View) {
        operateAdapter.setBrokenWindowCloseView(view)
    }

    /**
     * Passes the report parameters unchanged to the adapter.
     */
    fun reportLinkEvent(reportParam: TGSplashAD.ReportParams) {
        operateAdapter.reportLinkEvent(reportParam)
    }

    fun actionClick(clickPos: Int) {
        operateAdapter.actionClick(clickPos)
    }

    fun actionClose(){
        operateAdapter.actionClose()
    }

    /**
     * The reason code goes to the adapter unchanged.
     */
    fun reportNoUseSplashReason(reason: Int) {
        operateAdapter.reportNoUseSplashReason(reason)
    }

    /**
     * Every argument is forwarded in the same order. posId defaults to "" rather than null, unlike
     * the other optional arguments.
     */
    fun reportAction(action: String, subAction: String? = null, timeCost: Long? = null, posId: String? = "", code: String? = null, ext: String? = null, hotLaunch: Boolean? = null, times: Long? = null, actionEntity: Int? = null, exposeType: Int? = null, extraMsg: String? = null) {
        operateAdapter.reportAction(action, subAction, timeCost, posId, code, ext, hotLaunch, times, actionEntity, exposeType, extraMsg)
    }

    /**
     * Forwards the recycle request for the custom splash view to the adapter.
     */
    fun doRecycleSplashCustomView() {
        operateAdapter.doRecycleSplashCustomView()
    }

}
