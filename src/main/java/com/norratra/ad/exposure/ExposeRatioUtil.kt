package com.norratra.ad.exposure

import android.graphics.Rect
import android.view.View
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tracking.ExposeRatioUtil as ViewVisibleUtil

/**
 * Exposure measurement of ad views on top of tracking.ExposeRatioUtil: percent of a view that is
 * on screen, and threshold checks in the forms the ad views call.
 */
object ExposeRatioUtil {

    private const val TAG = "ExposeRatioUtil"

    /** Percent (0..100) of the view not covered by views drawn above it; 0 when not shown. */
    @JvmStatic
    fun getExposeRatio(view: View?): Int = ViewVisibleUtil.getVisiblePercent(view)

    /** The full visibility check (occlusion, screen, keyguard) against a percent threshold. */
    @JvmStatic
    fun isViewExposed(
        view: View?, areaPercent: Int, judgeLockScreen: Boolean, onlyWithBackground: Boolean, checkWindowFocus: Boolean
    ): Boolean = ViewVisibleUtil.isViewVisible(view, areaPercent, judgeLockScreen, onlyWithBackground, checkWindowFocus)

    /** Same check as [isViewVisible] (the name integration.TMEAdTool calls). */
    @JvmStatic
    fun isVisible(
        view: View?, areaPercent: Int, judgeLockScreen: Boolean, onlyWithBackground: Boolean, checkWindowFocus: Boolean
    ): Boolean = isViewVisible(view, areaPercent, judgeLockScreen, onlyWithBackground, checkWindowFocus)

    @JvmStatic
    fun isViewVisible(
        view: View?, areaPercent: Int, judgeLockScreen: Boolean, onlyWithBackground: Boolean, checkWindowFocus: Boolean
    ): Boolean = ViewVisibleUtil.isViewVisible(view, areaPercent, judgeLockScreen, onlyWithBackground, checkWindowFocus)

    /**
     * Loose check: the view is attached, shown and in a visible window, and the on-screen part of
     * it is at least [percent]. With [checkAlpha] a view more than 0.1% transparent fails; with
     * [checkArea] views drawn above it are subtracted, otherwise only the clipped rect counts.
     */
    @JvmStatic
    fun checkExposeRatio(
        view: View?, percent: Int, printLog: Boolean, checkAlpha: Boolean, checkArea: Boolean
    ): Boolean {
        if (!isShownInWindow(view)) {
            if (printLog) CoreLog.d(TAG, "checkExposeRatio: view not shown")
            return false
        }
        view!!
        if (checkAlpha && view.alpha < 0.999f) {
            if (printLog) CoreLog.d(TAG, "checkExposeRatio: view too transparent")
            return false
        }
        val ratio = if (checkArea) {
            ViewVisibleUtil.getVisiblePercent(view)
        } else {
            val rect = Rect()
            if (!view.getGlobalVisibleRect(rect)) 0
            else (rect.width().toLong() * rect.height() * 100 / (view.measuredWidth.toLong() * view.measuredHeight)).toInt()
        }
        if (printLog) CoreLog.d(TAG, "checkExposeRatio: ratio $ratio, need $percent")
        return ratio >= percent
    }

    /**
     * Like [isViewExposed] but measures only the visible share of the view's height, for views
     * that scroll vertically.
     */
    @JvmStatic
    fun calculateExposeRatioVertical(
        view: View?, percent: Int, judgeLockScreen: Boolean, onlyWithBackground: Boolean, checkWindowFocus: Boolean
    ): Boolean {
        if (!isShownInWindow(view)) return false
        view!!
        if (checkWindowFocus && !view.hasWindowFocus()) return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        val ratio = rect.height() * 100 / view.measuredHeight
        return ratio >= percent
    }

    private fun isShownInWindow(view: View?): Boolean =
        view != null && view.parent != null && view.isShown && view.windowVisibility == View.VISIBLE &&
            view.measuredWidth > 0 && view.measuredHeight > 0
}
