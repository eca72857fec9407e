/*
 * Runs a reward ad screen where a video sits in a resizable container above a web landing page,
 * all inside a vertical scroller. onStart works out the video's target height (finalHeight), then
 * initViews inflates the stubs, moves the views into place, wires the scroll and touch listeners
 * and loads the page. onPlayTick expands the container from rewardLogic.lastProgress to
 * finalHeight once playback reaches durationSec; an ad click, a touch or video completion shrinks
 * it to zero and moves the video into a small floating window. The flags isFloating,
 * floatingClosed and animating, plus expandState (set to 0, 1 or 2 here), decide which transitions
 * can still run; onResume must bind floatingWindow before showFloatingView can place the video.
 */
package com.norratra.ad.reward4

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.concurrent.postToView
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward2.ExtraCardDelegate
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.util.ViewUtils2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.reward.widget.ConsecutiveScrollerLayout
import com.norratra.adsdk.R
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 嵌套滚动视频单样式（即落地页高级样式，嵌套样式，纵向滚动拖拽样式）
 */
@SuppressLint("ClickableViewAccessibility")
class NestedScrollMode(
    rewardLogic: RewardAdController,
    adInfo: AdInfo?,
) : WebRewardLogic(rewardLogic, adInfo) {

    /**
     * 视频容器
     */
    private var videoContainer: FrameLayout? = null
    /** 嵌套容器 */
    private var nestedContainer: ConstraintLayout? = null
    /** 滚动控制View */
    private var scrollerLayout: ConsecutiveScrollerLayout? = null
    /** 是否显示了浮动窗口 */
    private var isFloating = false
    /** 是否已点击浮窗关闭按钮 */
    private var floatingClosed = false
    /** 是否正在执行动画 */
    private var animating = false
    /**
     * 浮动窗口容器
     */
    private var floatingWindow: ConstraintLayout? = null
    /**
     * 浮动窗口关闭视图
     */
    private var floatingCloseView: ImageView? = null
    /**
     * 视频最终高度（容器高度）
     */
    private var finalHeight: Float = 0f
    /** 滚动触摸记录Y，用来判断滚动方向 */
    private var touchStartY = 0
    /** 广告logo视图 */
    private var adLogoView: TextView? = null
    /** 浮动窗口占位视图 */
    private var floatingStubView: View? = null
    /** 横版视频宽高比 */
    private var landRatio: Int = 1777
    /** 竖版视频宽高比 */
    private var portRatio: Int = 563
    /**
     * 上报控制位
     */
    private var reportEnabled = true

    override fun getLogTag(): String {
        return "RewardAd_SingleMode_NestedScroll"
    }

    /**
     * super.onStart runs first, and finalHeight is set before initViews so the listeners wired
     * there read the material-based value; configured ratios may then replace it.
     */
    override fun onStart() {
        initialized = true
        super.onStart()
        /** 设置最终高度 */
        finalHeight = (adInfo?.ui?.let {
            it.adMaterialHeight?.run {
                val screenWidth = ScreenUtils2.getScreenWidth(rewardLogic.activity)
                val imageWidth = it.adMaterialWidth ?: screenWidth
                // Scales the material to screen width and keeps its aspect: screen width 1080 with
                // a 720x1280 material gives 1080 / (720/1280) = 1920. With no material height the
                // default is 1080 px; with no material width the result equals the material
                // height.
                val calculateHeight = screenWidth / (imageWidth.toDouble() / this)
                calculateHeight.roundToInt()
            }
        } ?: 1080).toFloat()
        renderType = 1
        initViews()
        // Ratios are width over height in thousandths. A value other than the default replaces the
        // height with minWidth / (ratio/1000); for example landRatio 2000 with minWidth 1080 gives
        // 540. Missing or unparseable strings fall back to the defaults, which keeps the
        // material-based height.
        landRatio = adInfo?.ui?.rewardLandVideoRadio?.toIntOrNull() ?: 1777
        portRatio = adInfo?.ui?.rewardPortVideoRadio?.toIntOrNull() ?: 563
        if (isLandscapeVideo()) {
            if (landRatio != 1777) {
                finalHeight =
                    rewardLogic.minWidth / (landRatio.toFloat() / 1000f)
            }
        } else {
            if (portRatio != 563) {
                finalHeight =
                    rewardLogic.minWidth / (portRatio.toFloat() / 1000f)
            }
        }
        // With a zero threshold the container is set to finalHeight at once and the web content is
        // hidden; the first onPlayTick then meets its threshold straight away.
        if (durationSec == 0) {
            collapseToFloating()
        }
        initReqNextDialog()
    }

    /**
     * 设置各个view
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        // The stub is inflated only while it still has a parent. Inflating detaches it, so a later
        // call skips inflation but still finds the inflated views.
        val viewStubLayout =
            rewardLogic.findView(R.id.tme_ad_nested_view_stub) as ViewStub?
        viewStubLayout?.let {
            if (it.parent != null) {
                it.inflate()
            }
        }
        nestedContainer = rewardLogic.findView(R.id.tme_ad_nested_container)
        videoContainer = rewardLogic.findView(R.id.tme_ad_nested_video_container)
        scrollerLayout = rewardLogic.findView(R.id.tme_ad_nested_scroll_view)
        videoView = rewardLogic.findView(R.id.tme_ad_video_view)
        videoView?.let {
            val posId = adInfo?.posId
            it.posId = posId
            CoreLog.i("VideoView", "setPosIdInfo, $posId")
        }
        // The video container is moved only when the stub existed. It must be detached first,
        // because Android's addView throws for a child that already has a parent.
        if (null != viewStubLayout) {
            // 先将视频容器从原父布局移除，再加入嵌套容器
            videoContainer?.let { ViewUtils2.removeSelf(it) }
            nestedContainer?.addView(videoContainer,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                })
        }
        setupVideoStyle()
        //初始化图片奖励容器
        val stub =
            rewardLogic.findView(R.id.tme_ad_image_reward_view_stub) as ViewStub?
        if (null != stub) {
            // The image reward container is moved into the nested holder only on this first
            // inflation, using the same detach-then-add order.
            if (stub.parent != null) {
                stub.inflate()
                val nestedImageRewardContainer: FrameLayout =
                    rewardLogic.findView(R.id.tme_ad_nested_image_reward_container)
                val imageRewardContainer: FrameLayout =
                    rewardLogic.findView(R.id.tme_ad_image_reward_container)
                ViewUtils2.removeSelf(imageRewardContainer)
                nestedImageRewardContainer.addView(imageRewardContainer)
            }
        }

        // Runs on every vertical scroll change and does three things in order: shrinks the
        // container on downward scroll, hands the scroll target over once scrolling settles, and
        // switches the floating window when scrollY crosses finalHeight.
        scrollerLayout?.setOnVerticalScrollChangeListener { view, scrollY, oldScrollY, scrollState ->
            val diff = scrollY - oldScrollY
            /** 向下滚动 */
            if (diff > 0) {
                val layoutParams = nestedContainer?.layoutParams as ViewGroup.LayoutParams
                val currentHeight = layoutParams.height
                // Shrinks by the scroll delta but stops at finalHeight. With height 1600,
                // finalHeight 900 and diff 800, the result 800 is raised to 900. Growth is not
                // handled here.
                if (currentHeight > finalHeight) {
                    val finalValue = currentHeight - diff
                    layoutParams.height = if (finalValue < finalHeight) {
                        finalHeight.toInt()
                    } else {
                        finalValue
                    }
                    nestedContainer?.layoutParams = layoutParams
                }
            }

            // scrollState 0 is taken as settled. The direction comes from how far the container
            // moved on screen since touchStartY was recorded, and moves under touchSlop are
            // ignored.
            if (scrollState == 0) {

                /** 更新Y */
                val location = IntArray(2)
                nestedContainer?.getLocationOnScreen(location)
                val dh = location[1] - touchStartY
                if (abs(dh) >= touchSlop) {
                    /** 向上滚动 */
                    if (dh < 0) {
                        /** 向上触摸滚动，让网页 */
                        if (scrollY < finalHeight) {
                            // webContentView is passed to the scroller when present; otherwise
                            // webView is passed.
                            webContentView?.let { con ->
                                scrollerLayout?.a(con)
                            } ?: scrollerLayout?.a(webView)
                        }

                        // The first upward pull counts as a click. reportClickOnce sets
                        // clickReported, an extra click event is then sent, and reportEnabled is
                        // cleared so onVideoComplete skips its expose report.
                        if (!clickReported) {
                            reportClickOnce()
                            if (adInfo != null) {
                                val reportAd = adInfo!!
                                val extraMap = LinkedHashMap<String, String?>()
                                extraMap["channel_type"] =
                                    rewardLogic.adConfig?.playerState?.getString("channel_type", "")
                                val reportExtraJson = MADReportManager.buildExtraJson(extraMap)
                                MADReportManager.reportWithOptions(reportAd, "click", action = 14, clickPos = 5)
                            }
                            // 上报 click
                            reportEnabled = false
                        }
                    } else { /** 向下触摸滚动，让视频 */
                        // A downward pull that settles above finalHeight passes the nested
                        // container to the scroller instead.
                        if (scrollY < finalHeight) {
                            scrollerLayout?.a(nestedContainer)
                        }
                    }
                }
            }

            /** 当新位置大于 finalHeight时，显示浮动窗口 */
            if (isFinished || floatingClosed || animating) {
                return@setOnVerticalScrollChangeListener
            }
            // Toggling happens only while the container is shown and nothing is finished, closed
            // or animating. Comparing with isFloating means each crossing runs a single switch:
            // scrollY 950 with finalHeight 900 floats the video, and going back to 850 restores
            // it.
            if (nestedContainer?.visibility != View.GONE) {
                val expectShowFloating = scrollY >= finalHeight
                if (isFloating == expectShowFloating) {
                    return@setOnVerticalScrollChangeListener
                }
                isFloating = expectShowFloating
                if (isFloating) {
                    showFloatingView()
                    // The posted step sets the container to exactly finalHeight, whatever height
                    // the delta clamp above left it at.
                    nestedContainer?.let { container ->
                        container.postToView {
                            val layoutParams = nestedContainer?.layoutParams as ViewGroup.LayoutParams
                            CoreLog.d("RewardAd_SingleMode_NestedScroll",
                                "showFloatingWindow, height = ${layoutParams.height}")
                            if (layoutParams.height != finalHeight.toInt()) {
                                layoutParams.height = finalHeight.toInt()
                                nestedContainer?.layoutParams = layoutParams
                            }
                        }
                    }
                } else {
                    restoreVideoView()
                }
            }
        }

        adLogoView = rewardLogic.findView(R.id.tme_ad_tv_ad_logo)
        adLogoView?.let {
            // Uses the ad's own icon text when present, otherwise the fixed label.
            it.text = adInfo?.ui?.iconText ?: "广告"
        }
        // Gives the logo a background with 2 dp rounded corners in black at alpha 77 of 255.
        val radius = ScreenUtils2.dpToPx(rewardLogic.activity, 2f).toFloat()
        val out = ShapeDrawable(
            RoundRectShape(
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
                null, null)
        )
        out.paint.color = Color.BLACK
        out.paint.alpha = 77
        adLogoView?.background = out

        /** 按下时记录容器在屏幕上的Y坐标 */
        nestedContainer?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val location = IntArray(2)
                nestedContainer?.getLocationOnScreen(location)
                // Only the down position is kept, for the settle check in the scroll listener;
                // returning false leaves the event for other handlers.
                touchStartY = location[1]
            }
            false
        }
        val landingPage = adInfo?.landingPage?.landingPage ?: ""
        // AMS ads go through loadAmsWebView first, and the landing page loads only when the
        // callback does not report true, so a null result still loads it.
        if (adInfo != null && adInfo!!.isAMSAd()) {
            loadAmsWebView(ValueCallback<Boolean> { isError ->
                if (isError != true) {
                    loadLandingPage(landingPage)
                }
            }, landingPage)
        } else {
            loadLandingPage(landingPage)
        }
    }

    /**
     * 播放进度的处理
     */
    override fun onPlayTick() {
        // progress is a whole percent: 15000 ms played of 30000 gives 50. When the duration is 0,
        // progress and remainingTime keep their previous values.
        playedTime = getPlayPosition()
        if (videoDurationMs > 0) {
            progress = (playedTime * 100 / videoDurationMs).toInt()
            remainingTime = videoDurationMs - playedTime
        }
        updateProgress()
        videoView?.let {
            if (it.playing) {
                // The tick message is queued again after 500 ms only while the video is playing.
                messageHandler.sendEmptyMessageDelayed(
                    2000,
                    500L
                )
            }
        }
        /** 动画未开始，且未开始展示落地页，但动画需要展示了 */
        if ((nestedContainer?.visibility != View.GONE) &&
            !animating &&
            playedTime >= durationSec * 1000L
        ) {
            // durationSec is converted to ms here. startVideoAnimator checks expandState, so
            // repeated ticks past the threshold start the animation once.
            startVideoAnimator()
        }
    }

    /**
     * 向滚动容器添加web容器视图
     */
    override fun addWebContentToScroll() {
        // The web content is added hidden; setContentVisible(true) shows it on expand or on click.
        val lp = ConsecutiveScrollerLayout.c(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webContentView?.visibility = View.GONE
        scrollerLayout?.addView(webContentView, lp)
    }

    /**
     * 加载落地页
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadLandingPage(landingPage: String) {
        try {
            // The web view is found and configured before the URL check, so its clients are set
            // even when no page is loaded; any throwable is logged rather than passed on.
            webView = rewardLogic.findView(R.id.tme_ad_web_view)
            configureWebView(webViewClient, chromeClient, webView)
            if (landingPage.isEmpty()) {
                CoreLog.w("RewardAd_SingleMode_NestedScroll", "initWebView, landing page url is empty!")
                return
            }
            webView?.loadUrl(landingPage)
            webView?.setOnTouchListener(touchListener)
        } catch (th: Throwable) {
            CoreLog.printErrStackTrace("RewardAd_SingleMode_NestedScroll", "initWebView error: ", th)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The floating stub is inflated only while floatingWindow is unbound; the lookups below
        // bind the views again on every resume.
        if (floatingWindow == null) {
            // 初始化浮动窗口
            val floatingViewStubLayout =
                rewardLogic.findView(R.id.tme_ad_floating_window_view_stub) as ViewStub?
            floatingViewStubLayout?.let {
                if (it.parent != null) {
                    floatingStubView = it.inflate()
                }
            }
        }
        floatingWindow = rewardLogic.findView(R.id.tme_ad_floating_window)
        floatingWindow = rewardLogic.findView(R.id.tme_ad_floating_window)
        floatingCloseView =
            rewardLogic.findView(R.id.tme_ad_iv_floating_close) as ImageView?
        floatingCloseView?.setOnClickListener {
            // After a close, floatingClosed stops showFloatingView from floating the video again.
            // In expandState 2 the window is only made invisible; otherwise the video goes back to
            // its container.
            floatingClosed = true
            CoreLog.d("RewardAd_SingleMode_NestedScroll", "close floating window")
            if (expandState == 2) {
                floatingWindow?.visibility = View.INVISIBLE
            } else {
                videoView?.let { ViewUtils2.removeSelf(it) }
                restoreVideoView()
            }
        }
    }

    /**
     * Detaches the video from its current parent, hides the floating window and adds the video
     * back at finalHeight height, centred in videoContainer, or to nestedContainer when no video
     * container was found.
     */
    private fun restoreVideoView() {
        videoView?.let { ViewUtils2.removeSelf(it) }
        videoView?.visibility = View.VISIBLE
        if (videoContainer != null) {
            floatingWindow?.visibility = View.GONE
            videoContainer?.addView(
                videoView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    finalHeight.toInt()).apply {
                    gravity = Gravity.CENTER
                })
        } else {
            floatingWindow?.visibility = View.GONE
            nestedContainer?.addView(
                videoView,
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    finalHeight.toInt()))
        }
    }

    /**
     * Returns early after finish or close. Otherwise it detaches the video and puts it in the
     * floating window at 142x80 dp for landscape or 80x142 dp for portrait, constrained to all
     * four edges of the window so it sits centred.
     */
    private fun showFloatingView() {
        if (isFinished) {
            return
        }
        if (floatingClosed) {
            CoreLog.d("RewardAd_SingleMode_NestedScroll", "already clicked close floating window, return")
            return
        }
        videoView?.let { ViewUtils2.removeSelf(it) }
        videoView?.visibility = View.VISIBLE
        // 视频在浮动窗口内居中
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = R.id.tme_ad_floating_window
            topToTop = R.id.tme_ad_floating_window
            endToEnd = R.id.tme_ad_floating_window
            bottomToBottom = R.id.tme_ad_floating_window
            if (isLandscapeVideo()) {
                width = ScreenUtils2.dpToPx(rewardLogic.activity, 142f).toInt()
                height = ScreenUtils2.dpToPx(rewardLogic.activity, 80f).toInt()
            } else {
                width = ScreenUtils2.dpToPx(rewardLogic.activity, 80f).toInt()
                height = ScreenUtils2.dpToPx(rewardLogic.activity, 142f).toInt()
            }
        }
        floatingWindow?.visibility = View.VISIBLE
        videoView?.apply {
            floatingWindow?.addView(this, layoutParams)
        }
        // The video was added last and would draw on top, so the close button and logo are raised
        // above it.
        floatingCloseView?.bringToFront()
        adLogoView?.bringToFront()
    }

    /**
     * Runs only from expandState 0 and sets it to 1, so it fires once until the state is changed
     * elsewhere. It reports an expose, then animates the container height from lastProgress to
     * finalHeight over one second.
     */
    private fun startVideoAnimator() {
        if (expandState != 0) {
            return
        }
        expandState = 1
        CoreLog.d("RewardAd_SingleMode_NestedScroll", "start video animator, " +
                "deviceHeight= ${rewardLogic.lastProgress}, finalHeight = $finalHeight")
        if (adInfo != null) {
            val reportAd = adInfo!!
            val extraMap = LinkedHashMap<String, String?>()
            extraMap["channel_type"] =
                rewardLogic.adConfig?.playerState?.getString("channel_type", "")
            val reportExtraJson = MADReportManager.buildExtraJson(extraMap)
            MADReportManager.reportExposeWithDefaults(reportAd, TypeRange(ExposeMode.STRICT, 0, 50), actionPos = 13)
        }
        val fromHeight = rewardLogic.lastProgress.toFloat()
        ValueAnimator.ofFloat(fromHeight, finalHeight).apply {
            addUpdateListener {
                val layoutParams = nestedContainer?.layoutParams as ViewGroup.LayoutParams
                layoutParams.height = (it.animatedValue as Float).toInt()
                nestedContainer?.layoutParams = layoutParams
                // Portrait videos follow the container height as it changes; landscape videos keep
                // their layout height.
                if (!isLandscapeVideo()) {
                    val videoParams = videoView?.layoutParams as ViewGroup.LayoutParams
                    videoParams.height = (it.animatedValue as Float).toInt()
                    videoView?.layoutParams = videoParams
                }
            }
            // animating blocks the scroll listener's floating switch while the animation runs.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }
            })
            duration = 1000L
            start()
        }
        // The web content is shown and the extra and mid cards are hidden as soon as the animation
        // starts, not when it ends.
        setContentVisible(true)
        // 停止动画
        extraCardDelegate?.hideExtraRewardCard()
        // 隐藏中插卡片
        midcardDelegate?.let { del ->
            CoreLog.i("RewardAd_MidcardDelegate", "hideMidcard")
            del.minCardContainer?.visibility = View.GONE
        }
    }

    override fun onVideoComplete(shouldShowLanding: Boolean) {
        super.onVideoComplete(shouldShowLanding)
        // floatingClosed is set before the shrink, so the showFloatingView call at the end of the
        // shrink returns early and the video stays hidden. The expose report is sent only if no
        // earlier click cleared reportEnabled.
        floatingWindow?.visibility = View.GONE
        floatingClosed = true
        if (reportEnabled) {
            if (adInfo != null) {
                val reportAd = adInfo!!
                val extraMap = LinkedHashMap<String, String?>()
                extraMap["channel_type"] =
                    rewardLogic.adConfig?.playerState?.getString("channel_type", "")
                val reportExtraJson = MADReportManager.buildExtraJson(extraMap)
                MADReportManager.reportExposeWithDefaults(reportAd, TypeRange(ExposeMode.STRICT, 0, 50), actionPos = 16)
            }
        }
        // Shrinks starting from finalHeight, not from the container's current height.
        startShrinkAnimation(finalHeight)
    }

    override fun handleTouchAction(view: View, touchType: Int) {
        // touchType 2 is ignored. Other touches jump straight to expandState 2 with no animation:
        // the container is hidden, the video floats and the click is reported once.
        if (touchType == 2) {
            return
        }
        if (nestedContainer?.visibility == View.GONE || isFinished) {
            return
        }
        expandState = 2
        reportEnabled = false
        nestedContainer?.visibility = View.GONE
        scrollerLayout?.a(view)
        showFloatingView()
        isFloating = true
        // 上报 click
        reportClickOnce()
    }

    /**
     * Returns early if expandState is already 2, then sets it to 2. The animation runs the
     * container height down to 0 over one second.
     */
    private fun startShrinkAnimation(height: Float) {
        if (expandState == 2) {
            CoreLog.d("RewardAd_SingleMode_NestedScroll", "startShrinkAnimation, already in full screen state, return")
            return
        }
        expandState = 2
        rewardLogic.corporateImageView?.visibility = View.GONE
        ValueAnimator.ofFloat(height, 0f).apply {
            addUpdateListener {
                val layoutParams = nestedContainer?.layoutParams as ViewGroup.LayoutParams
                layoutParams.height = (it.animatedValue as Float).toInt()
                nestedContainer?.layoutParams = layoutParams
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    animating = true
                    // Vertical scrolling is turned off while the height animates and turned back
                    // on at the end, before the video and container are hidden.
                    scrollerLayout?.setCanScrollVertically(false)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    try {
                        animating = false
                        scrollerLayout?.setCanScrollVertically(true)
                        videoView?.visibility = View.GONE
                        nestedContainer?.visibility = View.GONE
                        showFloatingView()
                    } catch (e: Exception) {
                        // A failure while finishing the animation is logged and not passed on.
                        CoreLog.printErrStackTrace("RewardAd_SingleMode_NestedScroll", "anim error ", e)
                    }
                }
            })
            duration = 1000L
            start()
        }
    }

    override fun isFullScreenMode(): Boolean {
        return false
    }

    private fun setContentVisible(visible: Boolean) {
        // Switches webContentView when it exists; webView is switched only when webContentView is
        // null.
        webContentView?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        } ?: run {
            webView?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置最终高度，并隐藏网页内容
     */
    private fun collapseToFloating() {
        // The height change goes through postToView on the container, while the content is hidden
        // right away.
        nestedContainer?.let { container ->
            container.postToView {
                val layoutParams = nestedContainer?.layoutParams as ViewGroup.LayoutParams
                layoutParams.height = finalHeight.toInt()
                nestedContainer?.layoutParams = layoutParams
            }
        }
        setContentVisible(false)
    }

    private fun restoreDeviceHeight() {
        val layoutParams = nestedContainer?.layoutParams as ViewGroup.LayoutParams
        // Sets the container height back to rewardLogic.lastProgress, the same starting height the
        // expand animation uses.
        layoutParams.height = rewardLogic.lastProgress
        nestedContainer?.layoutParams = layoutParams
    }

    override fun resetUI() {
        super.resetUI()
        CoreLog.d("RewardAd_SingleMode_NestedScroll", "resetUI, finalVideoHeight = $finalHeight")
        // Returns the layout to its starting state: web view hidden and web content detached,
        // container visible at lastProgress, and the video back in its container.
        webView?.visibility = View.GONE
        webContentView?.let {
            ViewUtils2.removeSelf(it)
        }
        nestedContainer?.visibility = View.VISIBLE
        val layoutParams = nestedContainer?.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = rewardLogic.lastProgress
        nestedContainer?.layoutParams = layoutParams
        restoreVideoView()
    }

    override fun updateTouchY() {
        val location = IntArray(2)
        // Records the container's on-screen Y the same way the down handler does, for callers
        // outside this class.
        nestedContainer?.getLocationOnScreen(location)
        touchStartY = location[1]
    }

    override fun setupVideoStyle() {
        super.setupVideoStyle()
        // Portrait videos also get the container set back to lastProgress after the base styling.
        if (!isLandscapeVideo()) {
            nestedContainer?.let { container ->
                container.postToView {
                    restoreDeviceHeight()
                }
            }
        }
    }

    fun reportClickOnce() {
        // clickReported makes this run once. AMS ads additionally get a default click report and a
        // landing page expose.
        if (clickReported) {
            return
        }
        clickReported = true
        if (adInfo != null) {
            val reportAd = adInfo!!
            val extraMap = LinkedHashMap<String, String?>()
            extraMap["channel_type"] =
                rewardLogic.adConfig?.playerState?.getString("channel_type", "")
            val reportExtraJson = MADReportManager.buildExtraJson(extraMap)
            MADReportManager.reportWithOptions(reportAd, "click", action = 15)
        }
        if (adInfo != null && adInfo!!.isAMSAd()) {
            MADReportManager.reportClickWithDefaults(adInfo!!)
            MADReportManager.reportLandingPageExpose(adInfo!!, "102")
        }
    }

    override fun handleAdClick(downX: Int, downY: Int, validTouch: Boolean) {
        // Hides the extra and mid cards, shows the web content, then shrinks starting from the
        // container's measured height, or from lastProgress when the container is missing.
        super.handleAdClick(downX, downY, validTouch)
        extraCardDelegate?.hideExtraRewardCard()
        // 隐藏中插卡片
        midcardDelegate?.let { del ->
            CoreLog.i("RewardAd_MidcardDelegate", "hideMidcard")
            del.minCardContainer?.visibility = View.GONE
        }
        if (adInfo != null) {
            setContentVisible(true)
            startShrinkAnimation(nestedContainer?.height?.toFloat()
                ?: rewardLogic.lastProgress.toFloat())
        }
    }

    override fun supportsExtraCard(): Boolean {
        return true
    }

    /**
     * 初始化额外卡片
     */
    override fun initExtraDelegate() {
        // Only singleMode creates the delegate; in other modes it stays unset, so the
        // hideExtraRewardCard calls do nothing.
        if (modeType == "singleMode") {
            extraCardDelegate = ExtraCardDelegate(rewardLogic, adInfo, this)
        }
    }
}
