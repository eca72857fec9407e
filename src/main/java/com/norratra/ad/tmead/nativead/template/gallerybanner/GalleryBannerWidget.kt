/*
 * Shows a horizontally scrolling row of ad banner cards under a header view, and turns scroll,
 * window-visibility and video-playback events into listener callbacks and media-manager calls. A
 * main-thread Handler drives two delayed actions: the auto-advance to the next card and a pause of
 * all media shortly after the widget stops being visible. Scroll callbacks from the RecyclerView
 * update shared state (scroll state, accumulated scroll offset, cached exposed range), and
 * handleBannerExpose, handleVideo and handleItem1PxScroll read that state to report exposure,
 * start or stop videos and report item scrolls. When the cards cannot all fit in the container, an
 * over-scroll controller and a growing empty view are added at the right edge. Construction runs
 * initData before initView, so listeners are registered before any view can fire events.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.scrolladapter.RecyclerViewWrapper
import com.norratra.ad.util.BitmapUtils2
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerRecyclerView
import com.norratra.ad.gallerybanner.FallbackGalleryBannerMediaPlayerSupport
import com.norratra.ad.gallerybanner.GalleryBannerAdapter
import com.norratra.ad.gallerybanner.GalleryBannerInteractiveReporter
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.gallerybanner.GalleryBannerUtils
import com.norratra.ad.overscroll.OverScrollController
import com.norratra.ad.overscroll.OverScrollControllerImpl
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.color.ColorParser
import com.norratra.ad.http.StringLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.exposure.ExposeRatioUtil
import com.norratra.ad.annotation.KeepAnnotation
import kotlin.math.abs

@SuppressLint("ViewConstructor")
@KeepAnnotation
open class GalleryBannerWidget(private var config: GalleryBannerWidgetConfig) : RelativeLayout(config.context) {

    companion object {
        private const val MSG_AUTO_SCROLL = 1001
        private const val MSG_PAUSE_WHEN_WINDOW_INVISIBLE = 1002
        private const val TAG = "GalleryBannerWidget"
    }

    /**
     * Value of recyclerViewScrollX at the last onItemScroll report; handleItem1PxScroll compares
     * against it to skip unchanged offsets and to tell the scroll direction.
     */
    var cacheRecyclerViewDx: Int = 0
    /**
     * Banner index that handleVideo last handed to the media manager as the first playable item;
     * reset to -1 on focus or visibility changes, and scrollToNext adds the start-margin offset
     * only while it is 0.
     */
    var firstPlayItem: Int = 0
    var headerView: View? = null
    var lastPlayItem: Int = 0
    /**
     * Set when an auto-scroll fires while the list is not idle, so that the next idle state change
     * performs the deferred scroll.
     */
    private var needAutoScroll: Boolean = false
    var overScrollEmptyView: View? = null
    var recyclerView: RecyclerView? = null
    /**
     * Running sum of every horizontal dx from onScrolled, used as the current scroll offset.
     */
    var recyclerViewScrollX: Int = 0
    /**
     * Last RecyclerView scroll state (0 idle, 1 dragging, 2 settling); video handling, item-scroll
     * reports and auto-scroll all wait for 0.
     */
    var recyclerViewState: Int = 0
    var windowVisible: Boolean = false

    @Volatile
    var canPlay: Boolean = config.bannerInfo.autoPlay ?: true
    /**
     * Largest over-scroll drag width seen during the current drag (state 3), read when the
     * controller returns to state 0 to decide whether the drag was long enough.
     */
    var lastBackOffset: Int = -1
    /**
     * Scroll-state history with the newest state at index 0; isFlingScroll reads only the first
     * three entries.
     */
    val stateCacheList: ArrayList<Int> = ArrayList()
    /**
     * Banner range last sent to onExposeBanner, kept so the listener only hears about changes and
     * reused by handleVideo as the playable range.
     */
    var cacheFirstExposeBannerPosition: Int = -1
    var cacheLastExposeBannerPosition: Int = -1
    /**
     * Range reported as the previous one in the next onItemScroll call; -1 means no range has been
     * recorded yet.
     */
    var cacheScrollFirstPosition: Int = -1
    var cacheScrollLastPosition: Int = -1
    /**
     * Pixel step for one auto-scroll, computed on first use in scrollToNext and then kept; -1
     * means not yet computed.
     */
    private var scrollWidth: Int = -1
    var globalSetting: GalleryBannerSetting = GalleryBannerSetting(config.bannerInfo.autoPlay ?: true)

    /**
     * The literals 1001 and 1002 match MSG_AUTO_SCROLL and MSG_PAUSE_WHEN_WINDOW_INVISIBLE.
     */
    private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            if (what == 1001) {
                scrollToNext(recyclerView)
            } else if (what == 1002) {
                // The pause message is sent 100 ms after detach or hide, so a widget that is shown
                // again within that window (which also removes the message) keeps its media
                // playing.
                if (windowVisible) {
                    log("pauseWhenWindowInvisible, 已经可见了，不需要再暂停")
                    return
                }
                log("pauseWhenWindowInvisible, window不可见，暂停所有视频")
                globalSetting.mediaManager.pause()
            }
        }
    }

    init {
        initData()
        initView()
    }

    /**
     * Returns true, false, or null when the history cannot be classified; handleItem1PxScroll does
     * nothing for null. Only histories whose newest state is idle are considered.
     */
    private fun isFlingScroll(): Boolean? {
        try {
            if (stateCacheList.size < 2) {
                log("isFlingScroll, size < 2")
                return null
            }
            val firstState = stateCacheList[0]
            if (firstState != 0) {
                log("isFlingScroll, not idle state")
                return null
            }
            if (stateCacheList.size == 2) {
                // The newest state is already known to be 0, so this is true unless the previous
                // state was settling: [0, 1] gives true, [0, 2] gives false.
                return stateCacheList[0] != 0 || stateCacheList[1] != 2
            }
            val newestState = stateCacheList[0]
            val previousState = stateCacheList[1]
            val oldestState = stateCacheList[2]
            // Index 0 is newest, so this is dragging, then settling, then idle.
            if (oldestState == 1 && previousState == 2 && newestState == 0) {
                log("isFlingScroll, is fling, 1 > 2 > 0")
                return true
            }
            if (oldestState == 0 && previousState == 1 && newestState == 0) {
                log("isFlingScroll, is fling, 0 > 1 > 0")
                return true
            }
            log("isFlingScroll, not match：" + oldestState + " " + previousState + " " + newestState)
            return null
        } catch (th: Throwable) {
            logE("isFlingScroll error", th)
            return null
        }
    }

    /**
     * Returns false when all cards plus their gaps fit inside the container width. Example in
     * pixels: width 1080, card 300, gap 20, 3 cards, start margin 40 gives 320*3+40-20 = 980,
     * which is below 1080, so no over-scroll view is needed.
     */
    private fun needOverScrollView(): Boolean {
        val containerWidth = config.tmeTemplateParams.containerWidth
        val recyclerViewMarginStart = GalleryBannerUtils.dp2px(config.getCustomView(globalSetting).recyclerViewMarginStartDp)
        val adHolderWidth = getAdHolderWidth().toFloat()
        if (containerWidth > (GalleryBannerUtils.dp2px(config.getCustomView(globalSetting).itemDecorationDp) + adHolderWidth) * config.bannerInfo.childInfo.size + recyclerViewMarginStart - GalleryBannerUtils.dp2px(config.getCustomView(globalSetting).itemDecorationDp)) {
            log("initOverScroll，当前可以展示所有卡片，不需要添加越界回弹组件")
            return false
        }
        return true
    }

    /**
     * Does nothing if an auto-scroll is already pending, auto-scroll is disabled (interval 0 or
     * less), or the banner is a video banner, whose advance comes from playback completion
     * instead.
     */
    private fun resumeAutoScroll() {
        if (mainHandler.hasMessages(1001)) {
            return
        }
        val autoScrollMills = config.bannerInfo.autoScrollMills
        if (autoScrollMills <= 0 || config.bannerInfo.isVideoBanner()) {
            return
        }
        mainHandler.sendEmptyMessageDelayed(1001, autoScrollMills.toLong())
    }

    open fun addViewAboveOfRecyclerView(config: GalleryBannerWidgetConfig) {
    }

    open fun addViewBelowOfRecyclerView(config: GalleryBannerWidgetConfig) {
    }

    /**
     * The RecyclerView is assigned before this is called from initRecyclerView, so clipChildren is
     * applied to the real list.
     */
    open fun createAdapter(context: Context, config: GalleryBannerWidgetConfig, needOverScroll: Boolean): GalleryBannerAdapter {
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            recyclerView.clipChildren = false
        }
        return GalleryBannerAdapter(context, config, needOverScroll, globalSetting)
    }

    /**
     * Card height is a fixed fraction of the container height; for a 400 px container this gives
     * 347 px.
     */
    fun getAdHolderHeight(): Int {
        return (config.tmeTemplateParams.containerHeight * 0.8675).toInt()
    }

    fun getAdHolderWidth(): Int {
        // Width follows from the height and the ratio: 0.5611 * 347 = 194.7, truncated to 194 px.
        return (getCardWidthHeightRatio() * getAdHolderHeight().toFloat()).toInt()
    }

    open fun getCardWidthHeightRatio(): Float {
        return 0.5611f
    }

    /**
     * Called for each onScrolled event; exposure is rechecked without touching video playback,
     * which handleVideo only changes once the list is idle.
     */
    open fun handleOnScrolled(dx: Int) {
        recyclerViewScrollX += dx
        handleBannerExpose(false)
    }

    fun isVisibleItem(position: Int): Boolean {
        return globalSetting.mediaManager.isVisibleItem(position)
    }

    /**
     * Removing the pending pause keeps a quick detach and reattach from stopping playback.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log("onAttachedToWindow")
        windowVisible = true
        config.listenerWrapper.onExposeWidget()
        resumeAutoScroll()
        handleBannerExpose()
        mainHandler.removeMessages(1002)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        log("onDetachedFromWindow")
        windowVisible = false
        mainHandler.removeMessages(1001)
        // Auto-scroll stops at once, while the media pause is delayed by 100 ms.
        mainHandler.sendEmptyMessageDelayed(1002, 100L)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        log("onWindowFocusChanged:$hasWindowFocus")
        // Clearing the played range makes handleBannerExpose, through handleVideo, record it again
        // from the current exposure.
        firstPlayItem = -1
        lastPlayItem = -1
        handleBannerExpose()
    }

    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        log("onWindowVisibilityChanged:$visibility")
        lastPlayItem = -1
        firstPlayItem = -1
        // Visibility 0 is View.VISIBLE; any other value is treated like a detach.
        if (visibility != 0) {
            windowVisible = false
            mainHandler.removeMessages(1001)
            mainHandler.sendEmptyMessageDelayed(1002, 100L)
        } else {
            windowVisible = true
            mainHandler.removeMessages(1002)
            resumeAutoScroll()
            handleBannerExpose()
        }
    }

    /**
     * canPlay is cleared and auto-scroll stops; resume sets it again and restarts media and
     * auto-scroll.
     */
    open fun pause() {
        canPlay = false
        log("pause")
        globalSetting.mediaManager.pause()
        mainHandler.removeMessages(1001)
    }

    /**
     * Clears listeners, media, pending messages and the stored over-scroll theme; any failure is
     * logged, and the steps after it are skipped.
     */
    open fun release() {
        log("release")
        try {
            config.listenerWrapper.clearAll()
            globalSetting.mediaManager.release()
            mainHandler.removeMessages(1001)
            mainHandler.removeMessages(1002)
            globalSetting.params.overScrollItemView = null
            globalSetting.params.overScrollTextColor = null
            globalSetting.params.overScrollArrowDrawable = null
            globalSetting.params.overScrollBackgroundColor = null
        } catch (th: Throwable) {
            logE("release error", th)
        }
    }

    open fun resume() {
        canPlay = true
        log("resume")
        globalSetting.mediaManager.resume()
        resumeAutoScroll()
    }

    /**
     * Colors and drawables are applied only to the default header and over-scroll item
     * implementations. The three over-scroll values are always stored at the end, so passing null
     * clears a previously stored value.
     */
    open fun updateTheme(
        titleColor: Int?,
        adMarkColor: Int?,
        adCloseViewDrawable: Drawable? = null,
        overScrollTextColor: Int?,
        overScrollBackgroundColor: Int?,
        overScrollArrowDrawable: Drawable? = null
    ) {
        try {
            val headerView = this.headerView
            if (headerView is GalleryBannerCustomViewDefaultImpl.Companion.HeaderView) {
                if (titleColor != null) {
                    headerView.updateTitleColor(titleColor)
                }
                if (adMarkColor != null) {
                    headerView.updateAdMarkColor(adMarkColor)
                }
                if (adCloseViewDrawable != null) {
                    headerView.updateCloseViewDrawable(adCloseViewDrawable)
                }
            }
            if (overScrollBackgroundColor != null) {
                overScrollEmptyView?.setBackgroundColor(overScrollBackgroundColor)
            }
            val overScrollItemView = globalSetting.params.overScrollItemView
            if (overScrollItemView is GalleryBannerCustomViewDefaultImpl.Companion.OverScrollItemView) {
                if (overScrollTextColor != null) {
                    overScrollItemView.updateTextColor(overScrollTextColor)
                }
                if (overScrollBackgroundColor != null) {
                    overScrollItemView.updateBackgroundColor(overScrollBackgroundColor)
                }
                if (overScrollArrowDrawable != null) {
                    overScrollItemView.updateArrowDrawable(overScrollArrowDrawable)
                }
            }
            globalSetting.params.overScrollTextColor = overScrollTextColor
            globalSetting.params.overScrollBackgroundColor = overScrollBackgroundColor
            globalSetting.params.overScrollArrowDrawable = overScrollArrowDrawable
        } catch (th: Throwable) {
            logE("updateTheme error", th)
        }
    }

    /**
     * Turns the visible adapter range into banner indexes, reports it when it changes, and then
     * optionally updates video playback.
     */
    private fun handleBannerExpose(checkVideo: Boolean = true) {
        val linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        if (linearLayoutManager == null) {
            log("handleBannerExpose, linearLayoutManager is null")
            return
        }
        var findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        var findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        val findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        if (findFirstVisibleItemPosition < 0) {
            log("handleBannerExpose, position invalid")
            return
        }
        // A partly visible edge card counts only if at least 50% of it shows; otherwise the edge
        // falls back to the first fully visible position. Position 0 is exempt.
        if (findFirstVisibleItemPosition != findFirstCompletelyVisibleItemPosition && findFirstVisibleItemPosition != 0 && !visibleThan50Percent(linearLayoutManager, findFirstVisibleItemPosition)) {
            findFirstVisibleItemPosition = findFirstCompletelyVisibleItemPosition
        }
        // The same rule applies at the right edge, except for the last adapter position:
        // childInfo.size + 1 with the over-scroll item, childInfo.size without it.
        if (findLastVisibleItemPosition != findLastCompletelyVisibleItemPosition && findLastVisibleItemPosition != (if (needOverScrollView()) config.bannerInfo.childInfo.size + 1 else config.bannerInfo.childInfo.size) && !visibleThan50Percent(linearLayoutManager, findLastVisibleItemPosition)) {
            findLastVisibleItemPosition = findLastCompletelyVisibleItemPosition
        }
        // Adapter positions are one ahead of banner indexes; the trailing over-scroll item is excluded.
        var hasOverScrollItem = true
        var firstPosition = findFirstVisibleItemPosition - 1
        if (!needOverScrollView() || findLastVisibleItemPosition != config.bannerInfo.childInfo.size + 1) {
            hasOverScrollItem = false
        }
        // Example with 5 banners and an over-scroll item: visible positions 0 to 6 become banner
        // indexes 0 to 4, since 0 - 1 is clamped to 0 and 6 - 2 = 4.
        if (hasOverScrollItem) {
            findLastVisibleItemPosition -= 2
        } else {
            findLastVisibleItemPosition--
        }
        if (firstPosition < 0) {
            firstPosition = 0
        }
        if (firstPosition != cacheFirstExposeBannerPosition || cacheLastExposeBannerPosition != findLastVisibleItemPosition) {
            cacheFirstExposeBannerPosition = firstPosition
            cacheLastExposeBannerPosition = findLastVisibleItemPosition
            config.listenerWrapper.onExposeBanner(firstPosition, findLastVisibleItemPosition)
        }
        if (checkVideo) {
            handleVideo()
        }
    }

    /**
     * Sends onItemScroll with the previous and the current banner ranges once a scroll ends idle
     * at a new offset; the index mapping matches handleBannerExpose but without the 50% edge
     * trimming.
     */
    private fun handleItem1PxScroll(scrollFromFling: Boolean?) {
        val hasOverScrollItem: Boolean
        if (scrollFromFling == null) {
            return
        }
        if (recyclerViewScrollX == cacheRecyclerViewDx) {
            log("handleItem1PxScroll, same dx")
            return
        }
        if (recyclerViewState != 0) {
            log("handleItem1PxScroll, not idle state")
            return
        }
        val linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        if (linearLayoutManager == null) {
            log("handleItem1PxScroll, linearLayoutManager is null")
            return
        }
        val findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        var findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        if (findFirstVisibleItemPosition < 0) {
            log("handleItem1PxScroll, firstVisibleItem invalid:$findFirstVisibleItemPosition")
            return
        }
        var firstPosition = findFirstVisibleItemPosition - 1
        hasOverScrollItem = !(!needOverScrollView() || findLastVisibleItemPosition != config.bannerInfo.childInfo.size + 1)
        if (hasOverScrollItem) {
            findLastVisibleItemPosition -= 2
        } else {
            findLastVisibleItemPosition--
        }
        if (firstPosition < 0) {
            firstPosition = 0
        }
        // On the first report the previous range equals the current one.
        if (cacheScrollFirstPosition == -1) {
            cacheScrollFirstPosition = firstPosition
        }
        if (cacheScrollLastPosition == -1) {
            cacheScrollLastPosition = findLastVisibleItemPosition
        }
        // A larger offset than at the last report means the content moved toward the right-hand
        // items.
        val scrollToRight = recyclerViewScrollX > cacheRecyclerViewDx
        cacheRecyclerViewDx = recyclerViewScrollX
        config.listenerWrapper.onItemScroll(scrollFromFling, scrollToRight, cacheScrollFirstPosition, cacheScrollLastPosition, firstPosition, findLastVisibleItemPosition)
        cacheScrollFirstPosition = firstPosition
        cacheScrollLastPosition = findLastVisibleItemPosition
        log("handleItem1PxScroll, 手动:" + scrollFromFling + ", 向右:" + scrollToRight + ", bf:" + cacheScrollFirstPosition + ", bl:" + cacheScrollLastPosition + "f:" + firstPosition + ", l:" + findLastVisibleItemPosition)
    }

    /**
     * Plays only once the list is idle, using the range cached by handleBannerExpose, and records
     * it as the played range; non-video banners are left alone.
     */
    private fun handleVideo() {
        if (recyclerViewState != 0) {
            log("handleVideo, recyclerViewState not idle:$recyclerViewState")
            return
        }
        log("handleVideo, 可播放的view位置：" + cacheFirstExposeBannerPosition + " ," + cacheLastExposeBannerPosition)
        if (config.bannerInfo.isVideoBanner()) {
            log("handleVideo, 处理视频播放")
            globalSetting.mediaManager.handleVideo(cacheFirstExposeBannerPosition, cacheLastExposeBannerPosition)
            firstPlayItem = cacheFirstExposeBannerPosition
            lastPlayItem = cacheLastExposeBannerPosition
            return
        }
        log("handleVideo, 不是视频，忽略")
    }

    /**
     * Optionally adds the interactive reporter first, then an internal listener that forwards
     * close and banner clicks to the media manager for reporting; the other callbacks are left
     * empty.
     */
    private fun initData() {
        if (config.isReportAmsInteractive()) {
            config.listenerWrapper.addListener(GalleryBannerInteractiveReporter(config.bannerInfo))
        } else {
            log("initData, 未设置ams的交互上报")
        }
        config.listenerWrapper.addListener(object : GalleryBannerListener {
            override fun onClickClose() {
                log("videoAdReport, onClickClose")
                globalSetting.mediaManager.reportOnClose()
            }

            override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
            }

            override fun onExposeWidget() {
            }

            override fun onPlayedBanner(position: Int) {
            }

            override fun onClickBanner(position: Int) {
                log("videoAdReport, onClickBanner, position:$position")
                globalSetting.mediaManager.reportOnJumpLandingPage(position)
            }

            override fun onClickWidget() {
            }

            override fun onItemScroll(
                scrollFromFling: Boolean,
                scrollToRight: Boolean,
                lastFirstPosition: Int,
                lastLastPosition: Int,
                firstPosition: Int,
                lastPosition: Int
            ) {
            }

            override fun onOverScroll() {
            }
        })
        log("initData, autoPlay:" + (config.bannerInfo.autoPlay ?: true))
    }

    /**
     * Only set up when the cards overflow the container. It wires an over-scroll controller to the
     * list and adds an empty view whose width follows the drag.
     */
    private fun initOverScroll(recyclerView: RecyclerView) {
        if (!needOverScrollView()) {
            return
        }
        val containerWidthRatio = config.tmeTemplateParams.containerWidth.toFloat() / config.getCustomView(globalSetting).overScrollMaxDistancePx
        val overScrollController: OverScrollController = OverScrollControllerImpl(RecyclerViewWrapper(recyclerView), containerWidthRatio)
        overScrollController.setStateListener { oldState, newState ->
            log("onOverScrollStateChange, oldState:$oldState, newState:$newState")
            // State 0 ends a drag; a long enough drag vibrates and fires onOverScroll. Example on
            // a phone with a 300 px maximum: the drag must reach 60 px, on a tablet 30 px.
            if (newState == 0) {
                val isTablet = BitmapUtils2.isTablet(context.resources)
                val overScrollMaxDistancePx = config.getCustomView(globalSetting).overScrollMaxDistancePx
                // Tablets need a shorter drag than phones before the over-scroll counts.
                if (isTablet && lastBackOffset < overScrollMaxDistancePx / 10.0f || !isTablet && lastBackOffset < overScrollMaxDistancePx / 5.0f) {
                    log("onOverScrollStateChange，拖动距离过小，忽略。")
                    return@setStateListener
                }
                vibrate()
                config.listenerWrapper.onOverScroll()
            }
        }
        overScrollController.setUpdateListener { state, offset ->
            log("onOverScrollUpdate, state:$state, offset:$offset")
            val emptyView = overScrollEmptyView
            if (emptyView != null) {
                val layoutParams = emptyView.layoutParams as RelativeLayout.LayoutParams
                var width = abs(offset).toInt()
                // During state 3 the widest offset is kept in lastBackOffset, and widths above 2
                // px get one extra pixel. Any other state resets it to 0 so the next drag is
                // measured from scratch.
                if (state == 3) {
                    if (width > 2) {
                        width++
                    }
                    if (width > lastBackOffset) {
                        lastBackOffset = width
                    }
                } else {
                    lastBackOffset = 0
                }
                // Layout is only requested when the width really changes.
                if (layoutParams.width != width) {
                    layoutParams.width = width
                    emptyView.layoutParams = layoutParams
                }
            }
        }
        val view = View(context)
        view.setBackgroundColor(ColorParser.parseColor(config.getCustomView(globalSetting).overScrollBackgroundColor) ?: -1)
        val tmeTemplateParams = config.tmeTemplateParams
        // Starts 1 px wide, with the card-area height; if the params give no height ratio, the
        // same 0.8675 factor as getAdHolderHeight is used.
        val layoutParams = RelativeLayout.LayoutParams(1, (tmeTemplateParams.containerHeight * (tmeTemplateParams.containerHeightRatio ?: 0.8675f)).toInt())
        // RelativeLayout rule 3 is BELOW the header, and rule 11 is ALIGN_PARENT_RIGHT.
        layoutParams.addRule(3, headerView?.id ?: 0)
        layoutParams.addRule(11)
        addView(view, layoutParams)
        overScrollEmptyView = view
    }

    /**
     * Builds the list in a needed order: the layout manager and media callbacks are set before the
     * adapter, and the adapter is created after the recyclerView field is assigned.
     */
    private fun initRecyclerView() {
        val galleryBannerRecyclerView = GalleryBannerRecyclerView(context)
        recyclerView = galleryBannerRecyclerView
        // Orientation 0 is horizontal, not reversed.
        galleryBannerRecyclerView.layoutManager = LinearLayoutManager(context, 0, false)
        globalSetting.mediaManager.mediaPlayerSupport = FallbackGalleryBannerMediaPlayerSupport(config.mMediaPlayerSupport)
        // A video banner advances only when the first played item finishes, because
        // startAutoScroll schedules nothing for video banners.
        globalSetting.mediaManager.playCompleteCallback = ValueCallback { position ->
            if (position == firstPlayItem) {
                scrollToNext(galleryBannerRecyclerView)
            }
        }
        globalSetting.mediaManager.playStartCallback = ValueCallback { position ->
            config.listenerWrapper.onPlayedBanner(position!!)
        }
        galleryBannerRecyclerView.adapter = createAdapter(context, config, needOverScrollView())
        // Every item except the trailing over-scroll item at childInfo.size + 1 gets a right gap
        // of itemDecorationDp.
        galleryBannerRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) != config.bannerInfo.childInfo.size + 1) {
                    outRect.right = GalleryBannerUtils.dp2px(config.getCustomView(globalSetting).itemDecorationDp).toInt()
                }
            }
        })
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Below the header (rule 3) and aligned to the parent bottom (rule 12).
        layoutParams.addRule(3, headerView?.id ?: 0)
        layoutParams.addRule(12)
        addView(galleryBannerRecyclerView, layoutParams)
        // childInfo.size + 2 lets every banner plus the leading and trailing items stay cached.
        galleryBannerRecyclerView.setItemViewCacheSize(config.bannerInfo.childInfo.size + 2)
        startAutoScroll()
        galleryBannerRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The state is recorded before isFlingScroll reads the history, and
                // recyclerViewState is set before handleVideo and handleItem1PxScroll check for
                // idle.
                stateCacheList.add(0, newState)
                val isFlingScroll = isFlingScroll()
                log("onScrollStateChanged, newState:" + newState + ", 是否手动轮播：" + isFlingScroll)
                recyclerViewState = newState
                handleVideo()
                handleItem1PxScroll(isFlingScroll)
                // Performs an auto-scroll that was deferred because the list was moving.
                if (newState == 0 && needAutoScroll) {
                    scrollToNext(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                CardLogger.logWithValue("onScrolled:dx:", dx, TAG)
                handleOnScrolled(dx)
            }
        })
        // Waits 100 ms so that the list has laid out children before the first exposure check.
        postDelayed({ handleBannerExpose() }, 100L)
    }

    /**
     * The header is added and given a generated id before initRecyclerView, since both the list
     * and the over-scroll view are placed below that id. addViewBelowOfRecyclerView runs before
     * the list is added and addViewAboveOfRecyclerView after it.
     */
    private fun initView() {
        addViewBelowOfRecyclerView(config)
        val createHeaderView = config.getCustomView(globalSetting).createHeaderView(
            context,
            config.bannerInfo.title,
            config.bannerInfo.adMark,
            config.bannerInfo.showAdMark == true,
            config.bannerInfo.showClose == true
        ) {
            config.listenerWrapper.onClickClose()
        }
        createHeaderView.setOnClickListener {
            config.listenerWrapper.onClickWidget()
        }
        createHeaderView.id = View.generateViewId()
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(10)
        addView(createHeaderView, layoutParams)
        headerView = createHeaderView
        initRecyclerView()
        addViewAboveOfRecyclerView(config)
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            initOverScroll(recyclerView)
        }
    }

    private fun log(msg: String) {
        CoreLog.info(TAG, msg)
    }

    private fun logE(msg: String, th: Throwable) {
        CoreLog.errorWithThrowable(TAG, msg, th)
    }

    /**
     * Advances by one card plus one gap. While the list is moving, it only marks the scroll as
     * pending. After scrolling it schedules the next auto-scroll.
     */
    private fun scrollToNext(recyclerView: RecyclerView?) {
        if (config.bannerInfo.autoScrollMills <= 0) {
            return
        }
        if (recyclerViewState != 0) {
            needAutoScroll = true
            return
        }
        if (recyclerView == null) {
            return
        }
        needAutoScroll = false
        if (scrollWidth == -1) {
            scrollWidth = getAdHolderWidth() + GalleryBannerUtils.dp2px(config.getCustomView(globalSetting).itemDecorationDp).toInt()
        }
        var scrollDistance = scrollWidth
        // From item 0 the step also covers the start margin minus one gap: with 194 px cards, 16
        // px gaps and a 24 px margin, the step is 210 + 8 = 218 px.
        if (firstPlayItem == 0) {
            log("首个添加header滚动距离")
            scrollDistance = scrollWidth + GalleryBannerUtils.dp2px(config.getCustomView(globalSetting).recyclerViewMarginStartDp - config.getCustomView(globalSetting).itemDecorationDp).toInt()
        }
        recyclerView.smoothScrollBy(scrollDistance, 0)
        startAutoScroll()
    }

    /**
     * Same gating as resumeAutoScroll; an already pending message is kept, not restarted.
     */
    private fun startAutoScroll() {
        val autoScrollMills = config.bannerInfo.autoScrollMills
        log("startAutoScroll， 自动轮播时间：$autoScrollMills")
        if (autoScrollMills <= 0) {
            log("startAutoScroll, 设置了不轮播")
            return
        }
        if (config.bannerInfo.isVideoBanner()) {
            log("startAutoScroll，视频banner，忽略该设置，等视频播放完后自动轮播")
        } else if (!mainHandler.hasMessages(1001)) {
            mainHandler.sendEmptyMessageDelayed(1001, autoScrollMills.toLong())
        }
    }

    private fun vibrate() {
        try {
            // Without the permission no vibration is attempted.
            if (ContextCompat.checkSelfPermission(context, "android.permission.VIBRATE") == PackageManager.PERMISSION_DENIED) {
                return
            }
            val systemService = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE)
            (systemService as Vibrator).vibrate(110L)
        } catch (th: Throwable) {
            logE("vibrate error", th)
        }
    }

    /**
     * A ratio from the custom view takes precedence, and otherwise the shared utility measures it;
     * exactly 50 counts as visible. A position with no view counts as not visible.
     */
    private fun visibleThan50Percent(linearLayoutManager: LinearLayoutManager, position: Int): Boolean {
        val findViewByPosition = linearLayoutManager.findViewByPosition(position)
        if (findViewByPosition == null) {
            CoreLog.info(TAG, "visibleThan50Percent, position:$position, view is null")
            return false
        }
        val checkBannerExposeRatio = config.getCustomView(globalSetting).checkBannerExposeRatio(findViewByPosition)
        val exposeRatio = checkBannerExposeRatio ?: ExposeRatioUtil.getExposeRatio(findViewByPosition)
        StringLogger.logConcat("visibleThan50Percent, position:", position, ", exposeRatio:", exposeRatio, TAG)
        return exposeRatio >= 50
    }
}
