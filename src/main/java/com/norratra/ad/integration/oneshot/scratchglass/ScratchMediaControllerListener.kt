package com.norratra.ad.integration.oneshot.scratchglass

import android.view.View
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.oneshot.TMEOneshotAdInfo
import com.norratra.ad.log2.CoreLog

/**
 * The card's egg video: the close button shows once the video plays; a playback error ends the card.
 */
internal class ScratchMediaControllerListener(
    private val oneShotInfo: TMEOneshotAdInfo,
    private val card: TMEAdScratchGlassCard,
    private val closeContainer: View?
) : MediaControllerListener {

    override fun onVideoStart() {
        CoreLog.i(TAG, "onVideoStart type:${oneShotInfo.type}")
        runIfNeeded {
            closeContainer?.visibility = View.VISIBLE
        }
    }

    override fun onVideoComplete(duration: Int, loop: Boolean) {
        CoreLog.i(TAG, "onVideoComplete")
    }

    override fun onVideoError(what: Int, extra: Int) {
        CoreLog.e(TAG, "onVideoError what:$what extra:$extra")
        card.release()
    }

    companion object {
        private const val TAG = TMEAdScratchGlassCard.TAG
    }
}
