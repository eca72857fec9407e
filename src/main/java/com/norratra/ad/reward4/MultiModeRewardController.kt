/*
 * Runs one reward session across a list of ads played one after another, holding the reward state
 * for the whole session and copying it into each per-ad mode it creates. Modes report back through
 * the callback overrides, where onProgress and onAdComplete check whether the reward is due,
 * either by a gradient level from applyRewardProgress or by played time reaching rewardTime. When
 * an ad finishes and another remains, an IntervalTimer counts down stitchSwitchTime seconds, adds
 * the finished ad's duration to playedPosition, creates the next mode and runs its lifecycle.
 * grantReward and grantExtraReward set the shared flags, notify listeners and send a report.
 */
package com.norratra.ad.reward4

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.norratra.ad.cache4.IntegerLogUtils
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.IntervalTimer
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward.WebViewBridge
import com.norratra.ad.reward2.MultiModeEndCardDelegate
import com.norratra.ad.reward2.NestedExtraCardDelegate
import com.norratra.ad.reward2.WallpaperPreloadDelegate
import com.norratra.ad.reward6.AdUiUtil
import com.norratra.ad.reward6.GradientRewardUtil
import com.norratra.ad.rewardbridge.RewardJsBridge
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.jsbridge.WebBridge
import com.norratra.adsdk.R

class MultiModeRewardController(list: List<AdInfo>?, rewardLogic: RewardAdController) : RewardModeManager(list?.toMutableList(), rewardLogic) {
    /**
     * Latest playedTime from onProgress, in milliseconds; it is the position passed to the
     * gradient reward calculation.
     */
    var currentPosition = 0
    var endcardDelegate: MultiModeEndCardDelegate? = null
    /**
     * These flags are session-wide and are copied into each new mode, so a reward already paid on
     * an earlier ad is not paid again on a later one.
     */
    var extraCardClicked = false
    var extraCardShown = false
    var extraRewardGiven = false
    var rewardCompleted = false
    var rewardEnded = false
    /**
     * Milliseconds of play needed before the reward is granted, taken from the first ad only.
     */
    var rewardTime = 0
    var rewardGiven = false
    /**
     * Sum of every ad's duration in milliseconds, built once by configRewardTime.
     */
    var totalDuration = 0
    var countDownTimer: IntervalTimer? = null
    /**
     * Milliseconds already played by ads that have finished, increased at each switch to the next
     * ad.
     */
    var playedPosition = 0
    var wallpaperDelegate: NestedExtraCardDelegate? = null
    /**
     * Seconds of countdown shown between two ads, taken from the first ad only.
     */
    var stitchSwitchTime = 5

    init {
        CoreLog.i("MultiMode", "is multi mode")
        val rewardAmount = rewardLogic.getAdConfig()?.rewardAmount ?: getAdInfo()?.ui?.videoMute
        // Reward is enabled only when the config's rewardAmount equals 1, or, with no config
        // value, when the ad's ui videoMute equals 1; a null in both gives disabled.
        rewardLogic.setEnabled(rewardAmount == 1)
        // Runs in init so that totalDuration and rewardTime are set before setupMode copies them
        // into the first mode.
        configRewardTime()
    }

    /**
     * True only when the current mode has a stitch card, is not played out, and has non-empty
     * switchPoints and switchDurations of the same size. A null mode gives false. When true, the
     * reward is decided by a gradient level instead of the plain time threshold.
     */
    fun isAllCardsShown(): Boolean {
        val mode = currentMode
        val hasStitchCard = mode?.hasStitchCard ?: false
        val isPlayedOut = mode?.isPlayedOut ?: false
        val switchPoints = mode?.switchPoints
        val switchDurations = mode?.switchDurations
        return hasStitchCard && !isPlayedOut && switchDurations != null && switchPoints != null && switchDurations.isNotEmpty() && switchPoints.isNotEmpty() && switchPoints.size == switchDurations.size
    }

    fun grantExtraReward() {
        // The extra reward needs the base reward already granted, the extra card both shown and
        // clicked, and no extra reward yet, so repeated calls after the first success do nothing.
        if (!this.rewardGiven || this.extraRewardGiven || !this.extraCardShown || !this.extraCardClicked) {
            return
        }
        this.extraRewardGiven = true
        val mode = currentMode
        if (mode != null) {
            mode.extraRewardGiven = true
        }
        // Both listener overloads are called, the second with the argument 1.
        this.logic.rewardListener?.onExtraReward()
        this.logic.rewardListener?.onExtraReward(1)
        val adInfo = currentAd
        if (adInfo != null) {
            val map: MutableMap<String, String?> = LinkedHashMap()
            map["channel_type"] = this.logic.config?.extraParams?.getString("channel_type", "")
            val strBuildExtraJson = MADReportManager.buildExtraJson(map)
            val reportParam = this.logic.getReportParam()
            val adConfig = this.logic.config
            MADReportManager.reportWithOptions(adInfo, "reward", null, 17)
        }
    }

    fun grantRewardIfReady() {
        // Guards against a second grant, because onProgress, onAdComplete and the countdown can
        // each reach this point.
        if (this.rewardGiven) {
            return
        }
        CoreLog.i("MultiMode", "call on reward!, extraCardShowed = " + this.extraCardShown + ", extraCardClicked = " + this.extraCardClicked)
        // Level 0 means the grant is not a gradient level, so the report carries no reward value.
        grantReward(0)
    }

    /**
     * Accumulates onto the existing totalDuration without resetting it, so each extra call adds
     * the whole list again. For example, a plain video ad with duration 10 followed by an image ad
     * with no duration gives 10000 + 15000 = 25000 ms.
     */
    fun configRewardTime() {
        val list = this.adList
        if (list != null) {
            val size = list.size
            for (index in 0 until size) {
                val it = list[index]
                if (index == 0) {
                    // Only the first ad sets rewardTime and stitchSwitchTime, with defaults of
                    // 30000 ms and 5 s when unset.
                    this.rewardTime = it.ui?.rewardTime ?: 30000
                    this.stitchSwitchTime = it.ui?.stitchSwitchTime ?: 5
                }
                val previousTotal = this.totalDuration
                // Counts as landing material only for material id 1735 with a non-empty landing
                // page URL.
                val isLandingMaterial = if (it.ui?.adMaterialId == 1735) {
                    !TextUtils.isEmpty(it.landingPage?.landingPage)
                } else {
                    false
                }
                val isSpecialMaterial = AdUiUtil.isSpecialMaterial(it)
                val video = it.ui?.video
                // Plain video ads count their own duration; everything else falls back to 15 seconds when no duration is set
                val durationMs = if (!isLandingMaterial && !isSpecialMaterial && !video.isNullOrEmpty()) {
                    (it.ui?.duration ?: 0) * 1000
                } else if (it.ui?.duration != null) {
                    // A duration of 0 is treated like a missing one for non-plain ads, so an image
                    // with duration 0 still counts 15000 ms.
                    if (it.ui?.duration == 0) {
                        15000
                    } else {
                        (it.ui?.duration ?: 0) * 1000
                    }
                } else {
                    15000
                }
                this.totalDuration = previousTotal + durationMs
            }
        }
        val sb = StringBuilder("configRewardTime, totalDuration = ")
        val currentMode = currentMode
        AdDebugLogger.logAppendInt(sb.append(currentMode?.videoDurationMs).append(", rewardTime = "), this.rewardTime, "MultiMode")
    }

    override fun onAdComplete() {
        // Increments first, so the comparison below checks whether any ad is left after the one
        // that just ended.
        this.currentIndex++
        val sb = StringBuilder("onAdComplete, index = ").append(this.currentIndex).append(", size = ")
        IntegerLogUtils.appendAndLog(sb, this.adList?.size, "MultiMode")
        // A null adList counts as size 0, which ends the session at once.
        if (this.currentIndex >= (this.adList?.size ?: 0)) {
            this.logic.rewardListener?.onVideoComplete()
            // At the last ad the reward is checked right away, either as a gradient level or as a
            // plain grant, without any time threshold.
            if (isAllCardsShown()) {
                applyRewardProgress(this)
            } else {
                grantRewardIfReady()
            }
            // The tips and page state are only updated once a grant has set rewardEnded.
            if (this.rewardEnded) {
                val endcardMode = currentMode
                if (endcardMode != null && endcardMode.isEndcardShowing()) {
                    this.logic.showAutoSqTips(null, false)
                }
                val stitchMode = currentMode
                if (stitchMode != null && stitchMode.stitchEnded && stitchMode.hasSwitched) {
                    this.logic.rewardListener?.onPageState(2)
                }
            }
            return
        }
        // With the default stitchSwitchTime of 5 this is a 5000 ms countdown before the next ad
        // loads.
        val countdownMs = this.stitchSwitchTime * 1000L
        this.countDownTimer = object : IntervalTimer(countdownMs) {
            override fun onFinish() {
                val multiModeRewardController = this@MultiModeRewardController
                // Cleared first so that pause, resume and destroy no longer act on a timer that
                // has finished.
                multiModeRewardController.countDownTimer = null
                CoreLog.i("MultiMode", "resetUI")
                val multiModeEndCardDelegate = multiModeRewardController.endcardDelegate
                if (multiModeEndCardDelegate != null) {
                    CoreLog.d("RewardAd_MultiModeEndcardDelegate", "MultiModeEndcardDelegate, resetUI")
                    multiModeEndCardDelegate.loadingNextContainer?.setVisibility(View.GONE)
                    multiModeEndCardDelegate.endcardLayout?.setVisibility(View.GONE)
                    multiModeEndCardDelegate.cover?.setVisibility(View.GONE)
                    multiModeEndCardDelegate.topTipsContainer?.setVisibility(View.VISIBLE)
                }
                multiModeRewardController.currentMode?.resetUI()
                val finishedMode = multiModeRewardController.currentMode
                if (finishedMode != null) {
                    val duration = multiModeRewardController.currentAd?.ui?.duration ?: 0
                    var playedMs = duration * 1000
                    // Landing and image ads with no duration count as 15000 ms, matching
                    // configRewardTime; for example, duration 8 adds 8000 and duration 0 adds
                    // 15000.
                    if ((finishedMode is RewardLandingLogic || finishedMode is ImageRewardAd) && playedMs == 0) {
                        playedMs = 15000
                    }
                    multiModeRewardController.playedPosition += playedMs
                    CoreLog.d("MultiMode", "resetUI, playedPosition = " + multiModeRewardController.playedPosition)
                    if (multiModeRewardController.isAllCardsShown()) {
                        applyRewardProgress(multiModeRewardController)
                    } else if (multiModeRewardController.playedPosition >= multiModeRewardController.rewardTime) {
                        multiModeRewardController.grantRewardIfReady()
                    }
                }
                CoreLog.i("MultiMode", "loadNextMode, index = " + multiModeRewardController.currentIndex)
                // The next mode must be created before onStart and onResume so that it already
                // holds the copied session state and this controller as its callback.
                multiModeRewardController.createNextMode()
                multiModeRewardController.onStart()
                multiModeRewardController.logic.batchPlayWhenPrepared()
                val nextMode = multiModeRewardController.currentMode
                // The switch loading view is added only when the next mode can play video.
                if (nextMode != null && nextMode.canPlayVideo()) {
                    multiModeRewardController.logic.addSwitchLoadingView()
                }
                multiModeRewardController.logic.logAdExpose()
                multiModeRewardController.onResume()
                val rewardEndcardEnable = multiModeRewardController.logic.adInfo?.ui?.rewardEndcardEnable
                if (rewardEndcardEnable != null && rewardEndcardEnable == 1) {
                    multiModeRewardController.logic.addEndCard()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 4200 ms left shows 5 and any value from 1 to 1000 ms shows 1.
                val secondsLeft = Math.ceil(millisUntilFinished / 1000.0).toInt()
                val multiModeEndCardDelegate = this@MultiModeRewardController.endcardDelegate
                multiModeEndCardDelegate?.showLoadingNextTips(secondsLeft)
            }
        }
        val intervalTimer = this.countDownTimer
        intervalTimer?.start()
    }

    override fun onBegin() {
        // Only the first ad triggers this listener call; later ads in the sequence skip it.
        if (this.currentIndex == 0) {
            this.logic.rewardListener?.onEndCardShown()
        }
    }

    override fun createNextMode() {
        super.createNextMode()
        // Copies the session flags into the fresh mode and routes its callbacks here, so its
        // reward logic knows what earlier ads already granted.
        val mode = currentMode ?: return
        mode.mode = "multiMode"
        mode.rewardEnded = this.rewardEnded
        mode.playedPosition = this.playedPosition
        mode.rewardGiven = this.rewardGiven
        mode.rewardCompleted = this.rewardCompleted
        mode.callback = this
    }

    override fun getModeType(): Int {
        // The current ad index serves as the mode type.
        return this.currentIndex
    }

    override fun onExtraCardClick() {
        this.extraCardClicked = true
    }

    /**
     * Sets the session flags and the current mode's flag before notifying anyone. rewardEnded
     * comes from the mode's gradient check and is false when there is no mode. Delegates, the mode
     * callback and the listener are notified in that order. grantExtraReward runs last, so an
     * extra card clicked before the base reward is paid out here.
     */
    fun grantReward(level: Int) {
        this.rewardGiven = true
        val mode = currentMode
        if (mode != null) {
            mode.rewardGiven = true
        }
        this.rewardCompleted = true
        this.rewardEnded = mode != null && mode.checkGradientReward(level)
        val notifiedMode = currentMode
        if (notifiedMode != null) {
            val it = notifiedMode.delegates.iterator()
            while (it.hasNext()) {
                it.next().onRewardGiven()
            }
            val callback = notifiedMode.callback
            callback?.onReward()
        }
        this.logic.rewardListener?.onRewardGranted()
        grantExtraReward()
        val adInfo = currentAd
        if (adInfo != null) {
            val map: MutableMap<String, String?> = LinkedHashMap()
            map["channel_type"] = this.logic.config?.extraParams?.getString("channel_type", "")
            // Only a positive gradient level goes into the report; level 0 sends null.
            val rewardValue = if (level > 0) level.toString() else null
            val strBuildExtraJson = MADReportManager.buildExtraJson(map)
            val reportParam = this.logic.getReportParam()
            val adConfig = this.logic.config
            MADReportManager.reportWithOptions(adInfo, "reward", rewardValue)
        }
    }

    override fun onAttachedToWindow() {
        currentMode?.onAttachedToWindow()
    }

    override fun onDestroy() {
        // Drops preloaded modes, including any wallpaper mode from prepareNextWallpaperAd.
        this.modeCache.clear()
        val intervalTimer = this.countDownTimer
        intervalTimer?.cancelled = true
        this.countDownTimer = null
        currentMode?.onDestroy()
    }

    override fun onPause() {
        currentMode?.onPause()
        val intervalTimer = this.countDownTimer
        // Pausing only flags the timer as cancelled; onResume calls start on the same instance
        // again.
        intervalTimer?.cancelled = true
    }

    override fun onResume() {
        currentMode?.onResume()
        val intervalTimer = this.countDownTimer
        intervalTimer?.start()
    }

    override fun onStop() {
        currentMode?.onStop()
    }

    override fun onReward() {
    }

    override fun prepare() {
        val intervalTimer = this.countDownTimer
        intervalTimer?.cancelled = true
    }

    fun resumeCountDown() {
        val intervalTimer = this.countDownTimer
        intervalTimer?.start()
    }

    override fun prepareNextWallpaperAd() {
        // Preloads only when the next ad has a non-empty amsSdkExt, wallpaperEnable equal to 1 and
        // a non-empty rewardWallpaperBottomCard.
        val adInfo = getNextAdInfo() ?: return
        val amsSdkExt = adInfo.amsSdkExt
        val wallpaperEnabled = amsSdkExt != null && amsSdkExt.length > 0 && adInfo.ui?.wallpaperEnable == 1
        val rewardWallpaperBottomCard = adInfo.ui?.rewardWallpaperBottomCard
        if (!wallpaperEnabled || rewardWallpaperBottomCard.isNullOrEmpty()) {
            return
        }
        CoreLog.i("MultiMode", "prepareNextWallpaperAd, and next ad is wallpaper, preload")
        val singleModeRewardAdCreateMode = createMode(adInfo)
        val wallpaperPreloadDelegate = WallpaperPreloadDelegate(this.logic, adInfo, singleModeRewardAdCreateMode)
        singleModeRewardAdCreateMode.preloadDelegate = wallpaperPreloadDelegate
        // Index, counts and session state are set as createNextMode and setupMode would set them,
        // because this mode is built ahead of its turn.
        singleModeRewardAdCreateMode.modeIndex = this.currentIndex + 1
        singleModeRewardAdCreateMode.totalCount = this.adList?.size ?: 0
        singleModeRewardAdCreateMode.callback = this
        singleModeRewardAdCreateMode.mode = "multiMode"
        singleModeRewardAdCreateMode.playedPosition = this.playedPosition
        singleModeRewardAdCreateMode.rewardGiven = this.rewardGiven
        singleModeRewardAdCreateMode.rewardEnded = this.rewardEnded
        singleModeRewardAdCreateMode.videoDurationMs = this.totalDuration
        singleModeRewardAdCreateMode.rewardTime = this.rewardTime
        singleModeRewardAdCreateMode.extraCardShowed = this.extraCardShown
        singleModeRewardAdCreateMode.extraRewardGiven = this.extraRewardGiven
        singleModeRewardAdCreateMode.extraCardClicked = this.extraCardClicked
        singleModeRewardAdCreateMode.prepareRewardVideoAdInfo()
        wallpaperPreloadDelegate.loadEnabled = false
        // With no wallpaper WebView the method returns before caching, so the prepared mode is not
        // kept.
        val webView = this.logic.findView(R.id.tme_ad_wallpaper_web_view) as WebView? ?: return
        val webViewBridge = WebViewBridge(webView)
        val webBridge = WebBridge(webViewBridge)
        val rewardJsBridge = RewardJsBridge(webBridge)
        wallpaperPreloadDelegate.bridge = rewardJsBridge
        wallpaperPreloadDelegate.attachBridge(rewardJsBridge, false)
        wallpaperPreloadDelegate.loadWebView(webView, rewardJsBridge, true)
        // Stored under the next index so that it can be taken in place of building a new mode when
        // that ad starts.
        this.modeCache.put(this.currentIndex + 1, singleModeRewardAdCreateMode)
    }

    override fun showStartCard() {
        // The show callback fires only for the first ad, choosing the proxy path when an activity
        // proxy exists.
        if (this.currentIndex == 0) {
            val logic = this.logic
            val activityProxy = logic.activityProxy
            if (activityProxy == null) {
                logic.rewardListener?.showInActivity(logic.activity, currentAd)
            } else {
                logic.rewardListener?.showInProxy(activityProxy, currentAd)
            }
        }
    }

    override fun onPrepared() {
        this.wallpaperLoadFailed = true
    }

    override fun onProgress(rewardTime: Int, playedTime: Int, progressPercent: Int, videoDurationMs: Int) {
        this.currentPosition = playedTime
        if (isAllCardsShown()) {
            applyRewardProgress(this)
        } else if (rewardTime < videoDurationMs && playedTime >= rewardTime) {
            grantRewardIfReady()
        }
    }

    override fun setupMode(mode: SingleModeRewardAd) {
        val topViewDelegate = mode.topViewDelegate
        topViewDelegate?.setTotalDuration(this.totalDuration)
        // The end card and wallpaper delegates are created once and reused for every ad, then
        // rebound to the current ad and mode on each call.
        if (this.endcardDelegate == null) {
            this.endcardDelegate = MultiModeEndCardDelegate(this.logic, currentAd, mode)
        }
        val multiModeEndCardDelegate = this.endcardDelegate
        if (multiModeEndCardDelegate != null) {
            multiModeEndCardDelegate.multiModeController = this
            multiModeEndCardDelegate.adInfo = currentAd
            multiModeEndCardDelegate.bindData()
        }
        if (this.wallpaperDelegate == null) {
            this.wallpaperDelegate = NestedExtraCardDelegate(this.logic, currentAd, mode)
        }
        val nestedExtraCardDelegate = this.wallpaperDelegate
        if (nestedExtraCardDelegate != null) {
            nestedExtraCardDelegate.multiModeController = this
        }
        val activeMode = currentMode ?: return
        val multiModeEndCardDelegate2 = this.endcardDelegate
        activeMode.multiEndcardDelegate = multiModeEndCardDelegate2
        activeMode.nestedDelegate = nestedExtraCardDelegate
        if (multiModeEndCardDelegate2 != null) {
            multiModeEndCardDelegate2.singleMode = activeMode
        }
        val nestedExtraCardDelegate2 = this.wallpaperDelegate
        if (nestedExtraCardDelegate2 != null) {
            nestedExtraCardDelegate2.singleMode = activeMode
        }
        // The mode receives the session-wide duration and threshold, not its own ad's values.
        activeMode.videoDurationMs = this.totalDuration
        activeMode.rewardTime = this.rewardTime
        activeMode.extraCardShowed = this.extraCardShown
        activeMode.extraRewardGiven = this.extraRewardGiven
        activeMode.extraCardClicked = this.extraCardClicked
        CoreLog.d("MultiMode", "createMultiModeDelegate, extraCardClicked = " + this.extraCardClicked)
    }

    override val tag: String
        get() = "MultiMode"

    companion object {
        @JvmStatic
        fun applyRewardProgress(multiModeRewardController: MultiModeRewardController) {
            val currentMode = multiModeRewardController.currentMode
            val level = GradientRewardUtil.resolveGradientReward(
                multiModeRewardController.currentPosition,
                multiModeRewardController.logic.adIndex,
                multiModeRewardController.rewardGiven,
                currentMode?.hasStitchCard ?: false,
                currentMode?.switchPoints,
                currentMode?.switchDurations,
                false,
                currentMode?.isPlayedOut ?: false
            )
            if (level > 0) {
                multiModeRewardController.grantReward(level)
            }
        }
    }
}
