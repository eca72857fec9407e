/*
 * Mutable holder for a carousel's views and listener, each wrapped in a WeakReference so these
 * params alone do not keep them reachable.
 */
package com.qq.e.tg.cfg;

import com.qq.e.tg.nativ.CarouselView;
import com.qq.e.tg.nativ.NativeCarouselListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class CarouselParams {
    /**
     * 轮播图控件
     */
    private WeakReference<List<CarouselView>> weakCarouselViews;
    /**
     * 轮播监听器
     */
    private WeakReference<NativeCarouselListener> carouselListener;

    public WeakReference<NativeCarouselListener> getCarouselListener() {
        return carouselListener;
    }

    /**
     * Returns the reference rather than the list, so callers must call get() and handle null, both
     * when unset and after collection.
     */
    public WeakReference<List<CarouselView>> getWeakCarouselViews() {
        return weakCarouselViews;
    }

    public void setCarouselListener(WeakReference<NativeCarouselListener> carouselListener) {
        this.carouselListener = carouselListener;
    }

    public void setWeakCarouselViews(WeakReference<List<CarouselView>> weakCarouselViews) {
        this.weakCarouselViews = weakCarouselViews;
    }
}
