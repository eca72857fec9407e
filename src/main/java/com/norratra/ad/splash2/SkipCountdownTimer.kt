/*
 * Drives the splash skip countdown: each tick reports the remaining milliseconds and may relabel
 * the skip view, and expiry finishes the ad with reason 0.
 */
package com.norratra.ad.splash2

import android.widget.TextView
import com.norratra.ad.media.IntervalTimer
import kotlin.math.roundToInt

class SkipCountdownTimer(private val manager: SplashViewManager, duration: Long) : IntervalTimer(duration) {
    override fun onTick(millisUntilFinished: Long) {
        manager.eventReporter.onCountdown(millisUntilFinished.toInt())
        // Seconds are rounded, not truncated: 2400 ms shows 2s and 2500 ms shows 3s.
        if (manager.splashAdBean.showSkipTime && manager.skipView is TextView) {
            (manager.skipView as TextView).text = "跳过 ${(millisUntilFinished / 1000f).roundToInt()}s"
        }
    }

    override fun onFinish() {
        manager.finishAd(0)
    }
}
