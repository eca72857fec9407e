package com.norratra.ad.reward

import android.app.Dialog
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.reward4.AdStyleHelper
import com.norratra.ad.reward4.MultiModeRewardController
import com.norratra.ad.reward4.RewardModeListener
import com.norratra.ad.reward4.RewardModeManager
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd

/**
 * State of one reward ad page: the activity (or the proxy that hosts it), the session params, the
 * ad shown now, the views found in the page layout, and the reward flags the modes and delegates
 * read and set while the ad plays.
 */
class RewardAdController(val activity: FragmentActivity, val activityProxy: ActivityProxyExt?) {

    /** Callback the dynamic (AMS) style helper reports to. */
    interface Callback2 {
        fun onResult(result: String?)
    }

    /**
     * Fills the free time the host granted (the latest one set on a reward page, in minutes) into
     * texts that carry "\${freeTime}"; without a known free time such a text falls back to
     * defaultText, and a blank text always does.
     */
    object FreeTimeTextFormatter {
        const val PLACEHOLDER = "\${freeTime}"

        @Volatile
        var freeTime: Int = 0

        @JvmStatic
        fun format(adInfo: AdInfo?, styleId: Int?, text: String, defaultText: String): String {
            if (text.isBlank()) {
                return defaultText
            }
            if (!text.contains(PLACEHOLDER)) {
                return text
            }
            val time = freeTime
            CoreLog.info("RewardAd", "FreeTimeTextFormatter, styleId = $styleId, freeTime = $time, ad = ${adInfo?.posId}")
            return if (time > 0) text.replace(PLACEHOLDER, time.toString()) else defaultText
        }
    }

    val logTag: String = "RewardAd"

    var createTimeMillis: Long = 0L

    /** Params of this reward session, shared through RewardVideoHolder. */
    @get:JvmName("adConfigValue")
    var adConfig: RewardVideoWrapper? = null

    /** Same params as adConfig, under the names other callers use. */
    var config: RewardVideoWrapper?
        get() = adConfig
        set(value) {
            adConfig = value
        }

    var rewardParams: RewardVideoWrapper?
        get() = adConfig
        set(value) {
            adConfig = value
        }

    fun getAdConfig(): RewardVideoWrapper? = adConfig

    val rewardListener: RewardAdCallback?
        get() = adConfig?.rewardListener

    val adList: List<AdInfo>?
        get() = adConfig?.adInfoList

    var rewardMode: Int = 0

    /** The host's listener of this page (the session's reward listener). */
    var listener: RewardAdCallback? = null

    var callback: Callback2? = null

    var extraCallback: Callback2? = null

    /** The page drawn by the dynamic (AMS) engine; null while the native modes draw it. */
    var adStyleHelper: AdStyleHelper? = null

    /** Holds the container a host's custom float player view goes into. */
    class FloatPlayer(val floatPlayerContainer: ViewGroup?)

    /** Made on first use: a frame on top of the page's container. */
    val floatPlayerLazy: Lazy<FloatPlayer> = lazy {
        val frame = FrameLayout(activity)
        container?.addView(
            frame,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        FloatPlayer(frame)
    }

    var adInfo: AdInfo? = null

    /** The mode that shows the current ad. */
    var adController: SingleModeRewardAd? = null

    /** The mode whose click is triggered from the mid card: the current one. */
    val rewardLogicMode: SingleModeRewardAd?
        get() = adController

    /** The page controller that walks the ad list; when set it takes the lifecycle calls. */
    var pageController: RewardModeListener? = null

    /** Index of the ad shown now within the session's list. */
    val adIndex: Int
        get() = (pageController as? RewardModeManager)?.currentIndex ?: 0

    var isAmsDynamic: Boolean = false

    var videoView: VideoView? = null

    var container: ConstraintLayout? = null

    var corporateImageView: ImageView? = null

    var dialog: Dialog? = null

    var countdownTask: Runnable? = null

    var screenWidth: Int = 0

    var screenHeight: Int = 0

    /** The narrower side of the screen. */
    val minWidth: Int
        get() = Math.min(screenWidth, screenHeight)

    /** Height the expanded page grows to; the screen height until a page sets its own. */
    var lastProgress: Int = 0
        get() = if (field > 0) field else screenHeight

    var videoMute: Boolean = false

    var showAutoOpenCloseBubble: Boolean = false

    var autoSqTipsShowing: Boolean = false

    /** Whether rewarding is on for this session. */
    var rewardEnabled: Boolean = false

    var freeTime: Int = 0
        set(value) {
            field = value
            FreeTimeTextFormatter.freeTime = value
        }

    var isPaused: Boolean? = null

    var isForeground: Boolean = false

    var resumedFromPause: Boolean = false

    var lastBackPressTime: Long = 0L

    var hasWindowFocus: Boolean = false

    var attachedToWindow: Boolean = false

    var playWhenPrepared: Boolean = false

    var switchLoadingView: View? = null

    /** Set once the listener was told the reward is granted. */
    var rewardNotified: Boolean = false

    /** The page's root container, where overlays (e.g. the WeChat jump mask) are added. */
    val rootLayout: ViewGroup?
        get() = container

    val sceneId: String?
        get() = adConfig?.sceneKey

    val sceneType: Int
        get() = adConfig?.sceneType ?: 0

    /** The current ad still has a reward to earn. */
    val hasReward: Boolean
        get() = adController?.rewardDone != true

    /** The current ad's landing page is a WeChat mini program. */
    fun isWxJumpAd(): Boolean = !adInfo?.landingPage?.wxappUsername.isNullOrEmpty()

    /** The view of the page layout with this id, as the type the caller expects (null if absent). */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findView(id: Int): T = activity.findViewById<View>(id) as T

    fun getStringById(id: Int): String = activity.getString(id)

    /** Where this session came from, as reported with its events. */
    @get:JvmName("sourceIdValue")
    val sourceId: String?
        get() = adConfig?.sceneKey

    fun getSourceId(): String? = sourceId

    fun getReportParam(): String? = sourceId

    fun getReportParams(): String? = sourceId

    fun getViewTag(): String? = sourceId

    fun setEnabled(enabled: Boolean) {
        rewardEnabled = enabled
    }

    /** Number of ads to watch for the reward: the session's ad count. */
    fun getTotalReward(): Int = adList?.size ?: 0

    /** A close dialog may show while none is showing and the page is still up. */
    fun canShowCloseDialog(): Boolean = dialog?.isShowing != true && !activity.isFinishing

    /**
     * Click-to-read texts carry a "%d" where the browse time goes (see fillTemplate); it becomes
     * the seconds the landing page must be read.
     */
    fun handleClickReadText(text: String?): String? {
        if (text == null || !text.contains("%d")) {
            return text
        }
        val seconds = (adInfo?.ui?.clickLpRewardTime ?: 5_000) / 1000
        return text.replace("%d", seconds.toString())
    }

    /** How many leading characters of text fit in width pixels at the top tip text size. */
    fun getFittingTextLength(width: Int, text: CharSequence?): Int {
        if (text.isNullOrEmpty() || width <= 0) {
            return 0
        }
        val paint = Paint()
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14f, activity.resources.displayMetrics
        )
        return paint.breakText(text.toString(), true, width.toFloat(), null)
    }

    fun showAutoSqTips(tipsView: View?, show: Boolean) {
        if (!showAutoOpenCloseBubble) {
            return
        }
        autoSqTipsShowing = show
        tipsView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Lets the dynamic (AMS) engine draw the page when the first ad is an AMS ad with a dynamic
     * template and a dynamic ad was attached to the style helper; false leaves the page to the
     * native modes.
     */
    fun tryRunAmsDynamic(adList: List<AdInfo>?): Boolean {
        val ad = adList?.firstOrNull() ?: return false
        val root = container ?: return false
        if (!isAMSAd(ad) || ad.amsSdkExt.isNullOrEmpty()) {
            return false
        }
        val helper = AdStyleHelper(root, ad, this, callback)
        if (helper.dynamicAd == null) {
            CoreLog.info(logTag, "tryRunAmsDynamic, no dynamic engine for ${ad.posId}")
            return false
        }
        adStyleHelper = helper
        isAmsDynamic = true
        helper.notifyDataSetChanged(adList)
        return true
    }

    /**
     * Starts the first ad, whose video plays once prepared. Several ads get the page controller that
     * walks the list; one ad is the whole page: the mode RewardModeManager picks for it runs alone,
     * in "singleMode", taking the lifecycle calls and rewarding the page itself.
     */
    fun showNativeAd(adList: List<AdInfo>?) {
        CoreLog.info(logTag, "showNativeAd, size = ${adList?.size}, rewardMode = $rewardMode")
        val manager = MultiModeRewardController(adList, this)
        if ((adList?.size ?: 0) > 1) {
            pageController = manager
        } else {
            manager.currentMode?.apply {
                mode = "singleMode"
                callback = null
                prepareRewardVideoAdInfo()
            }
        }
        manager.onStart()
        batchPlayWhenPrepared()
        logAdExpose()
    }

    fun batchPlayWhenPrepared() {
        playWhenPrepared = true
        videoView?.play()
    }

    /** Covers the video with a loading view while the next ad's video gets ready. */
    fun addSwitchLoadingView() {
        val parent = container ?: return
        if (switchLoadingView == null) {
            val loading = FrameLayout(activity)
            loading.addView(
                ProgressBar(activity),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER
                )
            )
            switchLoadingView = loading
        }
        val view = switchLoadingView ?: return
        if (view.parent == null) {
            parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
    }

    fun removeSwitchLoadingView() {
        switchLoadingView?.visibility = View.GONE
    }

    fun logAdExpose() {
        val ad = adInfo ?: return
        CoreLog.info(logTag, "logAdExpose")
        MADReportManager.reportExposeWithDefaults(ad, TypeRange(ExposeMode.STRICT, 0, 50))
        rewardListener?.onAdExposed()
    }

    /** Builds the end card of the current ad. */
    fun addEndCard() {
        adController?.initEndcardView()
    }

    fun onShowEndcard() {
        rewardListener?.onEndCardShown()
    }

    fun onFreeTimeUpdated() {
        CoreLog.info(logTag, "onFreeTimeUpdated, freeTime = $freeTime")
        adController?.updateProgress()
    }

    /** Re-checks the current ad's reward condition, then the page's reward state. */
    fun refreshRewardState() {
        adController?.checkSubPosReward(false)
        checkRewardState()
    }

    /**
     * Tells the listener once that the reward is granted, as soon as the current ad has met it. A
     * page driven by a list controller (pageController) is rewarded by that controller instead.
     */
    fun checkRewardState() {
        if (pageController != null) {
            return
        }
        val mode = adController ?: return
        if (mode.rewardDone && !rewardNotified) {
            rewardNotified = true
            CoreLog.info(logTag, "checkRewardState, reward granted")
            rewardListener?.onRewardGranted()
        }
    }

    /** Clickable area of the corporate image: its width is capped by the narrower screen side. */
    fun applyClickAreaSize(layoutParams: ViewGroup.LayoutParams) {
        val width = minWidth
        if (width > 0 && layoutParams.width > width) {
            layoutParams.width = width
        }
        corporateImageView?.layoutParams = layoutParams
    }

    fun onAttachedToWindow() {
        attachedToWindow = true
        val pageController = this.pageController
        if (pageController == null) {
            adController?.onAttachedToWindow()
        } else {
            pageController.onAttachedToWindow()
        }
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        this.hasWindowFocus = hasFocus
        CoreLog.info(logTag, "onWindowFocusChanged, hasFocus = $hasFocus")
    }
}
