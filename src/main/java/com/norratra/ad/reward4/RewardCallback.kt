/*
 * Callbacks a per-ad mode uses to report its lifecycle, progress, clicks and rewards to its
 * controller, and to fetch the current and next ad.
 */
package com.norratra.ad.reward4

import com.norratra.ad.tmead.core.madmodel.AdInfo

interface RewardCallback {
    fun onAdComplete()

    fun onBegin()

    fun onExtraCardClick()

    fun onPlayableChanged(playable: Boolean)

    fun onPrepared()

    fun onProgress(rewardTime: Int, playedTime: Int, progressPercent: Int, videoDurationMs: Int)

    fun onReward()

    fun prepareNextWallpaperAd()

    fun setupMode(mode: SingleModeRewardAd)

    fun getAdInfo(): AdInfo?

    fun getNextAdInfo(): AdInfo?

    fun showStartCard()
}
