/*
 * Runs a flip-style gallery banner on the host's RecyclerView. It swaps in a flip item animator,
 * builds the flip adapter, attaches a snap helper, and installs scroll and touch listeners.
 * createAdapter has to run first, because the scale and fade calls reach the animator through a
 * field it sets and do nothing while that field is null. On each scroll the code adjusts the left
 * padding, records the first card's starting offset for the snap helper once, and decides for each
 * visible card whether its video plays or pauses. The isScaling flag links startScaleUp and
 * startScaleDown with the touch interceptor and the scroll listener.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import android.content.Context
import android.os.Build
import android.view.MotionEvent
import android.view.View
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.CoreEnvironment
import com.norratra.ad.flipgallerybanner.FlipGalleryBannerAdapter
import com.norratra.ad.flipgallerybanner.FlipGalleryBannerItemAnimator
import com.norratra.ad.gallerybanner.GalleryBannerAdapter
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.widget.MediaView
import kotlin.math.abs

@KeepAnnotation
class FlipGalleryBannerWidgetImpl(
    private val host: FlipGalleryBannerWidget,
) {

    /**
     * Set by createAdapter and never cleared by release; null until then, so startScaleUp,
     * startScaleDown and the animator part of setSubTitleFadeDuration have no effect before
     * createAdapter.
     */
    private var flipItemAnimator: FlipGalleryBannerItemAnimator? = null
    /**
     * The RecyclerView's animator as it was just before createAdapter replaced it.
     */
    private var originalItemAnimator: RecyclerView.ItemAnimator? = null
    private var subTitleFadeDuration = 0L

    private var snapHelper: FlipGalleryBannerSnapHelper? = null
    private var flipAdapter: FlipGalleryBannerAdapter? = null
    private var hasExecutedInitialScale = false
    /**
     * Set once by initializeFirstCardPositionIfNeeded and cleared by release, so the snap offset
     * is taken from the first layout after each reset.
     */
    private var hasInitializedFirstCardPosition = false
    /**
     * Zero means not measured yet; it is taken from adapter position 1 the first time that view
     * exists during a scroll.
     */
    private var cardWidth = 0
    /**
     * Set by startScaleUp and cleared only by startScaleDown's completion callback or by release;
     * while true, drags are swallowed and the scroll listener skips video checks.
     */
    internal var isScaling = false
    private var originalWidth = 0
    private var originalHeight = 0
    private var isFirstCardAtMaxScale = false

    fun createAdapter(
        context: Context,
        config: GalleryBannerWidgetConfig,
        useImageLoaderAdapter: Boolean,
    ): GalleryBannerAdapter {
        // A wrong config type is only logged outside test mode. The cast below still throws
        // ClassCastException, so createAdapter never returns with a config of another type.
        if (config !is FlipGalleryBannerWidgetConfig) {
            // In test mode this becomes an IllegalArgumentException instead of the
            // ClassCastException from the cast.
            CoreLog.e(TAG, "createAdapter: config is not FlipGalleryBannerWidgetConfig")
            if (CoreEnvironment.isTestMode()) {
                throw IllegalArgumentException("config is not FlipGalleryBannerWidgetConfig")
            }
        }

        val rv = host.recyclerView
        val header = host.headerView
        val globalSetting = host.globalSetting

        // Clipping is turned off at all three levels so children can draw outside their own bounds
        // and the list's padding.
        rv?.clipChildren = false
        rv?.clipToPadding = false
        host.clipChildren = false

        // Saved before replacement, so it holds whatever animator the list had, possibly null.
        originalItemAnimator = rv?.itemAnimator
        val animator = FlipGalleryBannerItemAnimator()
        rv?.itemAnimator = animator
        flipItemAnimator = animator

        rv?.setHasFixedSize(false)

        val flipAdapter =
            FlipGalleryBannerAdapter(
                context,
                config as FlipGalleryBannerWidgetConfig,
                useImageLoaderAdapter,
                globalSetting,
                config.flipDuration,
            )
        this.flipAdapter = flipAdapter

        // With no RecyclerView, the animator is installed nowhere and gets no environment.
        if (rv != null) {
            flipItemAnimator?.setEnvironment(
                recyclerView = rv,
                headerView = header,
                adapter = flipAdapter,
                config = config,
            )
        }

        // This callback rechecks video playback after a snap. It goes through the current rv and
        // only runs while the host allows playback.
        snapHelper =
            FlipGalleryBannerSnapHelper {
                if (host.canPlay) {
                    rv?.let { checkCardVisibilityAndControlVideo(it) }
                }
            }
        snapHelper?.attachToRecyclerView(rv)

        setupScrollListener()
        setupTouchInterceptor()

        return flipAdapter
    }

    private fun setupTouchInterceptor() {
        // One TouchState is shared by both callbacks of this listener and describes the current
        // gesture only.
        val state = TouchState()
        host.recyclerView?.addOnItemTouchListener(
            object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent,
                ): Boolean {
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            state.downX = e.x
                            state.downY = e.y
                            // Every new gesture starts uncaptured, even if the previous one ended
                            // without UP or CANCEL reaching this listener.
                            state.intercepted = false
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Swallow drags while the cards are scaling
                            if (isScaling && !state.intercepted) {
                                val dx = abs(e.x - state.downX)
                                val dy = abs(e.y - state.downY)
                                // Pixels of travel from the down point, checked on each axis
                                // separately. For example, down at x=100 and a move to x=111 gives
                                // dx=11, so the gesture is intercepted; a move to x=108 is not.
                                // Returning true makes RecyclerView send the rest of the gesture
                                // to onTouchEvent instead of scrolling.
                                val threshold = 10f
                                if (dx > threshold || dy > threshold) {
                                    state.intercepted = true
                                    CoreLog.i(TAG, "setupTouchInterceptor: intercept scroll event during scaling, deltaX=$dx, deltaY=$dy")
                                    return true
                                }
                            }
                        }
                        // Clearing here keeps a finished gesture from leaving intercepted set.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            state.downX = 0f
                            state.downY = 0f
                            state.intercepted = false
                        }
                    }
                    return false
                }

                override fun onTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent,
                ) {
                    // After interception the remaining events arrive here and are consumed without
                    // effect; state is only cleared at the gesture's end, and the next DOWN resets
                    // it anyway.
                    if (isScaling && state.intercepted) {
                        if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                            state.intercepted = false
                            state.downX = 0f
                            state.downY = 0f
                        }
                    }
                }
            },
        )
    }

    /**
     * Down coordinates and interception flag for one gesture.
     */
    inner class TouchState {
        var downX = 0f
        var downY = 0f
        var intercepted = false
    }

    fun onAttachedToWindow() {
        // Gives the animator the header view as it is once the widget is attached.
        flipItemAnimator?.setHeaderView(host.headerView)
    }

    fun resume() {
        // Asks every visible card except position 0 to play, unless its flip card is pending
        // foreground; isReplay stays false.
        controlVideoForViewHolder(host.recyclerView) { true }
    }

    fun pause() {
        // Pauses the front and back media of every visible card, for those that are currently
        // playing.
        controlVideoForViewHolder(host.recyclerView) { false }
    }

    /**
     * Resets measured and progress state, so the next scroll remeasures cardWidth and re-seeds the
     * snap offset; the animator field and the listeners already added to the list stay in place.
     */
    fun release() {
        flipAdapter = null
        hasExecutedInitialScale = false
        cardWidth = 0
        isScaling = false
        originalWidth = 0
        originalHeight = 0
        isFirstCardAtMaxScale = false
        snapHelper = null
        hasInitializedFirstCardPosition = false
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun startScaleUp(onEnd: (() -> Unit)? = null) {
        flipItemAnimator?.setHeaderView(host.headerView)
        // Raised before scheduling, so drags are blocked at once; onEnd does not clear it, and
        // only startScaleDown does.
        isScaling = true
        flipItemAnimator?.scheduleScaleAfterLayout {
            onEnd?.invoke()
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun startScaleDown(onEnd: (() -> Unit)? = null) {
        flipItemAnimator?.setHeaderView(host.headerView)
        // isScaling drops only when the animator reports the scale-down finished; with no animator
        // the callback never runs and the flag stays set.
        flipItemAnimator?.scaleDown {
            isScaling = false
            onEnd?.invoke()
        }
    }

    fun setSubTitleFadeDuration(duration: Long) {
        subTitleFadeDuration = duration
        flipItemAnimator?.let {
            // The animator's timestamp receives the duration; before createAdapter the value is
            // only kept in subTitleFadeDuration.
            it.timestamp = duration
            CoreLog.i("FlipGalleryBannerItemAnimator", "setSubTitleFadeDuration: duration=$duration")
        }
        CoreLog.i(TAG, "setSubTitleFadeDuration: duration=$duration")
    }

    private fun setupScrollListener() {
        host.recyclerView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Order matters: the padding and the first-card offset are updated before
                    // video visibility is judged on the same scroll event.
                    updatePaddingLeftBasedOnScroll(recyclerView)
                    initializeFirstCardPositionIfNeeded(recyclerView)
                    if (host.canPlay && !isScaling) {
                        checkCardVisibilityAndControlVideo(recyclerView)
                    }
                }
            },
        )
    }

    private fun updatePaddingLeftBasedOnScroll(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Position 1 is the first card; its width is captured only once, while cardWidth is still
        // 0.
        val firstCardView = layoutManager.findViewByPosition(1)
        if (firstCardView != null && cardWidth == 0) {
            cardWidth = firstCardView.width
            CoreLog.i(TAG, "updatePaddingLeftBasedOnScroll: cardWidth=$cardWidth")
        }
        if (cardWidth == 0) return

        // Once scrolled past the first card, indent by 15% of a card width
        val targetPadding =
            if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 1) {
                0
            } else {
                (cardWidth * 0.15f).toInt()
            }

        // Padding is set only when it changes, so scroll events do not keep requesting layout.
        if (recyclerView.paddingLeft != targetPadding) {
            recyclerView.setPadding(targetPadding, recyclerView.paddingTop, recyclerView.paddingRight, recyclerView.paddingBottom)
        }
    }

    private fun initializeFirstCardPositionIfNeeded(recyclerView: RecyclerView) {
        if (hasInitializedFirstCardPosition) return

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Returns without setting the flag, so it is retried on each scroll until position 1 has
        // been laid out.
        val firstCardView = layoutManager.findViewByPosition(1) ?: return
        val initialLeft = firstCardView.left

        // The flag below is set even when snapHelper is null, so the seed is then skipped for good
        // until release.
        snapHelper?.apply {
            snapIndex = 1
            scrollOffset = initialLeft
        }

        hasInitializedFirstCardPosition = true
        CoreLog.i(TAG, "initializeFirstCardPositionIfNeeded: initialized first card position, position=1, left=$initialLeft")
    }

    private fun checkCardVisibilityAndControlVideo(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val rvLeft = recyclerView.left
        val rvRight = recyclerView.right
        // Read once for the whole pass; it is treated as false when there is no animator.
        val scaleFinished = flipItemAnimator?.isScaleFinished() ?: false

        controlVideoForViewHolder(recyclerView, true) { i ->
            val vh = recyclerView.findViewHolderForAdapterPosition(i) as? FlipGalleryBannerViewHolder
            if (vh?.flipCardView?.isPendingForeground() == true) return@controlVideoForViewHolder false
            // Until the scale finishes, any visible card may play; afterwards only position 1 may,
            // and later cards are paused.
            if (!scaleFinished || i <= 1) {
                // Play when at least half of the card is inside the list bounds
                val view = layoutManager.findViewByPosition(i)
                view?.let {
                    val vLeft = it.left
                    val vRight = it.right
                    val vWidth = vRight - vLeft
                    val overlapLeft = maxOf(vLeft, rvLeft)
                    val overlapRight = minOf(vRight, rvRight)
                    // Example: the list spans 0..1000 and a card spans 800..1200, so the width is
                    // 400 and the visible part is 200; 0.5 means it plays. At 850..1250 the ratio
                    // is 150/400, so it pauses. A card with no view yields null and is left alone.
                    val visibleWidth = if (overlapRight > overlapLeft) overlapRight - overlapLeft else 0
                    vWidth > 0 && visibleWidth.toFloat() / vWidth >= 0.5f
                }
            } else {
                false
            }
        }
    }

    private fun calculateCardVisibility(
        layoutManager: LinearLayoutManager,
        i: Int,
        rvLeft: Int,
        rvRight: Int,
    ): Boolean? {
        // Null when the position has no laid-out view; otherwise the same at-least-half-visible
        // test used for playback.
        return layoutManager.findViewByPosition(i)?.let {
            val vLeft = it.left
            val vRight = it.right
            val vWidth = vRight - vLeft
            val overlapLeft = maxOf(vLeft, rvLeft)
            val overlapRight = minOf(vRight, rvRight)
            val visibleWidth = if (overlapRight > overlapLeft) overlapRight - overlapLeft else 0

            vWidth > 0 && visibleWidth.toFloat() / vWidth >= 0.5f
        }
    }

    private fun controlVideoForViewHolder(
        recyclerView: RecyclerView?,
        isReplay: Boolean? = false,
        shouldPlay: (Int) -> Boolean?,
    ) {
        // Silently does nothing for a null list or a layout manager that is not linear.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Nothing is laid out, or the range is inconsistent, so there is nothing to control.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION || first > last) return

        for (i in first..last) {
            // Position 0 is not a card
            if (i == 0) continue
            // Positions whose holder is missing or of another type are skipped.
            val vh = recyclerView.findViewHolderForAdapterPosition(i) as? FlipGalleryBannerViewHolder ?: continue
            // The callback's three answers map to play, pause, or leave as is.
            when (shouldPlay(i)) {
                true -> playVideoForViewHolder(vh, isReplay, i)
                false -> pauseVideoForViewHolder(vh)
                null -> {}
            }
        }
    }

    private fun playVideoForViewHolder(
        vh: FlipGalleryBannerViewHolder,
        isReplay: Boolean? = false,
        i: Int,
    ) {
        // Checked again here, so resume cannot start a card whose flip is pending foreground.
        if (!vh.flipCardView.isPendingForeground()) {
            vh.playVideoByFlipState(false, isReplay, i)
        }
    }

    private fun pauseVideoForViewHolder(vh: FlipGalleryBannerViewHolder) {
        // Only media that is actually playing is paused; the back media also logs the position it
        // was bound to.
        vh.mediaView?.takeIf { it.isPlaying() }?.pausePlay()

        vh.backMediaView?.takeIf { it.isPlaying() }?.also {
            it.pausePlay()
            CoreLog.i("FlipGalleryBannerViewHolder", "pauseBackVideo: paused at position=${vh.boundPosition}")
        }
    }

    companion object {
        private const val TAG = "FlipGalleryBannerWidgetImpl"
    }
}
