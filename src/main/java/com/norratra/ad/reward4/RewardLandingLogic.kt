/*
 * Runs a reward ad that shows a landing page in a WebView instead of a video and counts reading
 * time toward the reward. onStart finds or inflates the WebView, shows the wx-jump mask for
 * wx-jump ads, and calls loadLandingPage, which picks a web view and posts message 2001 after
 * rewardReadingExpoTime. The page counts as loaded when progress reaches 99 or when that delayed
 * 2001 arrives; ReadHandler then sets pageLoaded once, starts one-second ticks through onPlayTick
 * and sends the strict exposure. For wx-jump ads, ticks are held back until
 * switchWxJumpMode(false) sets wxJumped, and the mask views and their hand animation are created
 * lazily and stopped on pause and destroy.
 */
package com.norratra.ad.reward4

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.ieg.IegAdReporter
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.report4.ReportManager
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.util.ViewUtils2
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.adsdk.R

/**
 * 激励落地页阅读态逻辑：
 * 1. 适配 AMS 严口径（微信跳转/阅读停留）
 * 2. 支持 WebView 加载、进度上报、播放状态联动
 * 3. 处理点击/曝光/阅读时长上报，以及微信跳转浏览的遮罩提示
 */
@SuppressLint("ClickableViewAccessibility")
class RewardLandingLogic(
    rewardLogic: RewardAdController, adInfo: AdInfo?
) : WebRewardLogic(rewardLogic, adInfo) {
    /**
     * Alias for the inherited controller; all view lookups, config reads and listeners go through
     * it.
     */
    private val builder: RewardAdController get() = rewardLogic
    /**
     * Wall-clock ms when reading began; 0 means the page never finished loading, and onPause then
     * reports nothing. It is set on load success and again on resume once the page is loaded.
     */
    var readStartTime = 0L
    var webViewContainer: ViewGroup? = null

    /**
     * Lazily inflated wx-jump overlay; the mask fields below stay null until initMaskViews fills
     * them, so every use of them is null-tolerant.
     */
    var maskView: View? = null
    var maskBg: FrameLayout? = null
    var maskGoldImage: ImageView? = null
    var maskGoldText: TextView? = null
    var maskText: TextView? = null
    var maskBtn: TextView? = null
    var maskCancel: TextView? = null
    var maskClose: ImageView? = null
    var maskHand: ImageView? = null

    /**
     * handAnimating keeps setWxMaskText from starting a second looping set and lets
     * stopHandAnimation return early when nothing runs.
     */
    var handAnimatorSet: AnimatorSet? = null
    var handAnimating = false

    /**
     * Read from ui.landingpageRewardTime on the first mask button click, then kept and passed to
     * the click handler as WXCanvasRewardBrowserTime.
     */
    var landingPageRewardTime: Long? = null
    /**
     * Set to true only by switchWxJumpMode(false); until then onPlayTick returns early for wx-jump
     * ads and their AMS click report is held back.
     */
    var wxJumped = false
    /**
     * Delay in ms before message 2001 forces the loaded state; loadLandingPage overwrites it from
     * ui.rewardReadingExpoTime, or uses 5000 when that is absent.
     */
    var rewardReadingExpoTime = 5000L
    /**
     * Written only by ReadHandler and read by the web progress, tick and resume paths; volatile
     * makes the write visible to reads on any thread.
     */
    @Volatile
    var pageLoaded = false
    /**
     * Becomes LandingPageRecordUtil.jumpCallback when the mask button starts a click, and
     * onDestroy clears it there only while it is still the registered one.
     */
    val rewardCallback: RewardReadCallback? = RewardReadCallback(this, adInfo)

    override fun getLogTag(): String = "RewardAd_SingleMode_RewardRead"

    override fun isSkipEnabled(): Boolean = false

    /**
     * No video plays in this mode; progress comes from timed ticks of message 2000.
     */
    override fun canPlayVideo(): Boolean = false

    override fun onTouchStart() {
        // do nothing
    }

    /**
     * Besides the base reset, hides both the web view and its container so neither shows until
     * loading starts again.
     */
    override fun resetUI() {
        super.resetUI()
        webView?.visibility = View.GONE
        webViewContainer?.visibility = View.GONE
    }

    /**
     * Adds webContentView to the container found by id; if no container is found, nothing is added
     * and the visibility call is skipped too.
     */
    override fun attachWebView() {
        webViewContainer = builder.findView<ViewGroup>(R.id.tme_ad_web_view_container).also {
            it?.addView(webContentView)
        }
        webViewContainer?.visibility = View.VISIBLE
    }

    /**
     * messageHandler must exist before loadLandingPage runs, since that method posts 2001 on it.
     */
    override fun onStart() {
        super.onStart()
        started = true
        messageHandler = ReadHandler(this, Looper.getMainLooper())
        if (webView == null) {
            val view = builder.findView<ViewStub>(R.id.tme_ad_read_webview_view_stub)
            // A ViewStub leaves the tree when it inflates, so it is inflated only while it still
            // has a parent; a second inflate would throw.
            if (view?.parent != null) {
                view.inflate()
            }
            webView = builder.findView(R.id.tme_ad_read_web_view)
            builder.findView<View>(R.id.tme_ad_cover)?.visibility = View.INVISIBLE
        }
        // Wx-jump ads show the mask before loading, so the page loads behind it.
        if (builder.isWxJumpAd()) {
            switchWxJumpMode(true)
        }
        // A missing landing page becomes an empty string, which loadLandingPage logs and rejects.
        val url = adInfo?.landingPage?.landingPage.orEmpty()
        loadLandingPage(url)
    }

    /**
     * Setting pageLoadResult to false stops later progress callbacks from counting as a success.
     */
    override fun onPageError() {
        pageLoadResult = false
        handleRewardReadLoad("landing_page_load_fail")
    }

    override fun onWebProgress(progress: Int) {
        AdDebugLogger.appendAndWarn(
            "[webview onProgressChanged] ", progress, getLogTag()
        )
        // Success needs progress of at least 99, the page not yet marked loaded and no earlier
        // error; for example, progress 100 after onPageError is ignored. Sending 2001 at once lets
        // ReadHandler mark the page loaded without waiting for the fallback delay.
        if (!pageLoaded && progress >= 99 && pageLoadResult != false) {
            pageLoadResult = true
            handleRewardReadLoad("landing_page_load_success")
            readStartTime = System.currentTimeMillis()
            messageHandler.sendEmptyMessage(2001)
        }
    }

    /**
     * Reports the read time as a video-see event in which every video field is zero except the
     * play duration.
     */
    override fun onPause() {
        super.onPause()
        if (started) {
            if (readStartTime == 0L) {
                CoreLog.debug(getLogTag(), " reportReadTime 未加载完成")
            } else {
                // Milliseconds since readStartTime, so 12345 ms of reading gives videoPlayDuration
                // 12345; a value that does not fit in an Int becomes 0 through toIntOrNull.
                val duration =
                    (System.currentTimeMillis() - readStartTime).toString().toIntOrNull() ?: 0
                CoreLog.debug(getLogTag(), " reportReadTime duration$duration")
                val info = VideoSeeInfo().apply {
                    videoBeginTime = 0
                    videoEndTime = 0
                    videoBeginFrame = 0
                    videoEndFrame = 0
                    videoPlayPosition = 0
                    videoReplayCount = 0
                    videoDuration = 0
                    videoPlayDuration = duration
                }
                CoreLog.debug(getLogTag(), " amsPlayReport$info")
                adInfo?.let {
                    val extraMap = mutableMapOf<String, Any?>()
                    extraMap["channel_type"] = builder.adConfig?.playerState?.getString("channel_type", "")
                    MADReportManager.reportVideoSee(
                        ad = it,
                        time = "video_see_time",
                        videoSee = info
                    )
                }
            }
        }
        stopHandAnimation()
    }

    override fun onPlayTick() {
        // In wx-jump mode, ticks do nothing until the user has come back from the jump.
        if (builder.isWxJumpAd() && !wxJumped) {
            CoreLog.info(getLogTag(), "updateProgress, wx jump mode return")
            return
        }
        // No tick before the page is loaded, without a positive duration, or after restTime has
        // gone negative.
        if (!pageLoaded || videoDurationMs <= 0 || restTime < 0) {
            CoreLog.info(getLogTag(), "illegal update")
            return
        }
        // Example: videoDurationMs 15000, elapsedTime 3000 and pendingDelta 0 give playedTime
        // 3000, restTime 12000 and progress 20.
        playedTime = elapsedTime + pendingDelta
        restTime = videoDurationMs - playedTime
        progress = (playedTime * 100 / videoDurationMs)
        updateProgress()
        CardLogger.appendAndWarn(
            StringBuilder("setCurrentProgress, restTime:").append(restTime).append(" currentProgress:"),
            progress,
            getLogTag()
        )
        // In these modes a ready gradient reward comes first; otherwise the reward is checked once
        // playedTime reaches rewardTime.
        if (mode == "singleMode" || mode == "multiGradientMode") {
            if (isGradientRewardReady()) {
                SingleModeRewardAd.action(this)
            } else if (playedTime >= rewardTime) {
                CoreLog.info(getLogTag(), "has reward")
                checkSubPosReward(false)
            }
            // Any pending 2000 is removed before posting a new one a second later, so ticks never
            // double up; with no time left, playback finishes.
            if (restTime > 0) {
                messageHandler.removeMessages(2000)
                messageHandler.sendEmptyMessageDelayed(2000, 1000)
            } else {
                finishPlayback()
            }
        } else {
            // Other modes read ui.duration in seconds; a missing ui or a zero duration means 15000
            // ms. For example, a duration of 20 runs until elapsedTime reaches 20000.
            val duration = if (adInfo?.ui == null) 15000 else (adInfo?.ui?.duration ?: 0) * 1000
            if ((if (duration != 0) duration else 15000) - elapsedTime > 0) {
                messageHandler.removeMessages(2000)
                messageHandler.sendEmptyMessageDelayed(2000, 1000)
            } else {
                finishPlayback()
            }
        }
        // Only ticks that pass the early checks above advance elapsedTime.
        elapsedTime += 1000
    }

    /**
     * Ticking resumes only when the controller reports hasReward true and canShowCloseDialog. The
     * read clock restarts so the next pause measures only this visible stretch, and no tick starts
     * while the end card is visible.
     */
    override fun onResume() {
        super.onResume()
        if (builder.hasReward == true && builder.canShowCloseDialog()) {
            if (pageLoaded) {
                readStartTime = System.currentTimeMillis()
            }
            if (endcardDelegate?.isEndcardVisible() == true) {
                return
            }
            messageHandler.sendEmptyMessageDelayed(2000, 1000)
        }
    }

    /**
     * Landing-page exposure is reported with code 103. The global jump callback is cleared only if
     * it is still this instance's, so another ad's registration is left alone.
     */
    override fun onDestroy() {
        super.onDestroy()
        adInfo?.let {
            MADReportManager.reportLandingPageExpose(it, "103")
        }
        if (LandingPageRecordUtil.jumpCallback == rewardCallback) {
            LandingPageRecordUtil.jumpCallback = null
        }
        stopHandAnimation()
    }

    /**
     * Once started, attaching to the window sends the loose exposure; the strict one follows from
     * ReadHandler after load.
     */
    override fun onAttachedToWindow() {
        if (started) {
            handleRewardReadExpo(false)
        }
    }

    override fun onReleaseVideo() {
        videoView = null
    }

    /**
     * true is the strict path from ReadHandler after load, which also reports landing-page
     * exposure 102; false is the loose path from attach. Wx-jump ads return after the 102 report
     * because switchWxJumpMode sends their exposures.
     */
    fun handleRewardReadExpo(reported: Boolean) {
        AdDebugLogger.appendAndWarn(
            "handleRewardReadExpo ", reported, getLogTag()
        )
        if (reported) {
            MADReportManager.reportLandingPageExpose(adInfo, "102")
        }
        if (builder.isWxJumpAd()) {
            CoreLog.info(getLogTag(), "handleRewardReadExpo, wx jump mode return")
            return
        }
        adInfo?.let { ad ->
            val extraMap = mutableMapOf<String, Any?>()
            extraMap["channel_type"] = builder.adConfig?.playerState?.getString("channel_type", "")
            if (reported) {
                // AMS 严口径：播放开始 / 曝光
                if (mode == "singleMode") {
                    builder.rewardListener?.onEndCardShown()
                } else {
                    callback?.onBegin()
                }
                if (isTmeAd(ad)) {
                    ReportManager.trackExposure(ad, false)
                }
                val typeRange = TypeRange(ExposeMode.STRICT, 1000, 50)
                val exposeParams = IegAdReporter.ExposeParams()
                exposeParams.sceneId = builder.sceneId
                exposeParams.sceneType = builder.sceneType
                MADReportManager.reportExposeWithDefaults(ad, typeRange)
                // 额外埋点
                AttaReportManager.reportAtta("expo", ad)
            } else {
                // The loose path pauses playback before it reports.
                onPlayPaused()
                MADReportManager.reportExposeWithDefaults(ad, TypeRange(ExposeMode.LOOSE, 0, 1))
                AttaReportManager.reportAtta("wideExpo", ad)
            }
        }
    }

    override fun handleRewardReadClick(view: View, code: Int) {
        CoreLog.debug(getLogTag(), "handleRewardReadClick")
        // Only the first click is reported. AMS ads also get an AMS click report, but for wx-jump
        // ads only after the jump has happened.
        if (!clickReported) {
            clickReported = true
            adInfo?.let {
                val extraMap = mutableMapOf<String, Any?>()
                extraMap["channel_type"] =
                    builder.adConfig?.playerState?.getString("channel_type", "")
                MADReportManager.reportWithOptions(it, "click", scene = 0)
            }
            adInfo?.let { ad ->
                if (isAMSAd(ad)) {
                    if (!builder.isWxJumpAd() || wxJumped) {
                        MADReportManager.reportClickWithDefaults(ad)
                    }
                }
            }
        }
    }

    /**
     * Sends the load stage (start, success or fail) as the cause of a landing_page action.
     */
    fun handleRewardReadLoad(loadState: String) {
        CoreLog.debug(
            getLogTag(), "handleRewardReadLoad ".plus(
                loadState
            )
        )
        adInfo?.let {
            MADReportManager.reportActionWithDefaults(it, "landing_page", adActionCause = loadState)
        }
    }

    /**
     * Must run after maskView is inflated; the button starts a click or closes the ad, while close
     * and cancel always finish the ad.
     */
    fun initMaskViews() {
        maskView?.let { mask ->
            maskBg = mask.findViewById(R.id.tme_ad_view_wx_mask_bg)
            maskGoldImage = mask.findViewById(R.id.tme_ad_view_wx_mask_gold_image)
            maskGoldText = mask.findViewById(R.id.tme_ad_view_wx_mask_gold_text)
            maskText = mask.findViewById(R.id.tme_ad_view_wx_mask_text)
            maskBtn = mask.findViewById(R.id.tme_ad_view_wx_mask_btn)
            maskCancel = mask.findViewById(R.id.tme_ad_view_wx_mask_cancel)
            maskClose = mask.findViewById(R.id.tme_ad_view_wx_mask_close)
            maskHand = mask.findViewById(R.id.tme_ad_view_wx_mask_hand)
            maskBtn?.setOnClickListener {
                onMaskBtnClick(it)
            }
            maskClose?.setOnClickListener {
                onMaskCloseClick(it)
            }
            maskCancel?.setOnClickListener {
                onMaskCancelClick(it)
            }
        }
    }

    /**
     * The first show inflates the mask, wires it, adds it full screen to rootLayout and sets the
     * opening text with the full configured reward time. This needs a non-null rootLayout context.
     * The top bar is hidden while the mask is shown.
     */
    fun showWxMaskInternal(isShow: Boolean) {
        if (isShow) {
            if (maskView == null) {
                builder.rootLayout?.context?.let {
                    maskView = LayoutInflater.from(builder.activity).inflate(R.layout.tme_ad_view_wx_mask, null)
                    initMaskViews()
                    builder.rootLayout?.addView(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setWxMaskText(
                        false, adInfo?.ui?.landingpageRewardTime
                    )
                }
            }
            setTopBarVisible(false)
        } else {
            maskView?.let { ViewUtils2.removeSelf(it) }
            setTopBarVisible(true)
        }
    }

    /**
     * Entering sends loose and strict exposures plus both atta events, then pauses and signals the
     * end card. Leaving sets wxJumped, hides the mask and ticks at once so progress moves again,
     * then sends the AMS strict exposure through the Tangram action trigger and a one-time loose
     * exposure.
     */
    fun switchWxJumpMode(inWxJumpMode: Boolean) {
        if (inWxJumpMode) {
            showWxMaskInternal(true)
        } else {
            wxJumped = true
            showWxMaskInternal(false)
            onPlayTick()
        }
        val extraMap = mutableMapOf<String, Any?>()
        extraMap["channel_type"] = builder.adConfig?.playerState?.getString("channel_type", "")
        extraMap["useActivityProxy"] = true
        // The entries of report_extra_map are copied over the base keys, so a matching key in it
        // replaces channel_type or useActivityProxy.
        builder.adConfig?.playerState?.get<HashMap<String, Any?>>("report_extra_map")?.let { extra ->
            for (item in extra.entries) {
                extraMap[item.key] = item.value
            }
        }
        if (inWxJumpMode) {
            builder.adInfo?.let { ad ->
                MADReportManager.reportExposeWithDefaults(ad, TypeRange(ExposeMode.LOOSE, 1000, 50))
                MADReportManager.reportExposeWithDefaults(ad, TypeRange(ExposeMode.STRICT, 1000, 50))
                AttaReportManager.reportAtta("wideExpo", ad)
                AttaReportManager.reportAtta("expo", ad)
            }
            onPlayPaused()
            builder.rewardListener?.onEndCardShown()
        } else {
            builder.adInfo?.let { ad ->
                try {
                    val params = TangramAdActionParams()
                    params.setRenderPosition(ad.feedExpPos ?: 0)
                    val adActionTrigger = TangramAdManager.getInstance().getAdActionTrigger()
                    val amsSdkExt = ad.amsSdkExt
                    val posId = ad.base?.posId
                    // The context comes from TmeAdSdk.appContext, then from AppUtils2.application,
                    // then from ActivityThread.currentApplication by reflection, which is cached
                    // into AppUtils2. A failure throws IllegalStateException, which the outer
                    // catch logs; only the Tangram report is skipped, not the loose exposure.
                    val context: Context = if (TmeAdSdk.appContext == null) {
                        try {
                            if (AppUtils2.application != null) {
                                AppUtils2.application!!
                            } else {
                                val method = Class.forName("android.app.ActivityThread")
                                    .getDeclaredMethod("currentApplication")
                                method.isAccessible = true
                                val application = method.invoke(null)
                                StringBuilder("getContext from invoke ").append(application)
                                AppUtils2.application = application as Application
                                application
                            }
                        } catch (e: Throwable) {
                            throw IllegalStateException("sdk not init. context is null")
                        }
                    } else {
                        TmeAdSdk.appContext!!
                    }
                    adActionTrigger.onExposure(amsSdkExt, posId, View(context), 0L, params)
                    CoreLog.info(getLogTag(), "ams严口径曝光通过ams sdk上报结束")
                } catch (e: Throwable) {
                    CoreLog.error(getLogTag(), "ams严口径曝光通过ams sdk上报失败", e)
                }
                MADReportManager.reportExposeOnceWithDefaults(ad, TypeRange(ExposeMode.LOOSE, 1000, 50))
            }
        }
    }

    fun loadLandingPage(url: String) {
        CoreLog.info(getLogTag(), "[adMaterialId] is ${adInfo?.ui?.adMaterialId}")
        // An empty url returns before anything is scheduled, so 2001 is never posted and the page
        // never counts as loaded.
        if (url.length == 0) {
            CoreLog.warn(getLogTag(), "[isRewardReadMode] url is null")
            return
        }
        rewardReadingExpoTime = adInfo?.ui?.rewardReadingExpoTime ?: 5000L
        if (mode == "singleMode" || mode == "multiGradientMode") {
            // ui.duration is in seconds; 0 falls back to rewardTime, and rewardTime is capped at
            // the duration. For example, a duration of 10 with rewardTime 15000 gives 10000 for
            // both; a missing duration with rewardTime 15000 gives 15000 for both.
            var duration = (adInfo?.ui?.duration ?: 0) * 1000
            if (duration == 0) {
                duration = rewardTime
            }
            videoDurationMs = duration
            rewardTime = Math.min(duration, rewardTime)
            topViewDelegate?.setTotalDuration(videoDurationMs)
        }
        val ad = adInfo
        // AMS ads try the AMS web view first; a false or null result falls back to the TME web
        // view.
        if (ad != null && isAMSAd(ad)) {
            loadAmsWebView(ValueCallback<Boolean> { result ->
                if (result != true) {
                    initAndLoadTMERewardWebView(url)
                }
            }, url)
        } else {
            initAndLoadTMERewardWebView(url)
        }
        // Fallback: when the delay ends, 2001 marks the page loaded even if progress never reached
        // 99, and ReadHandler's pageLoaded check keeps this from running twice.
        messageHandler.sendEmptyMessageDelayed(2001, rewardReadingExpoTime)
        val extraMap = mutableMapOf<String, Any?>()
        extraMap["channel_type"] = builder.adConfig?.playerState?.getString("channel_type", "")
        adInfo?.let {
            MADReportManager.reportActionWithDefaults(it, "show", adActionCause = "show_success")
        }
    }

    /**
     * Looks up the web view again, shows it and attaches the touch and client hooks; the start
     * stage is reported before loadUrl.
     */
    private fun initAndLoadTMERewardWebView(url: String) {
        CoreLog.info(getLogTag(), "initAndLoadTMERewardWebView")
        webView = builder.findView(R.id.tme_ad_read_web_view)
        webView?.visibility = View.VISIBLE
        webView?.setOnTouchListener(touchListener)
        configureWebView(webViewClient, chromeClient, webView)
        handleRewardReadLoad("landing_page_load_start")
        webView?.loadUrl(url)
    }

    private fun onMaskBtnClick(view: View) {
        // Once finished, the button, which then reads as a reward claim, closes the ad. Otherwise
        // it starts the click with the browse time and registers rewardCallback for the return
        // trip.
        if (finished) {
            finishAd(true)
        } else {
            if (landingPageRewardTime == null) {
                landingPageRewardTime = adInfo?.ui?.landingpageRewardTime?.toLong()
            }
            adInfo?.let {
                val extraMap = mutableMapOf<String, Any?>()
                extraMap["channel_type"] = builder.adConfig?.playerState?.getString("channel_type", "")
                extraMap["useActivityProxy"] = builder.adConfig?.isCompleted ?: false
                builder.adConfig?.playerState?.get<HashMap<String, Any?>>("report_extra_map")?.let { extra ->
                    for (item in extra.entries) {
                        extraMap[item.key] = item.value
                    }
                }
                LandingPageRecordUtil.jumpCallback = rewardCallback
                AdClickHandler.handleClick(
                    builder.activity,
                    adInfo = it,
                    clickExtra = MADReportManager.buildExtraJson(extraMap),
                    isAutoClick = false,
                    sourceId = builder.getSourceId(),
                    extraParams = hashMapOf<String, Any>("WXCanvasRewardBrowserTime" to (landingPageRewardTime?.toInt() ?: 0))
                )
            }
        }
    }

    /**
     * Three states. When left equals the full configured time, it shows the opening prompt with a
     * pulsing hand, and this wins even if isReward is true. When isReward is true, it shows the
     * gold reward state. Otherwise it shows the remaining time, so left 8000 displays 8 seconds. A
     * null left changes nothing.
     */
    fun setWxMaskText(isReward: Boolean, left: Int?) {
        CoreLog.info(getLogTag(), "setWxMaskText left:$left reward:$isReward")
        if (left == null) {
            return
        }
        if (left == adInfo?.ui?.landingpageRewardTime) {
            maskBg?.setBackgroundResource(R.drawable.tme_ad_wx_mask_text_bg)
            maskGoldImage?.visibility = View.INVISIBLE
            maskGoldText?.visibility = View.INVISIBLE
            maskCancel?.visibility = View.VISIBLE
            maskText?.visibility = View.VISIBLE
            maskHand?.visibility = View.VISIBLE
            maskText.setColorText("去微信浏览", (left / 1000).toString() + "秒", Color.parseColor("#F57200"), "\n立即拿奖励")
            maskHand?.let {
                // Scale from 1 to 1.2 and alpha from 1 to 0.5, 500 ms each, reversing forever and
                // played together; started only once while handAnimating is false.
                if (!handAnimating) {
                    CoreLog.info(getLogTag(), "开始maskHandImg动画")
                    val scaleX = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1.2f)
                    val scaleY = ObjectAnimator.ofFloat(it, "scaleY", 1f, 1.2f)
                    scaleX.setDuration(500)
                    scaleY.setDuration(500)
                    scaleX.repeatCount = ObjectAnimator.INFINITE
                    scaleY.repeatCount = ObjectAnimator.INFINITE
                    scaleX.repeatMode = ObjectAnimator.REVERSE
                    scaleY.repeatMode = ObjectAnimator.REVERSE
                    val alpha = ObjectAnimator.ofFloat(it, "alpha", 1f, 0.5f)
                    alpha.duration = 500
                    alpha.repeatCount = ObjectAnimator.INFINITE
                    alpha.repeatMode = ObjectAnimator.REVERSE
                    handAnimatorSet = AnimatorSet().apply {
                        playTogether(scaleX, scaleY, alpha)
                    }
                    handAnimatorSet?.start()
                    handAnimating = true
                }
            }
        } else if (isReward) {
            maskBg?.setBackgroundResource(R.drawable.tme_ad_wx_mask_bg)
            maskGoldImage?.visibility = View.VISIBLE
            maskGoldText?.visibility = View.VISIBLE
            maskText?.visibility = View.INVISIBLE
            maskCancel?.visibility = View.GONE
            maskBtn?.text = "领取奖励"
            maskHand?.visibility = View.INVISIBLE
            stopHandAnimation()
        } else {
            maskBg?.setBackgroundResource(R.drawable.tme_ad_wx_mask_text_bg)
            maskCancel?.visibility = View.VISIBLE
            maskText?.visibility = View.VISIBLE
            maskText.setColorText(
                "浏览时间不足\n去微信再浏览", (left / 1000).toString() + "秒", Color.parseColor("#F57200"), "拿奖励"
            )
            maskHand?.visibility = View.INVISIBLE
            maskBtn?.text = "继续去微信浏览"
            stopHandAnimation()
        }
    }

    // 在 prefix 与 suffix 之间插入以 color 着色的 highlight 文本
    private fun TextView?.setColorText(prefix: String, highlight: String, color: Int, suffix: String) {
        // A null receiver makes the call a no-op, so callers can pass unset mask fields.
        if (this == null) {
            return
        }
        try {
            val spannable = SpannableStringBuilder()
            spannable.append(prefix)
            // The span covers just the highlight, from the prefix length to the length after
            // appending it; with EXCLUSIVE_EXCLUSIVE, the suffix appended afterward stays
            // uncolored.
            val start = spannable.length
            spannable.append(highlight)
            val end = spannable.length
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.append(suffix)
            text = spannable
        } catch (e: Exception) {
            CoreLog.error(getLogTag(), "setColorText error", e)
        }
    }

    /**
     * Cancels the set and puts scale and alpha back to 1 so the hand is not left mid-pulse;
     * repeated calls return early.
     */
    fun stopHandAnimation() {
        if (!handAnimating) {
            return
        }
        CoreLog.info(getLogTag(), "停止maskHandImg动画")
        handAnimatorSet?.cancel()
        handAnimatorSet = null
        maskHand?.scaleX = 1f
        maskHand?.scaleY = 1f
        maskHand?.alpha = 1f
        handAnimating = false
    }

    /**
     * Close and cancel both end the ad at once, whatever the reading progress.
     */
    private fun onMaskCloseClick(view: View) {
        finishAd(true)
    }

    private fun onMaskCancelClick(view: View) {
        finishAd(true)
    }

    /**
     * The base handleMessage runs first for every message, and the logic is read through logicRef,
     * returning if that yields null. On 2001, pageLoaded is set before onPlayTick because
     * onPlayTick returns early without it, then the strict exposure follows; the pageLoaded check
     * makes this run only once.
     */
    class ReadHandler(
        rewardReadMode: RewardLandingLogic, looper: Looper
    ) : SingleModeRewardAd.ProgressHandler(rewardReadMode, looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val logic = logicRef.get() ?: return
            val readLogic = logic as RewardLandingLogic
            if (msg.what == 2001 && !readLogic.pageLoaded) {
                readLogic.pageLoaded = true
                readLogic.onPlayTick()
                readLogic.handleRewardReadExpo(true)
            }
        }
    }
}
