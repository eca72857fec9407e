/*
 * Hosts the card stack: setParams builds and installs a SliderCardLayoutManager and registers this
 * view as its scroll listener, and each idle or scrolled event received is logged and passed to
 * the adapter if it implements the same interface. scrollFromFling is set by the manager before a
 * snap, cleared by autoScrollToPosition, and read only for logging. Touch dispatch keeps the
 * parent from stealing mostly horizontal gestures.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.slidercard.SliderCardConfig;

public class SliderCardRecyclerView extends RecyclerView implements SliderCardLayoutManager.OnScrollListener {
    public boolean scrollFromFling;
    public float lastTouchX = 0.0f;
    public float lastTouchY = 0.0f;

    public SliderCardRecyclerView(@NonNull Context context) {
        super(context);
        new Rect();
        this.scrollFromFling = false;
    }

    public SliderCardRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        new Rect();
        this.scrollFromFling = false;
    }

    /**
     * Clears the fling flag so the resulting scrolled events log as non-fling; RecyclerView
     * forwards the position to the layout manager's smoothScrollToPosition.
     */
    public void autoScrollToPosition(int position) {
        markScrollFromFling(false);
        smoothScrollToPosition(position);
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // On down, the touch point is stored and the parent is told not to intercept; each move
        // compares distance from that down point, keeping the claim when horizontal travel is at
        // least vertical (30 px across, 10 down keeps it) and releasing it otherwise; up and
        // cancel release it.
        if (getParent() != null && motionEvent != null) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_CANCEL) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (Math.abs(motionEvent.getX() - this.lastTouchX) >= Math.abs(motionEvent.getY() - this.lastTouchY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                this.lastTouchX = motionEvent.getX();
                this.lastTouchY = motionEvent.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (motionEvent != null) {
            return super.dispatchTouchEvent(motionEvent);
        }
        return false;
    }

    public boolean isScrollFromFling() {
        return this.scrollFromFling;
    }

    public void markScrollFromFling(boolean fromFling) {
        this.scrollFromFling = fromFling;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // com.norratra.ad.tmead.nativead.template.slidercard.SliderCardLayoutManager.OnScrollListener
    public void onItemIdle(int position) {
        CoreLog.i("SliderCardRecyclerView", "[onItemIdle] position " + position);
        // Only an adapter that itself implements OnScrollListener receives the event; any other
        // adapter is skipped after logging.
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter instanceof SliderCardLayoutManager.OnScrollListener) {
            ((SliderCardLayoutManager.OnScrollListener) adapter).onItemIdle(position);
        }
    }

    @Override // com.norratra.ad.tmead.nativead.template.slidercard.SliderCardLayoutManager.OnScrollListener
    public void onItemScrolled(int fromPosition, int toPosition) {
        CoreLog.i("SliderCardRecyclerView", "[onItemScrolled] fling(" + this.scrollFromFling + "), from position " + fromPosition + " to position " + toPosition);
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter instanceof SliderCardLayoutManager.OnScrollListener) {
            ((SliderCardLayoutManager.OnScrollListener) adapter).onItemScrolled(fromPosition, toPosition);
        }
    }

    public void setParams(int i, int i2, SliderCardConfig sliderCardConfig) {
        // An invalid config, or a failed build, leaves the current layout manager untouched.
        if (sliderCardConfig == null || !sliderCardConfig.isValid()) {
            return;
        }
        SliderCardLayoutManager build = SliderCardLayoutManager.build(this, sliderCardConfig);
        if (build == null) {
            return;
        }
        // The manager keeps only a soft reference to this view as listener.
        build.setOnScrollListener(this);
        setLayoutManager(build);
        // Fixed size tells RecyclerView that adapter changes do not resize this view, and removing
        // the item animator keeps default change animations from running on cards that layoutItems
        // positions itself.
        setHasFixedSize(true);
        setItemAnimator(null);
    }
}
