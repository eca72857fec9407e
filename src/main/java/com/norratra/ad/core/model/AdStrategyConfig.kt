/*
 * Holds one slot's ad strategy, meaning its list of AdNetworkEntry sources and its request mode,
 * read from JSON through Gson field names.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * ad prioritize config
 */
@KeepSignature
class AdStrategyConfig {

    /** 广告位id*/
    @SerializedName("posId")
    var slotId: String = ""

    /** ad prioritize配置 */
    @SerializedName("adPlatforms")
    var strategies: List<AdNetworkEntry>? = null

    /** 0异步请求1同步请求 */
    @SerializedName("requestMode")
    var requestMode: Int = 1

    /**
     * The copy gets a new list but shares the same AdNetworkEntry objects, so changing an entry
     * through one config also changes the other, and null stays null.
     */
    fun copy(): AdStrategyConfig {
        val config = AdStrategyConfig()
        config.slotId = slotId
        config.strategies = strategies?.let { ArrayList(it) }
        config.requestMode = requestMode
        return config
    }

    override fun toString(): String {
        return "AdStrategyConfig(slotId='$slotId', strategies=$strategies, requestMode=$requestMode)"
    }
}
