/*
 * Maps each reward video ad type key ("AMS", "PANGLE", "MAD") to the fully qualified class name of
 * its adapter. The names are plain strings, not class references.
 */
package com.norratra.ad.adapters

/**
 * 激励视频广告渠道Adapter注册表（key：广告类型 value：Adapter名字）
 */
object RewardVideoAdapterRegistry {
    @JvmField
    val adapters: Map<String, String> = mapOf(
        "AMS" to "com.norratra.ad.adapter.ams.AMSRewardVideoAdapter",
        "PANGLE" to "com.norratra.ad.adapter" +
                ".pangle.reward.PangleRewardVideoAdapter",
        "MAD" to "com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter"
    )
}
