package com.norratra.ad.integration.oneshot.scratchglass

import android.view.View
import com.norratra.ad.integration.oneshot.TMEOneshotAdInfo
import com.norratra.ad.log2.CoreLog

/**
 * Ties the card to its window: shown, it tells the splash listener it is present and exposed and, for
 * an easter card (nothing to scratch), closes itself after its delay; taken off, it pauses the video.
 */
internal class ScratchAttachStateListener(
    private val card: TMEAdScratchGlassCard,
    private val oneShotInfo: TMEOneshotAdInfo
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        CoreLog.i(TAG, "onViewAttachedToWindow type:${oneShotInfo.type}")
        card.splashListener?.onADPresent()
        card.splashListener?.onADExposure()
        if (oneShotInfo.type == TMEAdScratchGlassCard.TYPE_EASTER_GLASS) {
            card.delay(card.scratchViewAutoCloseRunnable, TMEAdScratchGlassCard.DELAY_TIME_FOR_EASTER_GLASS_SHOW_AD)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        CoreLog.i(TAG, "onViewDetachedFromWindow")
        card.pause()
    }

    companion object {
        private const val TAG = TMEAdScratchGlassCard.TAG
    }
}
