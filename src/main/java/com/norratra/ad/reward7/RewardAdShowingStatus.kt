/*
 * Tracks whether a reward ad is showing with one shared AtomicBoolean. isRewardAdShowing both
 * tests and claims the flag. The flag is cleared by the listener adapter on close, error or video
 * error, or by a reset scheduled one second after each check.
 */
package com.norratra.ad.reward7

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.atomic.AtomicBoolean

object RewardAdShowingStatus {
    private const val TAG = "RewardVideoADStatus"

    val showingFlag = AtomicBoolean(false)
    /**
     * For example, the first call swaps false to true and returns false, and a second call within
     * the second returns true. Every call schedules a reset.
     */
    fun isRewardAdShowing(): Boolean {
        var showing = true
        val result = showingFlag.compareAndSet(false, true)
        if (result)  {
            showing = false
        }
        ExecutorUtils.postDelayed(::resetShowingFlag, 1_000)
        CoreLog.i(TAG, "judge current reward ad showing status, is reward video showing: $showing")
        return showing
    }

    @JvmStatic fun resetShowingFlag() {
        CoreLog.i(TAG, "1 seconds catch reset flag")
        showingFlag.compareAndSet(true, false)
    }
}
