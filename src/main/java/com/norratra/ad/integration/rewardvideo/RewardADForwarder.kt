/*
 * Adapts a WebRewardADListener to RewardADListener by passing only load and error callbacks on to
 * delegate. Every other callback it overrides does nothing, so show, reward, click, close and
 * video events never reach the delegate through it.
 */
package com.norratra.ad.integration.rewardvideo

import com.norratra.ad.integration.error.AdError

/**
 * [WebRewardADListener]适配[RewardADListener]，转发给[WebRewardADListener]
 */
class RewardADForwarder(val delegate: WebRewardADListener) : RewardADListener {

    override fun onADExpose() {}

    override fun onADClose() {}

    override fun onADShow() {}

    override fun onReward() {}

    override fun onExtraReward() {}

    override fun onADLoad() {
        delegate.onADLoad()
    }

    override fun onADClick() {}

    override fun onError(error: AdError) {
        delegate.onError(error)
    }

    override fun onADSkip() {}

    override fun onVideoCached(cached: Boolean) {}

    override fun onVideoComplete() {}

    override fun onVideoVolumeChanged(volumeOn: Boolean) {}

    override fun onVideoError() {}
}
