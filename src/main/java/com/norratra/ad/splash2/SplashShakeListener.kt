/*
 * Records shake and scroll gesture progress onto SplashViewManager for a sliding splash ad, and
 * only ever writes manager fields. It sets a success flag when the gesture finishes, first-seen
 * timestamps, a flag for each direction observed, and the furthest relative degree to each side.
 * Timestamps treat 0 as unset and the degree fields treat Int.MAX_VALUE and Int.MIN_VALUE as
 * unset, so a recorded value stays until the manager resets it.
 */
package com.norratra.ad.splash2

import com.norratra.ad.image2.ScrollMode
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.widget.ShakeScrollView

/**
 * 滑动型开屏
 */
class SplashShakeListener(private val manager: SplashViewManager) : ShakeScrollView.ShakeListener {

    override fun onFinished() {
        CoreLog.d( TAG, "onScrollComplete")
        manager.scrollSuccess = true
    }

    override fun onStateChanged(mode: ScrollMode) {
        CoreLog.d( TAG, "onScrollStateChanged: $mode")

        if (mode.isRightward) {
            // 记录开始滑动时间
            if (manager.scrollStartTime == 0L) {
                manager.scrollStartTime = System.currentTimeMillis()
            }
        }

        // A mode matches at most one value, so each call sets no more than one direction flag, and
        // flags are never cleared here.
        if (mode == ScrollMode.MOVE_LEFT_RIGHT_SHAKE) {
            manager.hadTwistedToRight = true
        } else if (mode == ScrollMode.MOVE_RIGHT_LEFT_SHAKE) {
            manager.hadTwistedToLeft = true
        } else if (mode == ScrollMode.MOVE_LEFT) {
            manager.hadScrolledToLeft = true
        }
        if (mode == ScrollMode.MOVE_RIGHT) {
            manager.hadScrolledToRight = true
        }
    }

    override fun onDegreeUpdated(degree: Double, relativeDegree: Double) {
        CoreLog.d(
            TAG, "onDegreeChanged degree = $degree；relativeDegree = $relativeDegree")

        // region 收整最大偏移量(左偏和右偏)
        if (manager.maxDegreeValueToRight == Int.MAX_VALUE.toDouble() ||
            relativeDegree >= 0 && relativeDegree > manager.maxDegreeValueToRight
        ) {
            // The first update always replaces the sentinel, even with a negative value. Starting
            // from the sentinel, -5 is stored, then 3 replaces it, and a later 2 does not.
            manager.maxDegreeValueToRight = relativeDegree
        }
        if (manager.maxDegreeValueToLeft == Int.MIN_VALUE.toDouble() ||
            relativeDegree < 0 && relativeDegree < manager.maxDegreeValueToLeft
        ) {
            // Mirrors the right side: a first reading of 4 is stored, then -2 replaces it, and a
            // later -1 does not.
            manager.maxDegreeValueToLeft = relativeDegree
        }
        // endregion
    }

    override fun onInitDegree(degree: Double) {
        CoreLog.d( TAG, "initDegree = $degree")
        // 开始收整滑动轨迹--初始化时间
        if (manager.scrollInitTime == 0L) {
            manager.scrollInitTime = System.currentTimeMillis()
        }
    }

    override fun onDistanceChanged(distance: Int, allDistance: Int) {
        CoreLog.d(
            TAG, "onScrollDistance-distance:$distance, allDistance:$allDistance")
    }

    companion object {
        private const val TAG = "SplashViewManager"
    }
}
