/*
 * Callbacks for banner clicks, close, widget exposure and clicks, scrolling, over-scroll and
 * playback; GalleryBannerWidgetConfig.setListener adds each one to its
 * GalleryBannerListenerWrapper.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import com.norratra.ad.keep.KeepAnnotation

@KeepAnnotation
public interface GalleryBannerListener {
    public abstract fun onClickBanner(position: Int)
    public abstract fun onClickClose()
    public abstract fun onClickWidget()
    public abstract fun onExposeBanner(
        firstPosition: Int,
        lastPosition: Int
    )
    public abstract fun onExposeWidget()
    /**
     * Gives the first and last positions before and after the scroll, with fling and direction
     * flags.
     */
    public abstract fun onItemScroll(
        scrollFromFling: Boolean,
        directionRight: Boolean,
        beforeScrollFirstPosition: Int,
        beforeScrollLastPosition: Int,
        afterScrollFirstPosition: Int,
        afterScrollLastPosition: Int
    )
    public abstract fun onOverScroll()
    public abstract fun onPlayedBanner(position: Int)
}
