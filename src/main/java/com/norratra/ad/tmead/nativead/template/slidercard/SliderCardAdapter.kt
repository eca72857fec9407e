/*
 * Binds slider-card ads into a RecyclerView and drives their video playback. onCreateViewHolder
 * builds a fixed-size card with rounded corners. onBindViewHolder fills it with cover image, video
 * URL, advertiser icon, title, subtitle, ad mark/close views and a voice icon, then registers the
 * holder by position. The layout manager's scroll callbacks move currentPosition, report exposure,
 * pause the card being left and start the new card's video when scrolling stops. A polling task
 * then repeatedly starts the current video or advances to the next card once it completes.
 * release() stops the polling and releases every holder.
 */
package com.norratra.ad.tmead.nativead.template.slidercard

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratra.ad.base.widget.CircleImageView
import com.norratra.ad.concurrent.AsyncPollingWorker
import com.norratra.ad.concurrent.createDelayedTask
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.loader.AdImage
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.exposure.ExposeRatioUtil
import com.norratra.ad.slidercard.SliderCardMediaManager
import com.norratra.ad.slidercard.SliderCardReportManager
import com.norratra.ad.slidercard.SliderCardViewHolder
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.util.DisplayUtil
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ViewUtils2
import com.norratra.adsdk.R

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Receives onItemScrolled and onItemIdle from SliderCardLayoutManager. recyclerView supplies the
 * fling flag for reports, performs auto-advance scrolling, and its parent is used for the
 * visibility check.
 */
class SliderCardAdapter(val widgetConfig: SliderCardWidgetConfig, val recyclerView: SliderCardRecyclerView) : RecyclerView.Adapter<SliderCardViewHolder>(), SliderCardLayoutManager.OnScrollListener {

    /**
     * Shared with every holder. This adapter also writes to it: autoPlayAtBegin in
     * pauseVideo/startVideo, and videoMute from the voice icon and setVideoMute.
     */
    private val sliderCardInfo = widgetConfig.sliderCardInfo

    init {
        CoreLog.i(TAG, "checkVisibility: ${sliderCardInfo.checkVisibility}")
    }

    private val templateParams = widgetConfig.templateParams

    /**
     * Cleared after the first bind of any position. The initial exposure for card 0 is therefore
     * reported only if position 0 is bound first.
     */
    private var firstBind = true

    @Volatile
    private var currentPosition = 0

    @Volatile
    private var scrollTask: AsyncPollingWorker? = null

    @Volatile
    private var released = false

    @Volatile
    private var autoScrolling = false

    /**
     * Maps bound position to holder. Entries are only overwritten or cleared in release(), so a
     * recycled holder can stay registered under its earlier position as well as its new one.
     */
    private val holders = HashMap<Int, SliderCardViewHolder>()

    /**
     * Per-position time of the last video start attempt, shared by onItemIdle and
     * tryPollStartVideo. Example: an idle at t=1000 on position 2 stores 1000, so a poll at t=1300
     * sees a 300 ms gap, which is under 500, and skips.
     */
    private val scrollTimeCache =  ConcurrentHashMap<Int, Long>()

    /**
     * 轮询启动视频的时间，用于防抖
     */
    @Volatile
    private var lastVideoStartTime = 0L

    /**
     * 最近一次点击卡片的时间
     */
    @Volatile
    private var lastClickTime = 0L

    /**
     * 卡片滚动回调
     */
    override fun onItemScrolled(fromPos: Int, toPos: Int) {
        // An unchanged position means no real move, so nothing is reported or paused.
        if (fromPos == toPos) return
        CoreLog.d(TAG, "fromPos:$fromPos, toPos:$toPos")
        // Set before reporting so the polling task already targets the new card.
        currentPosition = toPos
        // Clears the completion flag on the card being left. Otherwise, returning to it later
        // would make autoPlayCurrent advance again straight away instead of replaying.
        holders[fromPos]?.videoComplete = false
        // Records the from/to pair with the report manager before the scroll and exposure reports
        // are sent.
        SliderCardReportManager.recordExposeIndex(fromPos, toPos)
        holders[fromPos]?.reportOnLooseFocus()
        val isFling = recyclerView.isScrollFromFling
        SliderCardReportManager.reportCardScroll(fromPos, toPos, isFling)

        // Requires sliderCardType to be set. This callback is not wrapped in runCatching, so a
        // null here escapes to the caller.
        SliderCardReportManager.reportCardExpose(toPos, sliderCardInfo.sliderCardType!!)

        // Pauses the card scrolled away from and shows its cover image over the paused video.
        runIfNeeded {
            holders[fromPos]?.pause()
            holders[fromPos]?.imageView?.visibility = View.VISIBLE
        }
    }

    /**
     * 卡片滚动停止回调
     */
    override fun onItemIdle(pos: Int) {
        // Scrolling has settled, so any auto-advance is finished and polling autoplay may act
        // again.
        autoScrolling = false

        runIfNeeded {
            val currentTimeMillis = System.currentTimeMillis()
            // Debounces repeated idle events for the same card. A start within 500 ms of the
            // previous start on that position, from either this path or polling, is skipped.
            if (currentTimeMillis - (scrollTimeCache[pos] ?: 0L) < 500) {
                CoreLog.i(TAG, "onItemIdle, skip video start, last start time interval < 500ms")
                return@runIfNeeded
            }
            scrollTimeCache[pos] = System.currentTimeMillis()
            CoreLog.i(TAG, "onItemIdle, start video. position:$pos")

            // Requires autoPlayAtBegin to be non-null. The flag is passed to the holder's start,
            // unlike the polling path, which calls start() with no argument.
            holders[pos]?.start(sliderCardInfo.autoPlayAtBegin!!)
        }
    }

    /**
     * Any exception during binding is caught and logged, so a bad card leaves the holder partly
     * bound rather than crashing the list. The early returns inside runCatching leave
     * onBindViewHolder itself, because the lambda is inline.
     */
    override fun onBindViewHolder(holder: SliderCardViewHolder, position: Int) {
        kotlin.runCatching {
            CoreLog.i(TAG, "onBindViewHolder, position:$position")

            // Example: with 3 items, position 3 exceeds the last index 2 and is rejected. With
            // null data, every position is rejected.
            if (position > (sliderCardInfo.data?.size ?: 0) - 1) {
                CoreLog.e(TAG, "onBindViewHolder error, position:$position bigger than data size:${sliderCardInfo.data?.size}.")
                return
            }
            // Clears whatever the recycled holder showed for its previous card before rebinding.
            holder.reset()

            val sliderCardMaterialInfo = sliderCardInfo.data?.get(position) ?: return
            holder.currentPosition = position

            holders[position] = holder

            // The listener passes no coordinates, so callOnClick skips the close and voice hit
            // tests and reports the click with isIcon true.
            holder.itemView.setOnClickListener { callOnClick(position) }

            // The returned flag says whether this card has a video. updateVoiceIcon uses it to
            // decide if a voice icon is shown.
            val hasVideo = bindVideoInfo(sliderCardMaterialInfo, holder)

            // Must run before bindTitle, because the title's left margin depends on whether the
            // advertiser icon container is visible.
            bindAdvertiserIcon(holder, position)
            bindTitle(holder, position)
            bindSubtitle(sliderCardMaterialInfo, holder)
            bindAdMark(holder)
            updateVoiceIcon(hasVideo, holder)

            // Called on every bind, but only the first call that finds video content and no
            // existing task creates the polling task.
            startScrollTask()

            // Sends the initial exposure for card 0, which no scroll callback would report.
            if (position == 0 && firstBind) {
                SliderCardReportManager.recordExposeIndex(0, 0)
                SliderCardReportManager.reportCardExpose(position, sliderCardInfo.sliderCardType!!)
            }
            firstBind = false
        }.onFailure {
            CoreLog.e(TAG, "onBindViewHolder error", it)
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 when data is null, so the list is empty.
        return (sliderCardInfo.data?.size ?: 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderCardViewHolder {
        // Passing false to inflate leaves attaching to the RecyclerView.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tme_ad_slider_card, parent, false)

        // The outline gives rounded corners, using templateParams.cardRadius or 8 dp when it is
        // unset.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    outline.setRoundRect(0, 0, view.width, view.height, templateParams.cardRadius ?: DisplayUtil.dpToPxFloat(8F))
                }
            }
        }
        // Without clipping, child views such as the video would draw over the rounded corners.
        view.clipToOutline = true

        // Every card gets the fixed pixel size from sliderCardInfo, regardless of the parent's
        // size.
        view.layoutParams = ViewGroup.LayoutParams(sliderCardInfo.cardWidthPx, sliderCardInfo.cardHeightPx)
        return SliderCardViewHolder(sliderCardInfo, templateParams, view)
    }

    /**
     * Polling-path video start. It passes through a chain of checks, and the first one that fails
     * returns silently. Because of the first check, polling never starts a video when
     * checkVisibility is off. In that case videos start only from onItemIdle or startVideo.
     */
    private fun tryPollStartVideo(holder: SliderCardViewHolder, position: Int) {
        if (!sliderCardInfo.checkVisibility) {
            CoreLog.i(TAG, "polling start video, return check false")
            return
        }

        // Global debounce: no polling start within 500 ms of the previous polling start on any
        // card.
        if (System.currentTimeMillis() - lastVideoStartTime < 500) {
            CoreLog.i(TAG, "polling start video, return check lastPollingStartVideoTime:$lastVideoStartTime")
            return
        }

        runIfNeeded {
            val clickInterval = System.currentTimeMillis() - lastClickTime
            // A click in the last second (lastClickTime) suppresses autoplay, so a tap that opened
            // something does not restart the video behind it.
            if (clickInterval < 1000) {
                CoreLog.i(TAG, "polling start video, return check lastClickTime:$lastClickTime")
                return@runIfNeeded
            }

            // The snapshot passed in may be stale if the user scrolled after autoPlayCurrent read
            // currentPosition.
            if (position != currentPosition) {
                CoreLog.i(TAG, "polling start video, return check currentPosition:$currentPosition $position")
                return@runIfNeeded
            }

            val currentTimeMillis = System.currentTimeMillis()
            // Shares the per-card 500 ms window with onItemIdle, so both paths together start a
            // card at most once per window.
            if (currentTimeMillis - (scrollTimeCache[position] ?: 0L) < 500) {
                CoreLog.i(TAG, "polling start video, return check scrollTimeCache:${scrollTimeCache[position]}")
                return@runIfNeeded
            }

            CoreLog.i(TAG, "polling start video, click time interval:$clickInterval")
            scrollTimeCache[position] = System.currentTimeMillis()

            holder.start()

            // Stamped after start so the global debounce above measures from this start.
            lastVideoStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Does nothing when the ad has no video. No task is ever created in that case, so autoplay and
     * auto-advance never run.
     */
    private fun startScrollTask() {
        if (!sliderCardInfo.hasVideo) {
            CoreLog.i(TAG, "startScrollTask fail. no video.")
            return
        } else if (released) {
            CoreLog.i(TAG, "startScrollTask fail, released.")
            return
        } else if (scrollTask == null) {
            // Polls autoPlayCurrent repeatedly, with 100 as the interval argument. startPolling is
            // called before the task is stored in scrollTask.
            val task = createDelayedTask(100, "SlideCard") {
                autoPlayCurrent()
            }
            task.startPolling(null)
            CoreLog.i(TAG, "startScrollTask success.")
            scrollTask = task
        }
    }

    /**
     * One polling tick. It either advances to the next card when the current video has completed,
     * or tries to start it when it is not playing. Nothing happens while released, paused by
     * pauseVideo, without a holder or video URL for the current position, or while an auto scroll
     * is running.
     */
    private fun autoPlayCurrent() {
        if (released) return
        else if (sliderCardInfo.autoPlayAtBegin == false) {
            return
        }

        val position = currentPosition
        val holder = holders[position] ?: return

        val videoUrl = holder.videoUrl
        if (videoUrl.isNullOrEmpty()) return

        if (autoScrolling) return
        else {
            // With checkVisibility on, the exposure check runs on the RecyclerView's parent. If
            // the parent is not a ViewGroup, the result is null, and the `== true` test below
            // treats that like a failed check.
            val checkResult = if (sliderCardInfo.checkVisibility) {
                (recyclerView.parent as? ViewGroup)?.let {
                    ExposeRatioUtil.calculateExposeRatioVertical(it, 1, true, true, true)
                }
            } else {
                true
            }

            if (checkResult == true) {
                // A finished video advances the carousel; a paused or not-yet-started one is
                // offered to tryPollStartVideo.
                if (holder.videoComplete) {
                    runIfNeeded {
                        autoScrollToNext(position)
                    }
                } else if (!holder.isPlaying()) {
                    tryPollStartVideo(holder, position)
                }
            }
        }
    }

    /**
     * Wraps around to the first card. Example: itemCount 3 and position 2 give (2 + 1) % 3 = 0.
     */
    private fun autoScrollToNext(position: Int) {
        autoScrolling = true
        recyclerView.autoScrollToPosition((position + 1) % itemCount)
    }

    /**
     * Stops polling, releases every registered holder and clears the map. A holder registered
     * under two positions is released twice. Failures are logged rather than thrown.
     */
    fun release() {
        kotlin.runCatching {
            CoreLog.i(TAG, "release")
            released = true
            scrollTask?.stopPolling()
            // 清理缓存
            holders.values.forEach {
                it.release()
            }
            holders.clear()
        }.onFailure {
            CoreLog.e(TAG, "release error", it)
        }
    }

    /**
     * 点击卡片，按点击坐标分发到关闭、声音按钮或整卡点击
     */
    fun callOnClick(index: Int, lastX: Float? = null, lastY: Float? = null) {
        runIfNeeded {

            // Elvis binds tighter than &&. The combined ad mark is therefore on only when the
            // template enable flag (default true) holds, uiInfo.enableIconText is 1 and iconText
            // is non-empty. bindAdMark and getClickableArea use the same formula.
            val enableComboAdMark = templateParams.adMarkTextParams?.enable() ?: true && (sliderCardInfo.uiInfo?.enableIconText == 1) && !(sliderCardInfo.uiInfo?.iconText.isNullOrEmpty())

            val enableText = templateParams.closeTextParams?.enable() ?: false

            val enableAdMarkAndCloseContainer = templateParams.adMarkAndCloseContainerParams?.enable() ?: false

            // get 关闭 icon/text
            val closeView = if (enableComboAdMark && enableAdMarkAndCloseContainer) {
                if (enableText) holders[index]?.adMarkText else holders[index]?.adMarkAndCloseContainer
            } else {
                if (enableText) holders[index]?.closeTextView else holders[index]?.closeIconView
            }

            val voiceImageView = holders[index]?.voiceImageView
            // isPointInView yields null when either coordinate is missing, so such clicks never
            // hit close or voice and fall through to the whole-card path.
            if (closeView != null && closeView.isPointInView(lastX, lastY) == true) {
                closeView.callOnClick()
                return@runIfNeeded
            } else if (voiceImageView != null && voiceImageView.isPointInView(lastX, lastY) == true) {
                voiceImageView.callOnClick()
                return@runIfNeeded
            }

            // Pausing also sets autoPlayAtBegin to false, so polling will not restart videos until
            // startVideo is called.
            pauseVideo()

            lastClickTime = System.currentTimeMillis()
            // isIcon is true when the point is inside the card but outside both the advertiser
            // icon and the title. With no coordinates it is true. With only one coordinate, the
            // itemView test yields null, so isIcon is false.
            val isIcon = if (lastX != null || lastY != null) {
                // Every hit test compares against the view's left/top/right/bottom, which are in
                // its parent's coordinates.
                holders[index]?.itemView.isPointInView(lastX, lastY) == true && (holders[index]?.advertiserIconContainer.isPointInView(lastX, lastY) != true) &&
                        (holders[index]?.titleTextView.isPointInView(lastX, lastY) != true)
            } else {
                true
            }
            reportClick(index, recyclerView.context, isIcon)
            SliderCardReportManager.reportCardClick(index)
            CoreLog.i(TAG, "bindTitleView click card:${index + 1}")
        }
    }

    /**
     * Pauses every registered holder, not only the current one.
     */
    fun pauseVideo() {
        runIfNeeded {
            CoreLog.i(TAG, "pauseVideo")
            sliderCardInfo.autoPlayAtBegin = false
            holders.values.forEach { it.pause() }
        }
    }

    /**
     * Re-enables autoplay and starts only the card at currentPosition.
     */
    fun startVideo() {
        runIfNeeded {
            CoreLog.i(TAG, "startVideo")
            sliderCardInfo.autoPlayAtBegin = true
            holders[currentPosition]?.start()
        }
    }

    /**
     * 返回关闭按钮与声音按钮的可点击区域
     */
    fun getClickableArea(): Array<RectF>? {
        // Rectangles come only from the holder stored for position 0, in that card's own
        // coordinates, and are always returned (never null). A missing view leaves its rectangle
        // empty at 0,0,0,0. Index 0 is the close target chosen as in callOnClick; index 1 is the
        // voice icon.
        val enableComboAdMark = templateParams.adMarkTextParams?.enable() ?: true && (sliderCardInfo.uiInfo?.enableIconText == 1) && !(sliderCardInfo.uiInfo?.iconText.isNullOrEmpty())

        val enableText = templateParams.closeTextParams?.enable() ?: false

        val enableAdMarkAndCloseContainer = templateParams.adMarkAndCloseContainerParams?.enable() ?: false

        val closeIconRect = Rect()
        val audioIconRect = Rect()
        if (enableComboAdMark && enableAdMarkAndCloseContainer) {
            if (enableText) {
                holders[0]?.adMarkText?.let { closeIconRect.set(it.left, it.top, it.right, it.bottom) }
            } else {
                holders[0]?.adMarkAndCloseContainer?.let { closeIconRect.set(it.left, it.top, it.right, it.bottom) }
            }
        } else {
            if (enableText) {
                holders[0]?.closeTextView?.let { closeIconRect.set(it.left, it.top, it.right, it.bottom) }
            } else {
                holders[0]?.closeIconView?.let { closeIconRect.set(it.left, it.top, it.right, it.bottom) }
            }
        }

        holders[0]?.voiceImageView?.let { audioIconRect.set(it.left, it.top, it.right, it.bottom) }

        return arrayOf(RectF(closeIconRect), RectF(audioIconRect))
    }

    private fun bindVideoInfo(sliderCardMaterialInfo: SliderCardMaterialInfo, holder: SliderCardViewHolder): Boolean {
        // Requires imageUrl to be non-null. The cover image is loaded for every card, with or
        // without video.
        ImageLoader.display(sliderCardMaterialInfo.imageUrl!!, holder.imageView)
        return if (!sliderCardMaterialInfo.videoUrl.isNullOrEmpty()) {
            holder.videoContainer.visibility = View.VISIBLE
            holder.videoUrl = sliderCardMaterialInfo.videoUrl
            true
        } else {
            // INVISIBLE rather than GONE keeps the video container's space in the layout.
            holder.videoContainer.visibility = View.INVISIBLE
            false
        }
    }

    /**
     * Positions are reported 1-based. Example: index 0 with sumIndex 5 gives realIndex 1 and
     * totalIndex 6. The callback forwards its value to the current card's holder, using 0 when the
     * value is null.
     */
    private fun reportClick(index: Int, context: Context, isIcon: Boolean) {
        val realIndex = index + 1
        val totalIndex = SliderCardReportManager.sumIndex + realIndex
        sliderCardInfo.sliderCardListener?.reportCardClick(
                context,
                totalIndex,
                realIndex,
                recyclerView.isScrollFromFling,
                isIcon,
                sliderCardInfo.sliderCardType != 2,
                {
                    holders[currentPosition]?.realClicked(it ?: 0)
                }
        )
    }

    private fun bindTitle(holder: SliderCardViewHolder, position: Int) {
        val enable = templateParams.titleTextParams?.enable() ?: true
        if (!enable) {
            holder.titleTextView.visibility = View.GONE
            return
        }

        holder.titleTextView.visibility = View.VISIBLE
        // The title comes from shared uiInfo, not per card, so a recycled holder already showing
        // it keeps its earlier layout and styling and is not set up again.
        if (holder.titleTextView.text == buildTitleText()) {
            return
        }

        val icon = holder.advertiserIconContainer
        // 37 dp leaves room for the advertiser icon, which is 18 dp wide at a 13 dp margin by
        // default. With the icon hidden, the title takes the icon's configured left margin or 13
        // dp.
        val marginLeft = if (icon.visibility == View.VISIBLE) DisplayUtil.dpToPx(37F)
        else templateParams.advertiserIconParams?.marginLeft() ?: DisplayUtil.dpToPx(13F)
        holder.titleTextView.layoutParams = createFrameLayoutParams(
                templateParams.titleTextParams, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, marginLeft, 0,
                0, DisplayUtil.dpToPx(12.5F), Gravity.BOTTOM)
        holder.titleTextView.setPadding(templateParams.titleTextParams?.paddingLeft() ?: 0,
                templateParams.titleTextParams?.paddingTop() ?: DisplayUtil.dpToPx(2F),
                templateParams.titleTextParams?.paddingRight() ?: DisplayUtil.dpToPx(2F),
                templateParams.titleTextParams?.paddingBottom() ?: DisplayUtil.dpToPx(2F))
        templateParams.titleTextParams?.backgroundDrawable()?.let {
            holder.titleTextView.background = it
        }
        templateParams.titleTextParams?.alpha()?.let {
            holder.titleTextView.alpha = it.toFloat()
        }
        templateParams.titleTextParams?.typeface()?.let {
            holder.titleTextView.typeface = it
        }
        holder.titleTextView.text = buildTitleText()
        holder.titleTextView.textSize = templateParams.titleTextParams?.textSize() ?: 14F

        // A configured color is used only if Color.parseColor accepts it. A missing or unparsable
        // value falls back to opaque white instead of throwing.
        val textColor =
                if (kotlin.runCatching { Color.parseColor(templateParams.titleTextParams?.textColor()) }
                        .isSuccess) {
                    templateParams.titleTextParams?.textColor() ?: "#FFFFFFFF"
                } else "#FFFFFFFF"
        holder.titleTextView.setTextColor(Color.parseColor(textColor))
        // A title tap is reported with isIcon false for the holder's position at tap time. Unlike
        // a card tap, it does not pause videos. It still sets lastClickTime, which blocks polling
        // starts for one second.
        holder.titleTextView.setOnClickListener {
            lastClickTime = System.currentTimeMillis()
            reportClick(holder.currentPosition, it.context, false)
            CoreLog.i(TAG, "bindTitleView click title")
        }
    }

    private fun bindAdvertiserIcon(holder: SliderCardViewHolder, position: Int) {
        val enable = templateParams.advertiserIconParams?.enable() ?: true
        if (!enable) {
            holder.advertiserIconContainer.visibility = View.GONE
            return
        }

        holder.advertiserIconContainer.visibility = View.VISIBLE
        // The circular image view is created once per holder and reused when the holder is
        // rebound.
        if (holder.advertiserIconImageView == null) {
            holder.advertiserIconContainer.layoutParams = createFrameLayoutParams(
                templateParams.advertiserIconParams, DisplayUtil.dpToPx(18F), DisplayUtil.dpToPx(18F), DisplayUtil.dpToPx(13F), 0, 0, DisplayUtil.dpToPx(14F), Gravity.BOTTOM or Gravity.LEFT)

            val advertiserIconImageView = CircleImageView(holder.advertiserIconContainer.context)
            advertiserIconImageView.setPadding(templateParams.advertiserIconParams?.paddingLeft() ?: 0,
                    templateParams.advertiserIconParams?.paddingTop() ?: 0,
                    templateParams.advertiserIconParams?.paddingRight() ?: 0,
                    templateParams.advertiserIconParams?.paddingBottom() ?: 0)
            templateParams.advertiserIconParams?.backgroundDrawable()?.let {
                advertiserIconImageView.background = it
            }
            templateParams.advertiserIconParams?.alpha()?.let {
                advertiserIconImageView.alpha = it.toFloat()
            }

            holder.advertiserIconContainer.addView(advertiserIconImageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            holder.advertiserIconImageView = advertiserIconImageView
        }

        // A null or blank logo gives an empty URL. Otherwise a locally cached copy is preferred
        // when its file exists, falling back to the remote URL. Only imgUrl is used below.
        val adImage = sliderCardInfo.uiInfo?.corporateLogo?.let {
            if (it.isBlank()) {
                AdImage(-1, -1, "", null, 1)
            } else {
                val cache = FileUtils.getImageCachePath(it)
                AdImage(sliderCardInfo.uiInfo?.adMaterialWidth ?: 0, sliderCardInfo.uiInfo?.adMaterialHeight
                        ?: 0, if (FileUtils.fileExists(cache)) cache else it, null, 1)
            }
        } ?: AdImage(-1, -1, "", null, 1)
        ImageLoader
                .display(
                        adImage.imgUrl,
                        holder.advertiserIconImageView
                )

        // Unlike the title listener, this captures the position at bind time.
        holder.advertiserIconContainer.setOnClickListener {
            lastClickTime = System.currentTimeMillis()
            reportClick(position, it.context, false)
            CoreLog.i(TAG, "bindTitleView click advertiser logo")
        }
    }

    /**
     * Example: name "A" and desc "B" give "A | B". An empty name gives desc, which may be null. A
     * name with no desc gives just the name.
     */
    private fun buildTitleText(): String? {
        return if (!sliderCardInfo.uiInfo?.corporateImageName.isNullOrEmpty() &&
                !sliderCardInfo.uiInfo?.desc.isNullOrEmpty()) {
            "${sliderCardInfo.uiInfo?.corporateImageName} | ${sliderCardInfo.uiInfo?.desc}"
        } else if (sliderCardInfo.uiInfo?.corporateImageName.isNullOrEmpty()) {
            sliderCardInfo.uiInfo?.desc
        } else {
            sliderCardInfo.uiInfo?.corporateImageName
        }
    }

    /**
     * The subtitle is the card's own title. It sits 38 dp from the bottom, above the shared title,
     * and is hidden when disabled or empty.
     */
    private fun bindSubtitle(sliderCardMaterialInfo: SliderCardMaterialInfo, holder: SliderCardViewHolder) {
        val enable = templateParams.subtitleParams?.enable() ?: true
        if (!enable) {
            holder.subTitleTextView.visibility = View.GONE
            return
        }

        val hasSubTitle = !sliderCardMaterialInfo.title.isNullOrEmpty()
        if (hasSubTitle) {
            holder.subTitleTextView.visibility = View.VISIBLE
            holder.subTitleTextView.layoutParams = createFrameLayoutParams(
                templateParams.subtitleParams, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(13F), 0,
                    0, DisplayUtil.dpToPx(38F), Gravity.BOTTOM)
            holder.subTitleTextView.setPadding(templateParams.subtitleParams?.paddingLeft() ?: 0,
                    templateParams.subtitleParams?.paddingTop() ?: DisplayUtil.dpToPx(2F),
                    templateParams.subtitleParams?.paddingRight() ?: DisplayUtil.dpToPx(2F),
                    templateParams.subtitleParams?.paddingBottom() ?: DisplayUtil.dpToPx(2F))
            templateParams.subtitleParams?.backgroundDrawable()?.let {
                holder.subTitleTextView.background = it
            }
            templateParams.subtitleParams?.alpha()?.let {
                holder.subTitleTextView.alpha = it.toFloat()
            }
            templateParams.subtitleParams?.typeface()?.let {
                holder.subTitleTextView.typeface = it
            }
            holder.subTitleTextView.text = sliderCardMaterialInfo.title
            holder.subTitleTextView.textSize = templateParams.subtitleParams?.textSize() ?: 16F

            val textColor =
                    if (kotlin.runCatching { Color.parseColor(templateParams.subtitleParams?.textColor()) }
                            .isSuccess) {
                        templateParams.subtitleParams?.textColor() ?: "#FFFFFFFF"
                    } else "#FFFFFFFF"
            holder.subTitleTextView.setTextColor(Color.parseColor(textColor))
        } else {
            holder.subTitleTextView.visibility = View.GONE
        }
    }

    private fun bindAdMark(holder: SliderCardViewHolder) {
        // Builds, once per holder, the ad mark text, close icon, close text and an optional
        // container, then re-attaches them for this bind. In combined container mode, the ad mark
        // carries the close action. Otherwise the ad mark is a plain label and a separate close
        // text or icon is added.
        val enableComboAdMark = templateParams.adMarkTextParams?.enable() ?: true && (sliderCardInfo.uiInfo?.enableIconText == 1) && !(sliderCardInfo.uiInfo?.iconText.isNullOrEmpty())

        var enableIcon = templateParams.closeIconParams?.enable() ?: false
        var enableText = templateParams.closeTextParams?.enable() ?: false
        // If the template enables neither close style, the icon is the default.
        if (!enableIcon && !enableText) {
            enableIcon = true
        }

        // Close views are allowed only when enableClose is exactly 0. A null uiInfo or a null flag
        // disables them.
        if (sliderCardInfo.uiInfo?.enableClose != 0) {
            enableIcon = false
            enableText = false
        }

        // Nothing to show: the method returns before any view is created or detached.
        if (!enableComboAdMark && !enableIcon && !enableText) {
            return
        }

        val enableAdMarkAndCloseContainer = templateParams.adMarkAndCloseContainerParams?.enable() ?: false

        if (enableComboAdMark && holder.adMarkText == null) {
            val adMarkText = TextView(holder.itemView.context)
            adMarkText.setPadding(templateParams.adMarkTextParams?.paddingLeft() ?: 0,
                    templateParams.adMarkTextParams?.paddingTop() ?: 0,
                    templateParams.adMarkTextParams?.paddingRight() ?: 0,
                    templateParams.adMarkTextParams?.paddingBottom() ?: 0)
            templateParams.adMarkTextParams?.backgroundDrawable()?.let {
                adMarkText.background = it
            }
            templateParams.adMarkTextParams?.alpha()?.let {
                adMarkText.alpha = it.toFloat()
            }
            templateParams.adMarkTextParams?.typeface()?.let {
                adMarkText.typeface = it
            }
            adMarkText.textSize = templateParams.adMarkTextParams?.textSize() ?: 12F
            val textColor =
                    if (kotlin.runCatching { Color.parseColor(templateParams.adMarkTextParams?.textColor()) }
                            .isSuccess) {
                        templateParams.adMarkTextParams?.textColor() ?: "#FFFFFFFF"
                    } else "#FFFFFFFF"
            adMarkText.setTextColor(Color.parseColor(textColor))
            holder.adMarkText = adMarkText
        }

        if (enableIcon && holder.closeIconView == null) {
            val closeIconView = SafeDrawImageView(holder.itemView.context)
            closeIconView.setPadding(templateParams.closeIconParams?.paddingLeft() ?: 0,
                    templateParams.closeIconParams?.paddingTop() ?: 0,
                    templateParams.closeIconParams?.paddingRight() ?: 0,
                    templateParams.closeIconParams?.paddingBottom() ?: 0)
            templateParams.closeIconParams?.backgroundDrawable()?.let {
                closeIconView.background = it
            }
            templateParams.closeIconParams?.alpha()?.let {
                closeIconView.alpha = it.toFloat()
            }
            templateParams.closeIconParams?.scaleType()?.let {
                closeIconView.scaleType = it
            }

            // Uses the template's bitmap, or else decodes the built-in close drawable. A recycled
            // bitmap is skipped and only logged, leaving the icon empty.
            val bitmap = templateParams.closeIconParams?.defaultBitmap() ?: BitmapFactory.decodeResource(TmeAdSdk.getContext().resources, R.drawable.tme_ad_slider_close)
            bitmap?.let {
                if (!it.isRecycled) {
                    closeIconView.setImageBitmap(it)
                } else {
                    CoreLog.w(TAG, "initCloseIcon, set close icon bitmap fail, recycled.")
                }
            }

            holder.closeIconView = closeIconView
        }

        if (enableText && holder.closeTextView == null) {
            val closeTextView = TextView(holder.itemView.context)
            closeTextView.setPadding(templateParams.closeTextParams?.paddingLeft() ?: 0,
                    templateParams.closeTextParams?.paddingTop() ?: 0,
                    templateParams.closeTextParams?.paddingRight() ?: 0,
                    templateParams.closeTextParams?.paddingBottom() ?: 0)
            templateParams.closeTextParams?.backgroundDrawable()?.let {
                closeTextView.background = it
            }
            templateParams.closeTextParams?.alpha()?.let {
                closeTextView.alpha = it.toFloat()
            }
            templateParams.closeTextParams?.typeface()?.let {
                closeTextView.typeface = it
            }
            closeTextView.textSize = templateParams.closeTextParams?.textSize() ?: 12F
            val textColor =
                    if (kotlin.runCatching { Color.parseColor(templateParams.closeTextParams?.textColor()) }
                            .isSuccess) {
                        templateParams.closeTextParams?.textColor() ?: "#FFFFFFFF"
                    } else "#FFFFFFFF"
            closeTextView.setTextColor(Color.parseColor(textColor))

            holder.closeTextView = closeTextView
        }

        if (enableAdMarkAndCloseContainer && holder.adMarkAndCloseContainer == null) {
            val container = LinearLayout(holder.itemView.context)
            container.setPadding(templateParams.adMarkAndCloseContainerParams?.paddingLeft() ?: 0,
                    templateParams.adMarkAndCloseContainerParams?.paddingTop() ?: 0,
                    templateParams.adMarkAndCloseContainerParams?.paddingRight() ?: 0,
                    templateParams.adMarkAndCloseContainerParams?.paddingBottom() ?: 0)
            templateParams.adMarkAndCloseContainerParams?.backgroundDrawable()?.let {
                container.background = it
            }
            // Uses the template's orientation when one is given, otherwise horizontal.
            container.orientation = templateParams.adMarkAndCloseContainerParams?.orientation()?.let {
                if (container.orientation != LinearLayout.VERTICAL && container.orientation != LinearLayout.HORIZONTAL) LinearLayout.HORIZONTAL else it.toInt()
            } ?: LinearLayout.HORIZONTAL
            holder.adMarkAndCloseContainer = container
        }

        // Inside the combined container, children need LinearLayout params. Otherwise views sit
        // directly in the card's FrameLayout. Defaults are 12 dp horizontal and 8.5 dp vertical
        // margins, with the ad mark on the left and close on the right.
        val adMarkParams = if (enableComboAdMark && enableAdMarkAndCloseContainer) createLinearLayoutParams(templateParams.adMarkTextParams, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F),
                DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F), Gravity.LEFT)
        else createFrameLayoutParams(templateParams.adMarkTextParams, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F),
                DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F), Gravity.LEFT)
        val closeTextParams = if (enableComboAdMark && enableAdMarkAndCloseContainer) createLinearLayoutParams(templateParams.closeTextParams, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F),
                DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F), Gravity.RIGHT)
        else createFrameLayoutParams(templateParams.closeTextParams, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F),
                DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F), Gravity.RIGHT)
        val closeIconParams = if (enableComboAdMark && enableAdMarkAndCloseContainer) createLinearLayoutParams(templateParams.closeIconParams, DisplayUtil.dpToPx(14F), DisplayUtil.dpToPx(14F), DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F),
                DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F), Gravity.RIGHT)
        else createFrameLayoutParams(templateParams.closeIconParams, DisplayUtil.dpToPx(14F), DisplayUtil.dpToPx(14F), DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F),
                DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F), Gravity.RIGHT)
        val adMarkAndCloseContainerParams = createFrameLayoutParams(templateParams.adMarkAndCloseContainerParams, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F),
                DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(8.5F), Gravity.LEFT)

        // Both are detached first because Android's addView throws for a view that already has a
        // parent, which happens when a recycled holder is rebound.
        holder.adMarkText?.let { ViewUtils2.removeFromParent(it) }
        holder.adMarkAndCloseContainer?.let { ViewUtils2.removeFromParent(it) }

        if (enableComboAdMark && enableAdMarkAndCloseContainer) {
            if (enableText) {
                // Text mode shows a single label combining iconText and the close word. It takes
                // the container's padding, background, alpha and layout params; the container
                // itself is not attached.
                holder.adMarkText?.let { adMarkText ->
                    adMarkText.setPadding(templateParams.adMarkAndCloseContainerParams?.paddingLeft() ?: 0,
                            templateParams.adMarkAndCloseContainerParams?.paddingTop() ?: 0,
                            templateParams.adMarkAndCloseContainerParams?.paddingRight() ?: 0,
                            templateParams.adMarkAndCloseContainerParams?.paddingBottom() ?: 0)
                    templateParams.adMarkAndCloseContainerParams?.backgroundDrawable()?.let {
                        adMarkText.background = it
                    }
                    templateParams.adMarkAndCloseContainerParams?.alpha()?.let {
                        adMarkText.alpha = it.toFloat()
                    }

                    adMarkText.layoutParams = adMarkAndCloseContainerParams
                    (holder.itemView as FrameLayout).addView(adMarkText)
                    val text = sliderCardInfo.uiInfo?.iconText
                    adMarkText.text = if (!text.isNullOrEmpty()) "$text | 关闭" else "关闭"
                    adMarkText.setOnClickListener {
                        holders[currentPosition]?.reportOnClose()
                        sliderCardInfo.sliderCardListener?.reportCardClose()
                    }
                }
            } else {
                // Icon mode puts the ad mark text and the close icon in the container. A tap
                // anywhere on the container reports close.
                holder.adMarkAndCloseContainer?.let { container ->
                    container.layoutParams = adMarkAndCloseContainerParams
                    holder.adMarkText?.let {
                        container.addView(it, adMarkParams)
                        it.text = sliderCardInfo.uiInfo?.iconText ?: "广告"
                    }
                    // The close icon may still sit in a previous parent, so it is detached before
                    // being added.
                    holder.closeIconView?.let { ViewUtils2.removeFromParent(it) }
                    holder.closeIconView?.let { container.addView(it, closeIconParams) }
                    (holder.itemView as ViewGroup).addView(container)

                    container.setOnClickListener {
                        holders[currentPosition]?.reportOnClose()
                        sliderCardInfo.sliderCardListener?.reportCardClose()
                    }
                }
            }
        } else {
            // Separate mode: a plain ad mark label on the left, then the close view placed by
            // bindCloseViews.
            if (enableComboAdMark && holder.adMarkText != null) {
                holder.adMarkText?.layoutParams = adMarkParams
                (holder.itemView as FrameLayout).addView(holder.adMarkText)
                holder.adMarkText?.text = sliderCardInfo.uiInfo?.iconText ?: "广告"
            }

            bindCloseViews(enableText, holder, closeTextParams, closeIconParams)
        }
    }

    /**
     * 两种形态 关闭：图标or文案
     */
    private fun bindCloseViews(enableText: Boolean, holder: SliderCardViewHolder, closeTextParams: ViewGroup.MarginLayoutParams, closeIconParams: ViewGroup.MarginLayoutParams) {
        // If either close view is already attached, it is left as it is, so a rebound holder does
        // not add it twice.
        if (holder.closeTextView?.parent != null) return
        if (holder.closeIconView?.parent != null) return
        if (enableText) {
            holder.closeTextView?.let {
                it.layoutParams = closeTextParams
                (holder.itemView as FrameLayout).addView(it)
                it.text = "关闭"
                it.setOnClickListener {
                    // Close taps report against the holder at currentPosition, not necessarily the
                    // one that owns this view.
                    holders[currentPosition]?.reportOnClose()
                    sliderCardInfo.sliderCardListener?.reportCardClose()
                }
            }
        } else {
            holder.closeIconView?.let {
                it.layoutParams = closeIconParams
                (holder.itemView as FrameLayout).addView(it)
                it.setOnClickListener {
                    holders[currentPosition]?.reportOnClose()
                    sliderCardInfo.sliderCardListener?.reportCardClose()
                }
            }
        }
    }

    private fun updateVoiceIcon(autoPlay: Boolean, holder: SliderCardViewHolder) {
        // The template's enable flag wins. Without it, the icon shows when muteBtnFlag is 1, and a
        // null flag counts as 1.
        val isVoiceIconEnable = templateParams.voiceIconParams?.enable() ?: ((sliderCardInfo.uiInfo?.muteBtnFlag ?: 1) == 1)
        if (autoPlay && isVoiceIconEnable) {
            if (holder.voiceImageView == null) {
                val voiceImageView = SafeDrawImageView(holder.itemView.context)
                voiceImageView.setPadding(templateParams.voiceIconParams?.paddingLeft() ?: 0,
                        templateParams.voiceIconParams?.paddingTop() ?: 0,
                        templateParams.voiceIconParams?.paddingRight() ?: 0,
                        templateParams.voiceIconParams?.paddingBottom() ?: 0)
                templateParams.voiceIconParams?.backgroundDrawable()?.let {
                    voiceImageView.background = it
                }
                templateParams.voiceIconParams?.alpha()?.let {
                    voiceImageView.alpha = it.toFloat()
                }
                templateParams.voiceIconParams?.scaleType()?.let {
                    voiceImageView.scaleType = it
                }

                // The initial image reflects the shared mute state at creation time.
                SliderCardMediaManager.setVoiceImage(voiceImageView, widgetConfig.templateParams, sliderCardInfo.videoMute)
                holder.voiceImageView = voiceImageView

                // Defaults to 20 by 14 dp at the bottom-end corner.
                val params = createFrameLayoutParams(templateParams.voiceIconParams, DisplayUtil.dpToPx(20F), DisplayUtil.dpToPx(14F), DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(11.5F), DisplayUtil.dpToPx(12F), DisplayUtil.dpToPx(18F), Gravity.BOTTOM or Gravity.END)
                (holder.itemView as FrameLayout).addView(holder.voiceImageView!!, params)
            }
            holder.voiceImageView?.let {
                it.visibility = View.VISIBLE

                // Toggles the shared mute flag, updates this icon, reports the new state, then
                // applies it to all cards.
                it.setOnClickListener { _ ->
                    sliderCardInfo.videoMute = !sliderCardInfo.videoMute

                    SliderCardMediaManager.setVoiceImage(it, templateParams, sliderCardInfo.videoMute)

                    sliderCardInfo.sliderCardListener?.reportCardMute(sliderCardInfo.videoMute)

                    setVideoMute(sliderCardInfo.videoMute)
                }
            }
        } else {
            holder.voiceImageView?.visibility = View.GONE
        }
    }

    fun setVideoMute(mute: Boolean) {
        runIfNeeded {
            // The shared flag is written inside the loop. With no registered holders, only
            // SliderCardMediaManager is muted and sliderCardInfo.videoMute stays unchanged.
            holders.forEach {
                it.value.mute(mute)
                sliderCardInfo.videoMute = mute
            }

            SliderCardMediaManager.mute(mute)
        }
    }

    companion object {
        private const val TAG = "SliderCardAdapter"

        /**
         * Each template value overrides its own default independently. For example, a template
         * giving only marginLeft keeps the default width, height, other margins and gravity.
         */
        private fun createFrameLayoutParams(
            viewParams: TMETemplateParams.ViewParams?,
            width: Int,
            height: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            gravity: Int
        ): FrameLayout.LayoutParams {
            return FrameLayout.LayoutParams(viewParams?.width() ?: width, viewParams?.height()
                    ?: height).apply {
                leftMargin = viewParams?.marginLeft() ?: left
                topMargin = viewParams?.marginTop() ?: top
                rightMargin = viewParams?.marginRight() ?: right
                bottomMargin = viewParams?.marginBottom() ?: bottom
                this.gravity = viewParams?.layoutGravity() ?: gravity
            }
        }

        /**
         * Same override rule as createFrameLayoutParams, for children of the combined LinearLayout
         * container.
         */
        private fun createLinearLayoutParams(
            viewParams: TMETemplateParams.ViewParams?,
            width: Int,
            height: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            gravity: Int
        ): LinearLayout.LayoutParams {
            return LinearLayout.LayoutParams(viewParams?.width() ?: width, viewParams?.height()
                    ?: height).apply {
                leftMargin = viewParams?.marginLeft() ?: left
                topMargin = viewParams?.marginTop() ?: top
                rightMargin = viewParams?.marginRight() ?: right
                bottomMargin = viewParams?.marginBottom() ?: bottom
                this.gravity = viewParams?.layoutGravity() ?: gravity
            }
        }

        /**
         * Returns null when the view or either coordinate is missing. Bounds are inclusive and in
         * the parent's coordinates. Example: left 10, right 50 and x 50 count as inside.
         */
        private fun View?.isPointInView(lastX: Float?, lastY: Float?): Boolean? {
            return if (this != null && lastX != null && lastY != null) {
                val left = this.left
                val top = this.top
                val right = this.right
                val bottom = this.bottom
                CoreLog.d(TAG, "left:$left, right:$right, top:$top, bottom:$bottom, x:$lastX, y:$lastY")
                (lastX >= left && lastX <= right && lastY >= top && lastY <= bottom).apply {
                    CoreLog.d(TAG, "ret : $this, view:${this@isPointInView}")
                }
            } else null
        }
    }

}
