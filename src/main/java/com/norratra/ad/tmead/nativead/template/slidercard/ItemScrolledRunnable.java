/*
 * Queued by SliderCardLayoutManager whenever the front card index changes during layout; when run,
 * hands the previously reported and new indexes to the manager's scroll listener, if still
 * reachable.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import java.lang.ref.SoftReference;

public final class ItemScrolledRunnable implements Runnable {
    public final SliderCardLayoutManager layoutManager;
    public final int fromPosition;
    public final int toPosition;

    public ItemScrolledRunnable(SliderCardLayoutManager sliderCardLayoutManager, int fromPosition, int toPosition) {
        this.layoutManager = sliderCardLayoutManager;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override // java.lang.Runnable
    public void run() {
        SoftReference<SliderCardLayoutManager.OnScrollListener> softReference = this.layoutManager.scrollListener;
        SliderCardLayoutManager.OnScrollListener onScrollListener = softReference != null ? softReference.get() : null;
        if (onScrollListener != null) {
            // Both are wrapped at run time, e.g. with 5 items raw 4 and 5 arrive as 4 and 0.
            onScrollListener.onItemScrolled(this.layoutManager.wrapPosition(this.fromPosition), this.layoutManager.wrapPosition(this.toPosition));
        }
    }
}
