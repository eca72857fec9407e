package com.norratra.ad.visibility

import android.content.Context
import android.view.View
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tracking.ViewVisibilityCalculator

/**
 * Strict visibility check of one ad view: the screen must be on, the view shown, and the share of
 * its area inside the screen must reach the given ratio.
 */
class ViewStrictVisibilityChecker(val view: View, val context: Context, val posId: String?) {

    fun check(minVisibleRatio: Float): Boolean {
        if (!ViewVisibilityCalculator.isScreenOn(context) || !view.isShown) {
            return false
        }
        val ratio = ViewVisibilityCalculator.getVisibleRatio(view, true, null)
        CoreLog.d("ViewStrictVisibilityChecker", "posId:$posId, visibleRatio:$ratio, need:$minVisibleRatio")
        return ratio >= minVisibleRatio
    }
}
