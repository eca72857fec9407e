/*
 * Arranges adapter items as a horizontal card stack that loops without end: the single counter
 * totalScrollPx yields an unbounded front index and a fraction of progress toward the next card,
 * and wrapPosition maps indexes to adapter positions. onLayoutChildren measures item 0 once to fix
 * card size and start offset, then each layout and scroll runs layoutItems, which rebuilds the
 * stack and queues a scrolled event when the front index changes. When scrolling stops,
 * onScrollStateChanged either snaps with smoothScrollToNearestPosition or queues an idle event for
 * the listener held by soft reference.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.logging.CardLogger;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.slidercard.AsyncPollingManager;
import com.norratra.ad.slidercard.SliderCardConfig;
import com.norratra.ad.slidercard.SliderFlingListener;

import java.lang.ref.SoftReference;
import java.util.List;

public final class SliderCardLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Their values 0 and 1 are the two hints smoothScrollToNearestPosition accepts in
     * pendingTargetIndex: stay on the current card or advance to the next.
     */
    public static final int FINGER_MOVE_FROM_LEFT_TO_RIGHT = 0;
    public static final int FINGER_MOVE_FROM_RIGHT_TO_LEFT = 1;
    public SliderCardConfig config;
    public RecyclerView recyclerView;
    public SoftReference<OnScrollListener> scrollListener;
    public int visibleItemCount;
    public int previousIndex = 0;
    /**
     * floor(totalScrollPx / itemPeriodPx), not wrapped; negative if totalScrollPx is, and
     * MIN_VALUE until the first computation.
     */
    public int currentIndex = Integer.MIN_VALUE;
    /**
     * Front index last reported as the destination of a scrolled event; the next event reports it
     * as the origin.
     */
    public int notifiedIndex = 0;
    /**
     * Cleared when a drag starts and set on settling; idle with it false means a drag ended
     * without settling and needs a snap.
     */
    public boolean allowSnap = true;
    public int itemWidthPx = 0;
    public int itemHeightPx = 0;
    public int itemPeriodPx = 0;
    public int minItemWidthPx = 0;
    public int minItemHeightPx = 0;
    /**
     * Horizontal scroll in pixels, starting at startPosition * itemPeriodPx; layout derives every
     * index and offset from it.
     */
    public int totalScrollPx = 0;
    public boolean isOverStart = false;
    public int minScrollPx = 0;
    public int scrollState = 0;
    /**
     * One-shot hint for the next snap; MIN_VALUE means none, leaving the choice to
     * scrollThreshold.
     */
    public int pendingTargetIndex = Integer.MIN_VALUE;
    public boolean needsInitialLayout = true;

    public interface OnScrollListener {
        void onItemIdle(int position);

        void onItemScrolled(int fromPosition, int toPosition);
    }

    /**
     * With a null view neither the fling listener nor recyclerView is set, and
     * smoothScrollToNearestPosition then does nothing.
     */
    public SliderCardLayoutManager(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(createFlingListener());
            this.recyclerView = recyclerView;
        }
    }

    public static SliderCardLayoutManager build(RecyclerView recyclerView, SliderCardConfig sliderCardConfig) {
        if (sliderCardConfig == null || !sliderCardConfig.isValid() || recyclerView == null) {
            return null;
        }
        SliderCardLayoutManager sliderCardLayoutManager = new SliderCardLayoutManager(recyclerView);
        try {
            // The manager keeps what clone() returns, not the caller's reference; if cloning
            // throws, build returns null.
            sliderCardLayoutManager.config = (SliderCardConfig) sliderCardConfig.clone();
            return sliderCardLayoutManager;
        } catch (Throwable unused) {
            return null;
        }
    }

    public final SliderFlingListener createFlingListener() {
        return new SliderFlingListener(this);
    }

    public final void layoutItems(RecyclerView.Recycler recycler) {
        if (recycler != null && this.itemHeightPx > 0 && this.itemWidthPx > 0
                && this.config != null && this.config.isValid()) {
            this.previousIndex = this.currentIndex;
            int period = this.itemPeriodPx;
            int newIndex = period <= 0 ? 0 : (int) Math.floor((float) this.totalScrollPx / period);
            this.currentIndex = newIndex;
            // Only a change of front index is reported: with a period of 300, totalScrollPx moving
            // from 590 to 610 takes the index from 1 to 2 and queues one event.
            if (newIndex != this.previousIndex) {
                AsyncPollingManager.INSTANCE.submit(new ItemScrolledRunnable(this, this.notifiedIndex, newIndex));
                this.notifiedIndex = this.currentIndex;
            }
            detachAndScrapAttachedViews(recycler);
            // Progress toward the next card in [0, 1); totalScrollPx 750 with period 300 gives 150
            // / 300 = 0.5.
            float offsetFraction = 0.0f;
            if (this.itemPeriodPx > 0) {
                int consumedOffsetPx = getFirstVisibleItemConsumedOffsetPx();
                offsetFraction = (float) consumedOffsetPx / this.itemPeriodPx;
                if (consumedOffsetPx < 0) {
                    offsetFraction += 1.0f;
                }
            }
            // The front card slides left by a full period times the fraction, the stack behind
            // only by one offset step times it, so back cards drift toward the front slot; width
            // 300, offsets 20 and 10, fraction 0.5 give front right edge 150 and stack start 290.
            int currentRight = getPaddingLeft() + (int) (-this.itemPeriodPx * offsetFraction) + this.itemWidthPx;
            int stackedRight = getPaddingLeft() + (int) (-this.config.horizontalOffsetPx * offsetFraction) + this.itemWidthPx;
            int currentTop = getPaddingTop();
            int stackedTop = getPaddingTop() + (int) (-this.config.verticalOffsetPx * offsetFraction);
            for (int position = this.currentIndex; position < this.visibleItemCount + this.currentIndex; position++) {
                float itemHeight;
                float itemWidth;
                if (position == this.currentIndex) {
                    itemHeight = this.itemHeightPx;
                    itemWidth = this.itemWidthPx;
                } else {
                    // cards behind the current one shrink with their distance in the stack
                    float depth = position - this.currentIndex - offsetFraction;
                    itemWidth = this.itemWidthPx - depth * this.config.horizontalOffsetPx;
                    itemHeight = this.itemHeightPx - (this.config.verticalOffsetPx * 2) * depth;
                }
                // The pass stops at the first card whose left edge, taken with its shrunk width,
                // lies beyond the visible width, or whose size is down to the child's minimum.
                if (stackedRight - itemWidth > getWidth() - getPaddingLeft()
                        || itemHeight <= this.minItemHeightPx || itemWidth <= this.minItemWidthPx) {
                    break;
                }
                int adapterPosition = wrapPosition(position);
                if (adapterPosition < 0 || this.itemHeightPx < 0) {
                    break;
                }
                View viewForPosition = recycler.getViewForPosition(adapterPosition);
                // Each card is inserted at child index 0, so deeper cards are drawn first and the
                // front card, added first, ends up on top.
                addView(viewForPosition, 0);
                measureChildWithMargins(viewForPosition, 0, 0);
                // The height ratio scales both axes around the top-right corner (pivot x =
                // itemWidthPx, y = 0), so a shrunk card keeps its top and right side in place.
                float scale = itemHeight / this.itemHeightPx;
                viewForPosition.setPivotX(this.itemWidthPx);
                viewForPosition.setPivotY(0.0f);
                viewForPosition.setScaleX(scale);
                viewForPosition.setScaleY(scale);
                // The fourth card fades in as the fraction grows, later cards stay hidden and the
                // first three are opaque.
                if (position == this.currentIndex + 3) {
                    viewForPosition.setAlpha(Math.min(1.0f, Math.max(0.0f, offsetFraction)));
                } else if (position > this.currentIndex + 3) {
                    viewForPosition.setAlpha(0.0f);
                } else {
                    viewForPosition.setAlpha(1.0f);
                }
                int right = position == this.currentIndex ? currentRight : stackedRight;
                int left = right - this.itemWidthPx;
                int top = position == this.currentIndex ? currentTop : stackedTop;
                layoutDecoratedWithMargins(viewForPosition, left, top, right, top + this.itemHeightPx);
                // Each deeper slot sits one offset further right and down; in the example the
                // first card behind gets right edge 310.
                stackedRight += this.config.horizontalOffsetPx;
                stackedTop += this.config.verticalOffsetPx;
            }
        }
        // Views still in the scrap were not reused for any slot, so they are removed and recycled.
        List<RecyclerView.ViewHolder> scrapList = recycler != null ? recycler.getScrapList() : null;
        if (scrapList != null && !scrapList.isEmpty()) {
            for (int i = 0; i < scrapList.size(); i++) {
                removeAndRecycleView(scrapList.get(i).itemView, recycler);
            }
        }
    }

    /**
     * Chooses the card to settle on and smooth-scrolls to it: a pending hint of 0 or 1 wins,
     * otherwise the fraction is compared with scrollThreshold.
     */
    public final void smoothScrollToNearestPosition() {
        if (this.recyclerView == null) {
            return;
        }
        int pending = this.pendingTargetIndex;
        this.pendingTargetIndex = Integer.MIN_VALUE;
        int target;
        if (pending == 0) {
            target = this.currentIndex;
        } else if (pending == 1) {
            target = this.currentIndex + 1;
        } else {
            float offsetFraction = 0.0f;
            if (this.itemPeriodPx > 0) {
                int consumedOffsetPx = getFirstVisibleItemConsumedOffsetPx();
                offsetFraction = (float) consumedOffsetPx / this.itemPeriodPx;
                if (consumedOffsetPx < 0) {
                    offsetFraction += 1.0f;
                }
            }
            SliderCardConfig sliderCardConfig = this.config;
            // Threshold 0.3 with fraction 0.45 advances to currentIndex + 1, fraction 0.2 stays; a
            // missing or invalid config always stays.
            if (sliderCardConfig == null || !sliderCardConfig.isValid() || !(offsetFraction >= this.config.scrollThreshold)) {
                target = this.currentIndex;
            } else {
                target = this.currentIndex + 1;
            }
        }
        int wrapPosition = wrapPosition(target);
        CardLogger.debug("[smoothScrollToNearestPosition], fromFling:true，nearestRealPosition：", wrapPosition, "SliderCardLayoutManager");
        this.pendingTargetIndex = Integer.MIN_VALUE;
        RecyclerView recyclerView = this.recyclerView;
        // Marked before the scroll starts so the scrolled events it causes log as fling-driven.
        if (recyclerView instanceof SliderCardRecyclerView) {
            ((SliderCardRecyclerView) recyclerView).markScrollFromFling(true);
        }
        this.recyclerView.smoothScrollToPosition(wrapPosition);
    }

    /**
     * Java's % keeps the sign, so with 5 items -1 gives -1 and is shifted to 4; an empty adapter
     * or MIN_VALUE input gives MIN_VALUE.
     */
    public final int wrapPosition(int position) {
        int itemCount = getItemCount();
        if (itemCount <= 0 || position == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        int remainder = position % itemCount;
        return remainder < 0 ? remainder + itemCount : remainder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * totalScrollPx -50 with period 300 gives 250, consistent with a front index of floor(-50 /
     * 300) = -1.
     */
    public int getFirstVisibleItemConsumedOffsetPx() {
        int period = this.itemPeriodPx;
        if (period <= 0) {
            return 0;
        }
        int remainder = this.totalScrollPx % period;
        return remainder < 0 ? remainder + period : remainder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state == null || state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            CoreLog.e("SliderCardLayoutManager", "[onLayoutChildren] internal error");
            return;
        }
        if (this.needsInitialLayout) {
            if (getItemCount() > 0 && recycler != null && this.config != null && this.config.isValid()) {
                detachAndScrapAttachedViews(recycler);
                // Item 0's measured size plus margins becomes the size of every card.
                View viewForPosition = recycler.getViewForPosition(0);
                if (viewForPosition != null) {
                    measureChildWithMargins(viewForPosition, 0, 0);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewForPosition.getLayoutParams();
                    if (layoutParams != null) {
                        this.itemHeightPx = getDecoratedMeasuredHeight(viewForPosition) + layoutParams.topMargin + layoutParams.bottomMargin;
                    } else {
                        this.itemHeightPx = getDecoratedMeasuredHeight(viewForPosition);
                    }
                    RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) viewForPosition.getLayoutParams();
                    if (layoutParams2 != null) {
                        this.itemWidthPx = getDecoratedMeasuredWidth(viewForPosition) + layoutParams2.leftMargin + layoutParams2.rightMargin;
                    } else {
                        this.itemWidthPx = getDecoratedMeasuredWidth(viewForPosition);
                    }
                    this.minItemHeightPx = viewForPosition.getMinimumHeight();
                    this.minItemWidthPx = viewForPosition.getMinimumWidth();
                    this.visibleItemCount = Math.min(this.config.maxVisibleItemCount, getItemCount());
                    this.itemPeriodPx = this.itemWidthPx;
                    // startPosition 2 with width 300 starts and floors scrolling at 600; front and
                    // notified index both start at 2, so the first layoutItems reports no change.
                    int startScrollPx = this.config.startPosition * this.itemPeriodPx;
                    this.totalScrollPx = startScrollPx;
                    this.minScrollPx = startScrollPx;
                    int floor = this.itemPeriodPx <= 0 ? 0 : (int) Math.floor((float) startScrollPx / this.itemPeriodPx);
                    this.currentIndex = floor;
                    this.notifiedIndex = floor;
                    recycler.recycleView(viewForPosition);
                }
            }
            // Cleared even if the guard skipped measuring, so sizes can stay zero and layoutItems
            // then places nothing.
            this.needsInitialLayout = false;
        }
        layoutItems(recycler);
    }

    /**
     * Drag clears allowSnap and settling sets it; at idle, a false flag means the finger lifted
     * without settling, so the stack snaps, and the snap's own scroll settles first so its idle
     * then queues the idle event.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        CardLogger.debug("[onScrollStateChanged] state = ", state, "SliderCardLayoutManager");
        this.scrollState = state;
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            if (state != RecyclerView.SCROLL_STATE_DRAGGING) {
                if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                    this.allowSnap = true;
                    return;
                }
                return;
            }
            this.allowSnap = false;
        } else if (!this.allowSnap) {
            smoothScrollToNearestPosition();
        } else {
            AsyncPollingManager.INSTANCE.submit(new ItemIdleRunnable(this, this.currentIndex));
        }
    }

    /**
     * Adds dx to the counter and relays out; nothing moves without children, with an invalid
     * config, or while dragging if canScrollByDragging is false.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }
        SliderCardConfig sliderCardConfig = this.config;
        if (sliderCardConfig != null && sliderCardConfig.isValid()) {
            if (this.scrollState != RecyclerView.SCROLL_STATE_DRAGGING || this.config.canScrollByDragging) {
                this.totalScrollPx += dx;
                int newTotalScrollPx = this.totalScrollPx;
                // Without canScrollOverStartPosition the counter is clamped to minScrollPx, and
                // isOverStart records the clamp.
                if (this.config.canScrollOverStartPosition) {
                    this.isOverStart = false;
                } else if (newTotalScrollPx < this.minScrollPx) {
                    this.totalScrollPx = this.minScrollPx;
                    this.isOverStart = true;
                } else {
                    this.isOverStart = false;
                }
                layoutItems(recycler);
                return dx;
            }
            return 0;
        }
        return 0;
    }

    /**
     * A SoftReference keeps the listener collectable; the queued runnables skip the event once it
     * is gone.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = new SoftReference<>(onScrollListener);
    }

    /**
     * Converts an adapter position into a pixel distance the short way round the loop, less the
     * part of the front card already scrolled.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            CoreLog.e("SliderCardLayoutManager", "[smoothScrollToPosition] internal error");
            return;
        }
        CoreLog.i("SliderCardLayoutManager", "[smoothScrollToPosition]");
        int offset = position - wrapPosition(this.currentIndex);
        // With one or two items the offset is made non-negative, so a different card is always
        // reached by scrolling forward.
        if (getItemCount() <= 2) {
            offset = Math.abs(offset);
        }
        int itemCount = getItemCount();
        // With 5 items, front 0 and target 4, offset 4 exceeds 2.5 and becomes (4 - 5) * period
        // minus consumed, one card back; target 1 with period 300 and 120 px consumed gives 180
        // px.
        if (Math.abs(offset) > itemCount / 2.0f) {
            if (offset < 0) {
                offset = ((offset + itemCount) * this.itemPeriodPx) - getFirstVisibleItemConsumedOffsetPx();
            } else {
                offset = ((offset - itemCount) * this.itemPeriodPx) - getFirstVisibleItemConsumedOffsetPx();
            }
        } else {
            offset = (offset * this.itemPeriodPx) - getFirstVisibleItemConsumedOffsetPx();
        }
        CoreLog.i("SliderCardLayoutManager", "[getOffsetToTargetPosition] result = " + offset);
        recyclerView.smoothScrollBy(offset, 0);
    }
}
