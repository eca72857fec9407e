package com.norratra.ad.landingreward

/**
 * Told when the user has stayed long enough on the landing page of a clicked ad to earn its
 * reward ([seeTime] seconds), or when the page closes before.
 */
interface LandingPageRewardListener {
    fun onLandingPageReward(reqSeq: String, rewarded: Boolean)
}
