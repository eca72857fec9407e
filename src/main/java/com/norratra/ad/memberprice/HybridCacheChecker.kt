/*
 * Reads a slot's position config to decide whether hybrid ad caching is on, and logs the result.
 */
package com.norratra.ad.memberprice

import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.config2.PosConfigManager

internal object HybridCacheChecker {

    // 0 不启用hybrid广告缓存  1 启用hybrid广告缓存
    fun isHybridCacheEnabled(slotId: String?): Boolean {
        if (slotId.isNullOrEmpty()) {
            return false
        }
        val posConfig = PosConfigManager.getPosConfig(slotId)
        // A missing config or key counts as 0, so only a nonzero value turns the cache on.
        val useHybridCache =
            (posConfig?.getExtraValueInt("hybridCacheEnable") ?: 0) != 0
        BooleanAppendLogUtils.logAppendBoolean(StringBuilder("useHybridCache "), useHybridCache, "MemberPriceCompareAd")
        return useHybridCache
    }

}
