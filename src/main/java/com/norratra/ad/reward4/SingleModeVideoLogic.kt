/*
 * Implements the simple-mode reward video. It always allows playback and creates the endcard and
 * extra-card delegates only when mode is singleMode. Each play tick copies the play position into
 * playedTime, derives the percent and remaining time, and updates progress. While the view plays,
 * each tick posts message 2000 with a 100 ms delay.
 */
package com.norratra.ad.reward4

import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward2.ExtraCardDelegate
import com.norratra.ad.reward2.RewardEndcardDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 简版激励视频逻辑
 * */
class SingleModeVideoLogic(rewardLogic: RewardAdController, adInfo: AdInfo?) :
    SingleModeRewardAd(rewardLogic, adInfo) {

    override fun getLogTag(): String = "RewardAd_SingleMode_SimpleVideo"

    override fun canPlayVideo(): Boolean = true

    override fun initEndcardView() {
        if (mode == "singleMode") {
            endcardDelegate = RewardEndcardDelegate(rewardLogic, adInfo, this)
            extraCardDelegate = ExtraCardDelegate(rewardLogic, adInfo, this)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPlayTick() {
        playedTime = playPosition
        // Guards the division. For example, 15000 played of 60000 gives 25 percent and 45000
        // remaining.
        if (videoDurationMs > 0) {
            progressPercent = playedTime * 100 / videoDurationMs
            remainingMs = videoDurationMs - playedTime
        }
        updateProgress()
        if (videoView?.playing == true) {
            messageHandler.sendEmptyMessageDelayed(2000, 100L)
        }
    }

    override fun handleAdClick(isEndcard: Int, deepId: Int, isExtra: Boolean) {
        super.handleAdClick(isEndcard, deepId, isExtra)
        // Any extra reward card is hidden after the base click handling.
        extraCardDelegate?.hideExtraRewardCard()
    }
}
