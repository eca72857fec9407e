package com.norratra.ad.integration.oneshot.scratchglass

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norratra.ad.integration.oneshot.TMEOneshotAdInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.widget.scratch.IScratchListener
import com.norratra.ad.tmead.core.widget.scratch.ScratchTextureView

/**
 * Scratch progress of the card: the first stroke hides the guide (gesture image and texts), a finished
 * scratch counts once as the ad's click and closes the card after the default delay. Every event is
 * passed on to the host's scratch listener.
 */
internal class ScratchProgressListener(
    private val card: TMEAdScratchGlassCard,
    private val mainText: TextView?,
    private val subText: TextView?,
    private val gestureIv: ImageView?,
    private val maskImageView: ImageView?,
    private val oneShotInfo: TMEOneshotAdInfo
) : IScratchListener {

    override fun onStartScratch(sv: ScratchTextureView?) {
        CoreLog.i(TAG, "onStartScratch type:${oneShotInfo.type}")
        card.hideInteractiveWidget(gestureIv, mainText, subText)
        card.scratchCardListener?.onStartScratch(sv)
    }

    override fun onFinishScratch(isFinish: Boolean, sv: ScratchTextureView?) {
        CoreLog.i(TAG, "onFinishScratch isFinish:$isFinish")
        card.scratchCardListener?.onFinishScratch(isFinish, sv)
        if (!isFinish || card.hasAdClicked) {
            return
        }
        card.hasAdClicked = true
        card.splashListener?.onADClicked()
        card.delay(card.scratchViewAutoCloseRunnable, TMEAdScratchGlassCard.DEFAULT_DELAY_TIME_FOR_SHOW_AD)
    }

    override fun onAutoScratchFinish(sv: ScratchTextureView?) {
        CoreLog.i(TAG, "onAutoScratchFinish")
        card.scratchCardListener?.onAutoScratchFinish(sv)
    }

    /** The overlay now draws the mask picture itself, so the static copy behind it goes. */
    override fun onFirstRender() {
        maskImageView?.visibility = View.GONE
        card.scratchCardListener?.onFirstRender()
    }

    companion object {
        private const val TAG = TMEAdScratchGlassCard.TAG
    }
}
