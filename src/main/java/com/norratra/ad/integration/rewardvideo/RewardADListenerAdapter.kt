/*
 * Translates the generic listener callbacks and numeric AdEvent codes into calls on a
 * RewardADListener, doing nothing when that listener is null.
 */
package com.norratra.ad.integration.rewardvideo

import com.norratra.ad.BaseAdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.error.AdErrorHelper

internal class RewardADListenerAdapter(private val adListener: RewardADListener?) : BaseAdListener() {

    override fun onAdLoad(event: AdEvent) {
        adListener?.onADLoad()
    }

    override fun onAdError(error: AdError) {
        adListener?.onError(error)
    }

    override fun onAdClick() {
        adListener?.onADClick()
    }

    override fun onAdExposed() {
        adListener?.onADExpose()
    }

    override fun onEvent(event: AdEvent) {
        if (adListener == null) {
            return
        }
        // Codes 2 to 5 are the same ones RewardVideoControllerImpl.dispatchAdEvent logs stats for;
        // codes outside 1 to 9 are dropped.
        when (event.event) {
            8 -> adListener.onVideoError()
            2 -> adListener.onReward()
            3 -> adListener.onVideoComplete()
            4 -> adListener.onADClose()
            6 -> adListener.onADShow()
            9 -> adListener.onError(AdErrorHelper.createAdErrorFromAdEvent(event))
            5 -> adListener.onADSkip()
            // Reads a boolean from the event extras; codes 1 and 7 use the keys videoCached and
            // videoMute respectively.
            1 -> adListener.onVideoCached(event.extra.getBoolean("videoCached"))
            7 -> {
                adListener.onVideoVolumeChanged(event.extra.getBoolean("videoMute"))
            }

            else -> {
            }
        }
    }
}
