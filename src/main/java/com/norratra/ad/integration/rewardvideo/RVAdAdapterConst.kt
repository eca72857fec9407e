/*
 * Maps each network key to the adapter class name that RewardVideoControllerImpl passes to
 * AdManager.createAdapter.
 */
package com.norratra.ad.integration.rewardvideo

internal object RVAdAdapterConst {

    val ADAPTER_CONFIG: Map<String, String> = mapOf(
        "AMS" to "com.norratra.ad.adapter.ams.AMSRewardVideoAdapter",
        "PANGLE" to "com.norratra.ad.adapter.pangle.reward.PangleRewardVideoAdapter",
        "MAD" to "com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter"
    )
}
