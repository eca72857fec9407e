package com.norratra.ad.reward4

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewConfiguration
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import com.norratra.ad.cache.proxy.CacheTask
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.reward.AdLifecycleCallback
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward2.BaseRewardDelegate
import com.norratra.ad.reward2.ExtraCardDelegate
import com.norratra.ad.reward2.MultiAdGradientTopDelegate
import com.norratra.ad.reward2.MultiModeEndCardDelegate
import com.norratra.ad.reward2.NestedExtraCardDelegate
import com.norratra.ad.reward2.RewardEndcardDelegate
import com.norratra.ad.reward2.RewardMidcardDelegate
import com.norratra.ad.reward2.WallpaperPreloadDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import com.norratra.ad.tmead.core.widget.interactive.OnShakeListener
import com.norratra.ad.tmead.core.widget.interactive.ShakeSensor
import com.norratra.adsdk.R
import org.json.JSONObject

/**
 * One ad shown on the reward page: its play and reward progress, the delegates that draw the top
 * bar, mid card, end card and extra card, and the lifecycle the page controller forwards to it.
 * Times are in milliseconds. Message 2000 on messageHandler is the play tick (see onPlayTick).
 */
abstract class SingleModeRewardAd(val rewardLogic: RewardAdController, var adInfo: AdInfo?) :
    AdLifecycleCallback {

    /** The page controller of this ad, under the short name some modes use. */
    val logic: RewardAdController
        get() = rewardLogic

    @get:JvmName("logTagValue")
    val logTag: String
        get() = getLogTag()

    open fun getLogTag(): String = "RewardAd_SingleMode"

    /** "singleMode" when this ad is the whole page, "multiMode" when a list controller drives it. */
    var mode: String = "singleMode"

    val modeType: String
        get() = mode

    var modeIndex: Int = 0

    var modeCount: Int = 1

    /** Number of ads of the session this ad belongs to. */
    var totalCount: Int
        get() = modeCount
        set(value) {
            modeCount = value
        }

    /** The wallpaper card loaded ahead for this ad (a wallpaper ad that comes next). */
    var preloadDelegate: WallpaperPreloadDelegate? = null

    var callback: RewardCallback? = null

    var messageHandler: Handler = ProgressHandler(this, Looper.getMainLooper())

    /** Runs the play tick (message 2000) of the mode it holds, while the mode is still alive. */
    open class ProgressHandler(mode: SingleModeRewardAd, looper: Looper) : Handler(looper) {
        val logicRef = WeakReference(mode)

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PLAY_TICK) {
                logicRef.get()?.onPlayTick()
            }
        }
    }

    /** Set once onStart prepared the views of this mode. */
    var initialized: Boolean = false

    var clickReported: Boolean = false

    /** 0 = video at full height, 2 = video gone (landing page full screen). */
    var expandState: Int = 0

    /** Time (ms) not yet counted into elapsedTime, e.g. a landing page stay being measured. */
    var pendingDelta: Int = 0

    /** The scaled touch slop of the page: smaller moves count as taps. */
    val touchSlop: Int
        get() = ViewConfiguration.get(rewardLogic.activity).scaledTouchSlop

    /** Seconds the video plays (ui.duration); 0 when unknown. */
    val durationSec: Int
        get() = adInfo?.ui?.duration ?: 0

    var progress: Int
        get() = progressPercent
        set(value) {
            progressPercent = value
        }

    var restTime: Int
        get() = remainingTime
        set(value) {
            remainingTime = value
        }

    val isFinished: Boolean
        get() = videoFinished

    val finished: Boolean
        get() = videoFinished

    /** Result of loading the landing page: null while loading, false after an error. */
    var pageLoadResult: Boolean? = null

    /** Whether the ask-for-the-next-ad dialog has texts to show on close. */
    var reqNextDialogEnabled: Boolean = false

    /** The video view of this ad; the page's own one unless a mode set another. */
    var videoView: VideoView? = null
        get() = field ?: rewardLogic.videoView

    var isPlaying: Boolean = false

    /** Current play position of the page's video. */
    @get:JvmName("playPositionValue")
    val playPosition: Int
        get() = videoView?.currentPosition ?: 0

    fun getPlayPosition(): Int = playPosition

    var started: Boolean = false

    var playedTime: Int = 0

    var playedPosition: Int = 0

    var videoDurationMs: Int = adInfo?.ui?.duration?.let { it * 1000 } ?: 0

    /** Time to watch (or browse) before the reward is granted. */
    var rewardTime: Int = 0

    var elapsedTime: Int = 0

    var remainingTime: Int = 0

    var remainingMs: Int
        get() = remainingTime
        set(value) {
            remainingTime = value
        }

    /** Seconds left shown by the top bar; -1 until it first counts down. */
    var remainingSeconds: Int = -1

    var progressPercent: Int = 0

    var clicked: Boolean = false

    val hasClicked: Boolean
        get() = clicked

    val alreadyClicked: Boolean
        get() = clicked

    var rewardGiven: Boolean = false

    val rewardDone: Boolean
        get() = rewardGiven

    val rewardReached: Boolean
        get() = rewardGiven || (rewardTime > 0 && playedTime >= rewardTime)

    var rewardEnded: Boolean = false

    var rewardCompleted: Boolean = false

    var videoFinished: Boolean = false

    val isPlayedOut: Boolean
        get() = videoFinished

    var extraRewardGiven: Boolean = false

    var extraCardShowed: Boolean = false

    var extraCardClicked: Boolean = false

    val extraRewardEnabled: Boolean
        get() = adInfo?.ui?.extraRewardType != null && adInfo?.ui?.extraRewardValue != null

    /** Scroll or browse amount past startPosition that earns the extra reward. */
    var extraRewardTime: Int = 0

    var startPosition: Int = 0

    var extraCardTitle: String? = null

    var extraCardSubtitle: String? = null

    var extraCardIconUrl: String? = null

    var extraCardButtonText: String? = null

    val isClickLp: Boolean
        get() = adInfo?.ui?.clickLpReward == 1

    /** Click-to-read: the reward comes from browsing the landing page after a click. */
    val clickReadMode: Boolean
        get() = isClickLp

    /** An image ad whose reward comes from the stay time, without a click. */
    val unclickMode: Boolean
        get() = this is ImageRewardAd && !isImageTextClickReward

    val achieved: Boolean
        get() = rewardReached

    var minCardShown: Boolean = false

    val midcardEnabled: Boolean
        get() = adInfo?.ui?.midcardType != null

    val endcardEnabled: Boolean
        get() = adInfo?.ui?.rewardEndcardEnable == 1 || adInfo?.ui?.needEndcard == 1

    var endcardShowing: Boolean = false

    var endcardShowed: Boolean = false

    val wallpaperEnabled: Boolean
        get() = adInfo?.ui?.wallpaperEnable == 1

    val wallpaperEndcardEnabled: Boolean
        get() = wallpaperEnabled && adInfo?.ui?.rewardWallpaperBottomCard?.isNotEmpty() == true

    val landscapeEnabled: Boolean
        get() = adInfo?.ui?.enableLandscape == 1

    val isLandscape: Boolean
        get() = rewardLogic.screenWidth > rewardLogic.screenHeight

    val landscape: Boolean
        get() = isLandscape

    var blurImageUrl: String = ""

    /** While set, clicks on the cards are ignored. */
    var blocked: Boolean = false

    var showCountdown: Boolean = true

    var showExitTip: Boolean = true

    var hasStitchCard: Boolean = false

    var stitchEnded: Boolean = false

    var hasSwitched: Boolean = false

    var switchPoints: ArrayList<Int>? = null

    var switchDurations: ArrayList<Int>? = null

    /** Result of the launch-app dialog, as the jump callback received it. */
    var launchAppDialogParams: JSONObject? = null

    /** Hears the landing page a tap opened: its stay is added to this ad's elapsed time. */
    val jumpResultCallback: JumpResultCallback by lazy { JumpResultCallback(this) }

    var shakeSensor: ShakeSensor? = null

    /** 1 when the page content is drawn natively (autoplay in web content then needs a gesture). */
    var renderType: Int = 0

    var videoDownloadCompleted: Boolean = false

    /** The cache proxy the video plays through; its download reports to a DownloadStateListener. */
    var cacheTask: CacheTask? = null

    val coverUrl: String?
        get() = adInfo?.ui?.img

    var coverImage: View? = null

    /** When the image of an image ad became visible; 0 while it is not. */
    var imageVisibleStartTime: Long = 0L

    /** Image ads that reward a click on the image instead of a stay time. */
    var isImageTextClickReward: Boolean = false

    /** Set once an image-click ad was clicked, so its reward may be granted. */
    var canSubPosReward: Boolean = false

    /** Played time carried over from before (image ads count it on top of elapsedTime). */
    var playedOffset: Int = 0

    var autoCloseAlert: Boolean = true

    var skipAutoReward: Boolean = true

    var endcardDelegate: RewardEndcardDelegate? = null

    var endCardDelegate: RewardEndcardDelegate?
        get() = endcardDelegate
        set(value) {
            endcardDelegate = value
        }

    var extraCardDelegate: ExtraCardDelegate? = null

    var midcardDelegate: RewardMidcardDelegate? = null

    var topViewDelegate: MultiAdGradientTopDelegate? = null

    var multiEndcardDelegate: MultiModeEndCardDelegate? = null

    var nestedDelegate: NestedExtraCardDelegate? = null

    /** The delegates set on this ad, in drawing order. */
    internal val delegates: List<BaseRewardDelegate>
        get() = listOfNotNull<BaseRewardDelegate>(
            topViewDelegate, midcardDelegate, endcardDelegate, extraCardDelegate,
            multiEndcardDelegate, nestedDelegate
        )

    open fun canPlayVideo(): Boolean = true

    open fun isSkipEnabled(): Boolean = true

    open fun isFullScreenMode(): Boolean = true

    open fun supportsExtraCard(): Boolean = false

    /** Creates the extra card delegate when this mode has one. */
    open fun initExtraDelegate() {
        if (supportsExtraCard() && extraCardDelegate == null) {
            extraCardDelegate = ExtraCardDelegate(rewardLogic, adInfo, this)
        }
    }

    /** The material is wider than high (from its size, else the video's). */
    fun isLandscapeVideo(): Boolean {
        val width = adInfo?.ui?.adMaterialWidth ?: videoView?.videoWidth ?: 0
        val height = adInfo?.ui?.adMaterialHeight ?: videoView?.videoHeight ?: 0
        return width > 0 && height > 0 && width > height
    }

    /** Lays the video out for its orientation: landscape material keeps its aspect in the page. */
    open fun setupVideoStyle() {
        CoreLog.i(logTag, "setupVideoStyle, landscapeVideo = ${isLandscapeVideo()}")
    }

    open fun initReqNextDialog() {
        reqNextDialogEnabled = !adInfo?.ui?.closeTipReqNextTxtTitle.isNullOrEmpty()
    }

    /** The video played to its end. */
    open fun onVideoComplete(shouldShowLanding: Boolean) {
        videoFinished = true
        isPlaying = false
        messageHandler.removeMessages(MSG_PLAY_TICK)
        cacheTask?.release()
        checkSubPosReward(false)
        // A list controller tells the host itself once the last ad of the session completed.
        val listController = callback
        if (listController != null) {
            listController.onAdComplete()
        } else {
            rewardLogic.rewardListener?.onVideoComplete()
        }
    }

    /** Playing (or reading) stopped: the tick stops until it is resumed. */
    fun onPlayPaused() {
        isPlaying = false
        messageHandler.removeMessages(MSG_PLAY_TICK)
    }

    /** The time of this ad ran out: it ends and shows its end card when it has one. */
    fun finishPlayback() {
        onVideoComplete(false)
        if (endcardEnabled && !endcardShowed) {
            showEndcard()
        }
    }

    /** Closes the page; force closes it even before the reward. */
    fun finishAd(force: Boolean) {
        CoreLog.i(logTag, "finishAd, force = $force, rewardGiven = $rewardGiven")
        if (force || rewardGiven) {
            closeAd()
        }
    }

    fun setTopBarVisible(visible: Boolean) {
        topViewDelegate?.topContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The video view is released: the mode drops its reference. */
    open fun onReleaseVideo() {}

    /** Creates the end card (and extra card) delegates of this mode. */
    open fun initEndcardView() {}

    /** Called on every play tick; the modes update playedTime and the progress here. */
    open fun onPlayTick() {}

    open fun resetUI() {}

    /** Fills the times this ad's material gives when nobody set them: duration and reward time. */
    fun prepareRewardVideoAdInfo() {
        val ui = adInfo?.ui ?: return
        if (videoDurationMs <= 0) {
            videoDurationMs = (ui.duration ?: 0) * 1000
        }
        if (rewardTime <= 0) {
            rewardTime = ui.rewardTime ?: videoDurationMs
        }
    }

    open fun addElapsedTime(time: Long) {
        elapsedTime += time.toInt()
    }

    /** Grants the reward once the ad's condition is met; force grants it at once. */
    open fun checkSubPosReward(force: Boolean) {
        if (force || rewardReached) {
            callOnRewardIfNeeded(0)
        }
    }

    /**
     * Grants the reward unless it was granted already; source tells who asked (0 = the mode). A
     * single ad tells its delegates (e.g. the mid card's done text), the ad server and the page at
     * once; in "multiMode" the list controller grants the page's reward itself from the summed play
     * time.
     */
    fun callOnRewardIfNeeded(source: Int) {
        if (rewardGiven) {
            return
        }
        rewardGiven = true
        CoreLog.i(logTag, "callOnRewardIfNeeded, reward granted, source = $source, mode = $mode")
        if (mode != "multiMode") {
            delegates.forEach { it.onRewardGiven() }
            adInfo?.let { MADReportManager.reportWithOptions(it, "reward") }
            rewardLogic.checkRewardState()
        }
    }

    /** Plays from the remote address again after the local copy failed. */
    fun resetDataSource() {
        val url = adInfo?.ui?.video ?: return
        CoreLog.i(logTag, "resetDataSource, url = $url")
        videoView?.setDataSource(url, false)
    }

    /** Resumes playback (and the play tick), e.g. once enough of the video is downloaded. */
    fun resumeRewardAd(fromDownload: Boolean) {
        CoreLog.i(logTag, "resumeRewardAd, fromDownload = $fromDownload")
        videoView?.play()
        isPlaying = true
        messageHandler.removeMessages(MSG_PLAY_TICK)
        messageHandler.sendEmptyMessage(MSG_PLAY_TICK)
    }

    /** Reports how long the image stayed visible and starts a new span. */
    fun reportImageStayTime() {
        val start = imageVisibleStartTime
        if (start <= 0L) {
            return
        }
        imageVisibleStartTime = 0L
        val ad = adInfo ?: return
        val stay = (System.currentTimeMillis() - start).toInt()
        MADReportManager.reportWithOptions(ad, "image_stay", duration = stay)
    }

    /** The page's close button closes this ad. */
    fun initCloseView() {
        rewardLogic.findView<View?>(R.id.tme_ad_iv_close)?.setOnClickListener { closeAd() }
    }

    open fun handleAdClick(isEndcard: Int, deepId: Int, isExtra: Boolean) {
        if (blocked) {
            return
        }
        clicked = true
        if (isExtra) {
            extraCardClicked = true
            callback?.onExtraCardClick()
        }
        CoreLog.i(logTag, "handleAdClick, isEndcard = $isEndcard, deepId = $deepId, isExtra = $isExtra")
        // A tap on the ad (its card, end card or extra card) opens and reports it; the landing
        // page's record starts first, so the jump callback hears the page open and close.
        adInfo?.let {
            LandingPageRecordUtil.startJumpLandingPage(
                it.reqSeq,
                jumpResultCallback,
                it.ui?.needShowRewardFinishAlert == 1,
                it.ui?.rewardFinishAlertText,
                it.getCustomParamInt("vip_earning_image_txt_see_time"),
                it.getCustomParamInt("need_show_page_timer_widget") == 1
            )
            AdClickHandler.handleClick(rewardLogic.activity, it)
        }
    }

    fun triggerClick(isEndcard: Int, deepId: Int = 0, isExtra: Boolean = false) {
        handleAdClick(isEndcard, deepId, isExtra)
    }

    fun onRewardClicked(isEndcard: Int) {
        handleAdClick(isEndcard, 0, false)
    }

    /**
     * Passes the progress to the delegates, and to the list controller, which grants the session's
     * reward once the time played over its ads reaches the reward time.
     */
    fun updateProgress() {
        delegates.forEach { it.onProgressUpdate(rewardTime, playedTime, progressPercent, videoDurationMs) }
        checkSubPosReward(false)
        callback?.onProgress(rewardTime, playedPosition + playedTime, progressPercent, videoDurationMs)
    }

    fun showEndcard() {
        // In "multiMode" the list controller's shared end card is this ad's.
        val delegate = endcardDelegate ?: multiEndcardDelegate ?: return
        endcardShowed = true
        delegate.showEndCard()
        rewardLogic.onShowEndcard()
    }

    fun isEndcardShowing(): Boolean = endcardShowing

    fun isGradientRewardReady(): Boolean = switchPoints?.isNotEmpty() == true

    /** Gradient (multi-level) reward: the level counts as reached when it is positive. */
    fun checkGradientReward(level: Int): Boolean {
        if (level > 0 && !rewardGiven) {
            checkSubPosReward(true)
        }
        return level > 0
    }

    fun setFreeTime(freeTime: Int) {
        CoreLog.i(logTag, "setFreeTime, freeTime = $freeTime")
        updateProgress()
    }

    fun updateMuteState() {
        if (rewardLogic.videoMute) {
            videoView?.mute()
        }
        topViewDelegate?.updateMuteIcon()
    }

    fun reportMute() {
        val ad = adInfo ?: return
        MADReportManager.reportWithOptions(ad, if (rewardLogic.videoMute) "mute" else "unmute")
    }

    fun reportAction(action: Int) {
        val ad = adInfo ?: return
        MADReportManager.reportWithOptions(ad, action.toString())
    }

    fun closeAd() {
        CoreLog.i(logTag, "closeAd")
        release()
        rewardLogic.rewardListener?.onAdClosed()
        rewardLogic.activity.finish()
    }

    fun release() {
        messageHandler.removeCallbacksAndMessages(null)
        stopShake()
        cacheTask?.release()
        onReleaseVideo()
    }

    fun startShakeSensor(
        context: Context, acceleration: Double?, shakeTimes: Int?,
        xRate: Double?, yRate: Double?, zRate: Double?
    ) {
        stopShake()
        val sensor = ShakeSensor(
            context,
            acceleration?.toFloat() ?: ShakeSensor.DEFAULT_SHAKE_THRESHOLD,
            shakeTimes ?: ShakeSensor.DEFAULT_SHAKE_VALID_COUNT
        )
        sensor.setShakeFactor(
            xRate?.toFloat() ?: ShakeSensor.DEFAULT_SHAKE_FACTOR_X,
            yRate?.toFloat() ?: ShakeSensor.DEFAULT_SHAKE_FACTOR_Y,
            zRate?.toFloat() ?: ShakeSensor.DEFAULT_SHAKE_FACTOR_Z
        )
        sensor.setShakeListener(object : OnShakeListener {
            override fun onShaking(shakeValue: Double, shakenCount: Int) {}

            override fun onShakeComplete(shakeValue: Double) {
                handleAdClick(0, 0, true)
            }
        })
        sensor.register()
        shakeSensor = sensor
    }

    fun startShakeDetect(
        context: Context, acceleration: Double?, shakeTimes: Int?,
        xRate: Double?, yRate: Double?, zRate: Double?
    ) {
        startShakeSensor(context, acceleration, shakeTimes, xRate, yRate, zRate)
    }

    fun stopShake() {
        shakeSensor?.pause()
        shakeSensor = null
    }

    override fun onAttachedToWindow() {}

    /** Player events of this ad's video: its end completes the ad (and shows its end card), a pause stops the tick. */
    val playbackListener: VideoView.PlaybackListener = object : VideoView.PlaybackListener {
        override fun onVideoPlay() = onVideoPlaying()
        override fun onVideoEnd(replacedWithCache: Boolean) = finishPlayback()
        override fun onVideoPrepare() {}
        override fun onInfoChanged(info: PlayerInfo?) {}
        override fun onVideoBufferingEnd() {}
        override fun onVideoBufferingStart() {}
        override fun onVideoError(what: Int, extra: Int) {
            CoreLog.i(logTag, "onVideoError, what = $what, extra = $extra")
            rewardLogic.rewardListener?.onVideoError()
        }
        override fun onVideoPause() = onPlayPaused()
        override fun onVideoReady() {}
        override fun onVideoRelease() {}
        override fun onVideoResume() = onVideoPlaying()
        override fun onVideoStart() = onVideoPlaying()
        override fun onVideoStarted() {}
        override fun onVideoStop() = onPlayPaused()
    }

    private fun onVideoPlaying() {
        if (videoFinished) {
            return
        }
        isPlaying = true
        messageHandler.removeMessages(MSG_PLAY_TICK)
        messageHandler.sendEmptyMessage(MSG_PLAY_TICK)
    }

    /** Puts this ad's video (ui.video) on the page's player, through the SDK's video cache proxy. */
    open fun startVideo() {
        val view = videoView ?: return
        val url = adInfo?.ui?.video
        if (url.isNullOrEmpty()) {
            return
        }
        view.setMediaPlayerListener(playbackListener)
        view.setOriginUrl(url)
        val task = VideoCacheProxyWrapper.initProxy(url, SoftReference(DownloadStateListener(this)), adInfo?.posId ?: "", adInfo?.playSeq, false, adInfo)
        cacheTask = task
        view.setDataSource(task.getCacheFileOrProxyUrl(url), false)
        if (rewardLogic.videoMute) {
            view.mute()
        }
    }

    override fun onStart() {
        started = true
        initEndcardView()
        // The page's top bar of this ad: count-down, tips, mute and close.
        if (topViewDelegate == null) {
            topViewDelegate = MultiAdGradientTopDelegate(rewardLogic, adInfo, this)
        }
        // A list controller sets up its shared end card and extra card on this ad.
        callback?.setupMode(this)
        delegates.forEach { it.onStart() }
        // A wallpaper ad that comes next gets its card page (and bridge) ready while this one plays.
        callback?.prepareNextWallpaperAd()
        if (canPlayVideo()) {
            startVideo()
            isPlaying = true
            messageHandler.sendEmptyMessage(MSG_PLAY_TICK)
        }
    }

    override fun onResume() {
        delegates.forEach { it.onResume() }
        shakeSensor?.resume()
    }

    override fun onPause() {
        isPlaying = false
        messageHandler.removeMessages(MSG_PLAY_TICK)
        delegates.forEach { it.onPause() }
        shakeSensor?.pause()
    }

    override fun onStop() {
        delegates.forEach { it.onStop() }
    }

    override fun onDestroy() {
        release()
        delegates.forEach { it.onDestroy() }
    }

    companion object {
        const val MSG_PLAY_TICK = 2000

        /**
         * Gradient reward step: the level is the number of switch points the played time has
         * passed, and the ad checks it (a positive level grants the reward).
         */
        @JvmStatic
        fun action(ad: SingleModeRewardAd) {
            val played = ad.playedTime
            val level = ad.switchPoints?.count { played >= it } ?: 0
            ad.rewardEnded = ad.checkGradientReward(level)
        }
    }
}
