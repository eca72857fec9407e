/*
 * Fans each banner callback out to every registered listener, so the adapter and views call one
 * object however many listeners exist. Each public callback first logs its arguments on the
 * calling thread, then passes the matching dispatch method as a block to runIfNeeded. The dispatch
 * methods loop over a copy-on-write set. Listeners are added one at a time and can only be removed
 * all together through clearAll.
 */
package com.norratra.ad.gallerybanner

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import java.util.concurrent.CopyOnWriteArraySet

class GalleryBannerListenerWrapper : GalleryBannerListener {
    companion object {
        private const val TAG = "GalleryBannerListenerWrapper"
    }

    // 线程安全的集合
    private val listeners = CopyOnWriteArraySet<GalleryBannerListener>()

    /**
     * Null is ignored, and adding an equal listener twice keeps one entry because the set compares
     * with equals.
     */
    fun addListener(listener: GalleryBannerListener?) {
        listener?.let { listeners.add(it) }
    }

    /**
     * Drops every listener; later callbacks are still logged but reach no one.
     */
    fun clearAll() {
        listeners.clear()
    }

    override fun onExposeWidget() {
        CoreLog.i(TAG, "onExposeWidget")
        runIfNeeded { dispatchExposeWidget() }
    }

    override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
        CoreLog.i(TAG, "onExposeBanner, firstPosition:${firstPosition}, lastPosition:${lastPosition}")
        runIfNeeded { dispatchExposeBanner(firstPosition, lastPosition) }
    }

    override fun onClickWidget() {
        CoreLog.i(TAG, "onClickWidget")
        runIfNeeded { dispatchClickWidget() }
    }

    override fun onClickClose() {
        CoreLog.i(TAG, "onClickClose")
        runIfNeeded { dispatchClickClose() }
    }

    override fun onClickBanner(position: Int) {
        CoreLog.i(TAG, "onClickBanner, position:${position}")
        runIfNeeded { dispatchClickBanner(position) }
    }

    override fun onOverScroll() {
        CoreLog.i(TAG, "onOverScroll")
        runIfNeeded { dispatchOverScroll() }
    }

    override fun onPlayedBanner(position: Int) {
        CoreLog.i(TAG, "onPlayedBanner, position:${position}")
        runIfNeeded { dispatchPlayedBanner(position) }
    }

    override fun onItemScroll(
        scrollFromFling: Boolean,
        directionRight: Boolean,
        beforeScrollFirstPosition: Int,
        beforeScrollLastPosition: Int,
        afterScrollFirstPosition: Int,
        afterScrollLastPosition: Int
    ) {
        CoreLog.i(
            TAG, "onItemScroll, scrollFromFling:${scrollFromFling}, directionRight:$directionRight, " +
                    "beforeScrollFirstPosition:$beforeScrollFirstPosition, beforeScrollLastPosition:$beforeScrollLastPosition, " +
                    "afterScrollFirstPosition:$afterScrollFirstPosition, afterScrollLastPosition:$afterScrollLastPosition"
        )
        runIfNeeded {
            dispatchItemScroll(
                scrollFromFling,
                directionRight,
                beforeScrollFirstPosition,
                beforeScrollLastPosition,
                afterScrollFirstPosition,
                afterScrollLastPosition
            )
        }
    }


    /**
     * forEach walks a snapshot of the set, so listeners added or cleared during a dispatch do not
     * change the loop already running.
     */
    private fun dispatchClickWidget() {
        listeners.forEach { it.onClickWidget() }
    }

    private fun dispatchOverScroll() {
        listeners.forEach { it.onOverScroll() }
    }

    private fun dispatchItemScroll(
        scrollFromFling: Boolean,
        directionRight: Boolean,
        beforeScrollFirstPosition: Int,
        beforeScrollLastPosition: Int,
        afterScrollFirstPosition: Int,
        afterScrollLastPosition: Int
    ) {
        // All six values are forwarded unchanged, and each listener interprets the direction and
        // ranges itself; the interactive reporter, for example, uses only the before-scroll range
        // to pick an index.
        listeners.forEach {
            it.onItemScroll(
                scrollFromFling,
                directionRight,
                beforeScrollFirstPosition,
                beforeScrollLastPosition,
                afterScrollFirstPosition,
                afterScrollLastPosition
            )
        }
    }

    private fun dispatchPlayedBanner(position: Int) {
        listeners.forEach { it.onPlayedBanner(position) }
    }

    /**
     * Listeners receive whatever position the caller passed; the adapter sends banner indexes with
     * the header already subtracted.
     */
    private fun dispatchClickBanner(position: Int) {
        listeners.forEach { it.onClickBanner(position) }
    }


    private fun dispatchExposeWidget() {
        listeners.forEach { it.onExposeWidget() }
    }

    private fun dispatchExposeBanner(firstPosition: Int, lastPosition: Int) {
        listeners.forEach { it.onExposeBanner(firstPosition, lastPosition) }
    }

    private fun dispatchClickClose() {
        listeners.forEach { it.onClickClose() }
    }

}
