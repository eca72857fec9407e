/*
 * Queued by SliderCardLayoutManager when scrolling settles; when run, tells the manager's scroll
 * listener which card is idle, with the raw index wrapped into adapter range.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import java.lang.ref.SoftReference;

public final class ItemIdleRunnable implements Runnable {
    public final SliderCardLayoutManager layoutManager;
    public final int position;

    public ItemIdleRunnable(SliderCardLayoutManager sliderCardLayoutManager, int position) {
        this.layoutManager = sliderCardLayoutManager;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        SoftReference<SliderCardLayoutManager.OnScrollListener> softReference = this.layoutManager.scrollListener;
        // The listener is fetched at run time; nothing happens if none was set or it has been
        // collected.
        SliderCardLayoutManager.OnScrollListener onScrollListener = softReference != null ? softReference.get() : null;
        if (onScrollListener != null) {
            onScrollListener.onItemIdle(this.layoutManager.wrapPosition(this.position));
        }
    }
}
