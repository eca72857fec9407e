/*
 * Snaps a horizontal RecyclerView so that one card lines up with the padded start edge, and limits
 * each fling to at most one card. It also drives the flip angle of the visible cards while they
 * move. A scroll listener added in attachToRecyclerView calls updateFlipRotations on every scroll
 * step and flipVisibleCards when scrolling goes idle; both walk the visible cards through
 * forEachFlipCard, which decides which cards may flip. While scrolling, the angle comes from each
 * card's left edge minus scrollOffset, and is only computed while snapIndex is not -1; at idle
 * each card is set to 0 or -180 by its flip state and onSettled runs once per such card.
 * findSnapView, findTargetSnapPosition and calculateDistanceToFinalSnap feed the SnapHelper
 * snapping flow, and createSnapScroller animates the move.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * 卡片翻转 SnapHelper
 * 结合 RecyclerView 的 OnScrollListener，在滚动过程中更新卡片翻转角度，滚动停止后回调通知
 */
class FlipGalleryBannerSnapHelper(
    private val onSettled: (() -> Unit)?,
) : SnapHelper() {

    /**
     * Kept from attachToRecyclerView; the snap scroller takes its context from it and reads the
     * current layout manager from it in onTargetFound.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Created from the first layout manager that needs it and then reused; nothing here resets it,
     * so it stays tied to that first layout manager.
     */
    private var horizontalHelper: OrientationHelper? = null
    /**
     * Horizontal reference subtracted from each card's left edge when computing the scroll-time
     * flip angle; nothing in this class assigns it.
     */
    internal var scrollOffset: Int = 0
    /**
     * While -1, per-scroll angle updates are skipped; no code here assigns it.
     */
    internal var snapIndex: Int = -1

    /**
     * Stores the view before delegating to SnapHelper, then adds the listener that ties flip
     * angles to scrolling; a null argument detaches through super and adds no listener, while each
     * non-null call adds one more listener.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
        recyclerView?.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(rv, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // 滚动结束，将卡片翻转到当前状态对应的角度
                            CoreLog.info(TAG, "onScrollStateChanged: IDLE")
                            // Runs flipCardAndNotify for each visible card that passes the
                            // filters, so onSettled may fire several times, or not at all, per
                            // stop.
                            flipVisibleCards(rv)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // 用户手指拖动时一般不需要特别处理，会走onScrolled到updateFlipRotations逻辑
                            CoreLog.info(TAG, "onScrollStateChanged: DRAGGING")
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            CoreLog.info(TAG, "onScrollStateChanged: SETTLING - entering fling mode")
                        }
                    }
                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    // 滚动过程中实时更新卡片翻转角度
                    updateFlipRotations(rv)
                }
            })
        }
    }

    /**
     * 更新所有可见卡片的翻转角度
     */
    private fun updateFlipRotations(recyclerView: RecyclerView) {
        // 未设置吸附位置时不更新角度
        if (snapIndex == -1) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        forEachFlipCard(recyclerView) { holder, position ->
            updateCardRotation(layoutManager, this, holder, position)
        }
    }

    /**
     * 滚动停止后，将所有可见卡片翻转到当前翻转状态对应的角度
     */
    private fun flipVisibleCards(recyclerView: RecyclerView) {
        forEachFlipCard(recyclerView) { holder, position ->
            flipCardAndNotify(this, holder, position)
        }
    }

    /**
     * Returns the horizontal shift that puts the target's decorated start on the padded start
     * edge; the vertical entry always stays 0. Example: a start of 120 with 20 padding gives
     * out[0]=100.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
            out[0] = horizontalHelper!!.getDecoratedStart(targetView) - horizontalHelper!!.startAfterPadding
        } else {
            out[0] = 0
        }
        return out
    }

    override fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider)
            return null
        // Returns null unless the layout manager can compute scroll vectors, so fling snapping
        // needs such a manager.
        return object : LinearSmoothScroller(recyclerView?.context) {
            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: RecyclerView.SmoothScroller.Action,
            ) {
                val currentLayoutManager = recyclerView?.layoutManager ?: return
                val snapDistances: IntArray = calculateDistanceToFinalSnap(currentLayoutManager, targetView)
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                // Time comes from the larger absolute distance; when it is 0 the action is left
                // unchanged and no correction is applied.
                val time = calculateTimeForDeceleration(max(abs(dx), abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: at 480 dpi this is about 0.21, so a 300-pixel move gets
                // a base time of about 63 ms, which calculateTimeForDeceleration then lengthens.
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return findStartAlignedView(layoutManager, horizontalHelper!!)
    }

    private fun findStartAlignedView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        if (layoutManager !is LinearLayoutManager) {
            return null
        }
        var firstChildPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstChildPosition == RecyclerView.NO_POSITION) {
            return null
        }
        // When the last item is already fully shown there is no snap view, so the list can rest at
        // its end without being pulled back.
        val lastChildPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (lastChildPosition == layoutManager.itemCount - 1) {
            return null
        }
        val firstChild = layoutManager.findViewByPosition(firstChildPosition)
        if (firstChild == null) return null
        // Multiplication and division bind first, so two thirds of the start padding is subtracted
        // from the first child's end. Example: end 200 with padding 30 gives 180; for a 300-pixel
        // card, 180 >= 150 keeps that child.
        val visibility: Int = helper.getDecoratedEnd(firstChild) - helper.startAfterPadding * 2 / 3
        return when {
            visibility >= helper.getDecoratedMeasurement(firstChild) / 2 && visibility > 0 -> {
                firstChild
            }
            else -> {
                // Otherwise the next position is chosen, which is null if that view is not laid
                // out.
                return layoutManager.findViewByPosition(++firstChildPosition)
            }
        }
    }

    /**
     * Turns fling velocity into a jump of at most one card from the current snap view;
     * non-horizontal managers, empty adapters, a missing snap view and flings too short to cover a
     * whole card all yield NO_POSITION.
     */
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }
        val itemCount: Int = layoutManager.getItemCount()
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        val currentView: View? = findSnapView(layoutManager)
        if (currentView == null) {
            return RecyclerView.NO_POSITION
        }
        val currentPosition: Int = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }
        val vectorProvider = layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
        // Its x sign shows whether higher positions lie to the left, and is used below to reverse
        // the jump.
        val vectorForEnd: PointF? = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION
        }
        var vDeltaJump: Int = 0
        if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
            val distances: IntArray? = calculateScrollDistance(velocityX, 0)
            var averageSize = 1.0f
            val childCount: Int = layoutManager.childCount
            if (childCount != 0) {
                var firstChild: View? = null
                var lastChild: View? = null
                var firstChildPos: Int = Int.MAX_VALUE
                var lastChildPos: Int = Int.MIN_VALUE
                // Finds the attached children with the lowest and highest adapter positions,
                // skipping children without one, to estimate one card's width.
                for (i in 0 until childCount) {
                    val child = layoutManager.getChildAt(i) ?: continue
                    val pos = layoutManager.getPosition(child)
                    if (pos == RecyclerView.NO_POSITION) {
                        continue
                    }
                    if (pos < firstChildPos) {
                        firstChildPos = pos
                        firstChild = child
                    }
                    if (pos > lastChildPos) {
                        lastChildPos = pos
                        lastChild = child
                    }
                }
                if (firstChild != null && lastChild != null) {
                    val start: Int = min(
                        horizontalHelper!!.getDecoratedStart(firstChild),
                        horizontalHelper!!.getDecoratedStart(lastChild)
                    )
                    val end: Int = max(
                        horizontalHelper!!.getDecoratedEnd(firstChild),
                        horizontalHelper!!.getDecoratedEnd(lastChild)
                    )
                    val span: Int = end - start
                    if (span != 0) {
                        // Example: children at positions 3 to 5 spanning 900 pixels give an
                        // average of 300 per card.
                        averageSize = 1.0f * span / (lastChildPos - firstChildPos + 1)
                    }
                }
            }
            // Rounds toward zero, so the fling distance must reach a whole card to count. Example:
            // 700/300 floors to 2 and is clamped to 1 below; -200/300 ceils to 0, which returns
            // NO_POSITION.
            vDeltaJump = if (averageSize > 0.0f) {
                (if (distances!![0] > 0) floor(distances[0] / averageSize.toDouble()) else ceil(distances[0] / averageSize.toDouble())).toInt()
            } else {
                0
            }
            if (vDeltaJump > 1) {
                vDeltaJump = 1
            } else if (vDeltaJump < -1) {
                vDeltaJump = -1
            }
            // Negative x means a reversed layout, so a positive distance must move to a lower
            // position.
            if (vectorForEnd.x < 0) {
                vDeltaJump = -vDeltaJump
            }
        }
        if (vDeltaJump == 0) {
            return RecyclerView.NO_POSITION
        }
        var targetPos: Int = currentPosition + vDeltaJump
        // Clamped to the adapter range, so a jump past either end stays on the first or last item.
        if (targetPos < 0) {
            targetPos = 0
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1
        }
        CoreLog.info(TAG, "findTargetSnapPosition: from $currentPosition to $targetPos")
        return targetPos
    }

    private companion object {
        const val TAG = "FlipGalleryBannerSnapHelper"

        /**
         * 更新单个卡片的翻转角度
         * @param layoutManager RecyclerView的布局管理器
         * @param snapHelper 卡片翻转的SnapHelper，只是用于获取scrollOffset
         * @param viewHolder 需要更新的卡片ViewHolder
         * @param position 卡片的位置
         */
        private fun updateCardRotation(
            layoutManager: LinearLayoutManager,
            snapHelper: FlipGalleryBannerSnapHelper,
            viewHolder: FlipGalleryBannerViewHolder,
            position: Int,
        ) {
            val currentView = layoutManager.findViewByPosition(position) ?: return

            // 计算滚动偏移量对应的旋转角度
            val rotation =
                with(snapHelper) {
                    // Only a card whose left edge lies in (scrollOffset, scrollOffset + width]
                    // gets an angle; any other card keeps its current one. Example: width 300 and
                    // offset 150 give -90, offset 300 gives 0 and offset 30 gives -162.
                    val offset = currentView.left - scrollOffset
                    val cardWidth = currentView.width
                    when {
                        offset > 0 && offset <= cardWidth -> {
                            val r = -180f * (1 - offset.toFloat() / cardWidth)
                            if (TmeAdSdk.isTestMode()) CoreLog.debug(TAG,  "calculateFlipRotation: position=$position, offset=$offset, cardWidth=$cardWidth, rotation=$r")
                            r
                        }
                        else -> null
                    }
                } ?: return

            // 更新卡片的翻转角度
            viewHolder.updateFlipRotation(rotation, position, true)
        }

        /**
         * 卡片结束翻转，并通知回调
         */
        private fun flipCardAndNotify(
            snapHelper: FlipGalleryBannerSnapHelper,
            viewHolder: FlipGalleryBannerViewHolder,
            position: Int,
        ) {
            // FRONT settles at 0 and every other state at -180, the two ends that the scroll-time
            // formula moves between.
            val target =
                if (viewHolder.itemFlipCard.currentFlipState == FlipCardView.FlipState.FRONT) 0f else -180f
            viewHolder.updateFlipRotation(target, position, false)
            // Invoked once for every card passed here, not once per stop.
            snapHelper.onSettled?.invoke()
        }

        /**
         * Visits the visible items in adapter order and hands each passing holder to action
         * together with its adapter index i, while the filters below test the holder's own
         * boundPosition.
         */
        private fun forEachFlipCard(
            recyclerView: RecyclerView,
            action: (FlipGalleryBannerViewHolder, Int) -> Unit,
        ) {
            val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val start = lm.findFirstVisibleItemPosition()
            // Partly visible items are included, since both ends use the plain visible positions.
            val end = lm.findLastVisibleItemPosition()
            if (start == RecyclerView.NO_POSITION || end == RecyclerView.NO_POSITION || start > end) return
            for (i in start..end) {
                // Adapter position 0 is never handled, whatever its boundPosition.
                if (i == 0) continue
                val holder = recyclerView.findViewHolderForAdapterPosition(i) as? FlipGalleryBannerViewHolder ?: continue
                // Skips a card whose flipping is disabled when its boundPosition has already been
                // flipped.
                if (!holder.flipEnabled && holder.boundPosition in holder.flippedPositions) continue
                val position = holder.boundPosition
                // The first and last boundPosition values are excluded from flipping.
                if (position == 0 || position == holder.itemCount - 1) continue
                action(holder, i)
            }
        }
    }
}
