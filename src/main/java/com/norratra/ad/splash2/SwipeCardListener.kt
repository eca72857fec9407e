/*
 * Turns swipe-card gestures into ad clicks. onPause and a successful onUpdate both call
 * manager.onAdClick, and every onUpdate also reports event code 33 with the swipe angle and
 * distance as JSON.
 */
package com.norratra.ad.splash2

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.gif.ScrollListener
import org.json.JSONObject

class SwipeCardListener(val manager: SplashViewManager) : ScrollListener {
    override fun onStart() {
    }

    override fun onPause() {
        CoreLog.i(TAG, "createSwipeCard onClick")
        manager.onAdClick()
    }

    override fun onStop() {
        CoreLog.i(TAG, "createSwipeCard onGestureStart")
    }

    override fun onUpdate(
        result: Boolean,
        swipeAngle: Double,
        swipeDistance: Double,
        swipeTimes: Float,
        swipeSpeed: Float
    ) {
        CoreLog.i(
            TAG,
            "createSwipeCard onGestureResult:$result, angle:$swipeAngle, distance:$swipeDistance, x:$swipeTimes, y:$swipeSpeed"
        )
        if (result) {
            manager.onAdClick()
        }
        // This report is sent whether or not the swipe succeeded; swipeTimes and swipeSpeed are
        // logged above as x and y but are left out of the JSON.
        manager.eventReporter.onError(33, JSONObject().put("swipeAngle", swipeAngle).put("swipeDistance", swipeDistance).toString())
    }

    companion object {
        private const val TAG = "SplashViewManager"
    }
}
