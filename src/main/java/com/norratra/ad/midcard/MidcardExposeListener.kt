/*
 * Listens to an ExposeView's elapsed time and triggers the midcard. Once the time reaches the
 * delegate's start time, it removes the timer view and flags or shows the midcard.
 */
package com.norratra.ad.midcard

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.widget.ExposeView
import com.norratra.ad.util.ViewUtils

class MidcardExposeListener(
            val midcardDelegate: NativeMidcardDelegate,
            val exposeView: ExposeView
) : ExposeView.ReachTargetShowTimeListener {

    override fun onTargetShowTimeReached() {
    }

    override fun onPlayedTimeChanged(newProgress: Long) {
    }

    /**
     * Removes the timer as soon as the start time is reached, even if the midcard is disabled.
     * While paused it only sets exposeTimeReached and does not call show.
     */
    override fun onElapsedTimeChanged(newConsecutivePlayedTime: Long) {
        CoreLog.debug("NativeMidcardDelegate","consecutivePlayedTime = $newConsecutivePlayedTime")
        if (newConsecutivePlayedTime >= midcardDelegate.getMidcardStartTime()) {
            ViewUtils.removeView(exposeView)
            if (midcardDelegate.midcardEnabled) {
                midcardDelegate.exposeTimeReached = true
                if (!midcardDelegate.paused) {
                    midcardDelegate.show()
                }
            }
        }
    }
}
