/*
 * Measures how long the user stays away after a jump out of the app and settles the OpenAppTask's
 * reward from that gap. onJumpStart stamps backgroundTime. onJumpBack computes the gap, reports
 * whether it exceeded minForegroundTime, and then clears the task's timing, callback and monitor,
 * so each task resolves once.
 */
package com.norratra.ad.minigame

import com.norratra.ad.landingpage.JumpCallback
import com.norratra.ad.log2.CoreLog

internal class ForegroundListener(private val task: OpenAppTask) : JumpCallback {

    override fun onJumpStart() {
        CoreLog.d("OpenAppUtil", "onBackGround ${task.minForegroundTime}")
        // A minForegroundTime of zero means the task is already settled or not timed, so nothing
        // is recorded.
        if (task.minForegroundTime == 0L) {
            return
        }
        task.backgroundTime = System.currentTimeMillis()
    }

    override fun onJumpBack() {
        CoreLog.d("OpenAppUtil", "onForeGround ${task.minForegroundTime} ${task.backgroundTime}")
        if (task.minForegroundTime == 0L) {
            return
        }
        // A return with no recorded departure is ignored.
        if (task.backgroundTime == 0L) {
            return
        }
        val interval = System.currentTimeMillis() - task.backgroundTime

        CoreLog.d("OpenAppUtil", "interval: $interval")
        // The comparison is strict: with minForegroundTime 15000 and a gap of exactly 15000 ms,
        // the result is false.
        if (interval > task.minForegroundTime) {
            task.callback?.onResult(true, interval)
        } else {
            task.callback?.onResult(false, interval)
        }

        // Zeroing both fields makes later jump events return early.
        task.minForegroundTime = 0L
        task.backgroundTime = 0L

        try {
            task.apply {
                callback = null
                lifecycleMonitor.release()
            }
        } catch (e: Throwable) {
            CoreLog.e("OpenAppUtil", "destroy error", e)
        }
    }

}
