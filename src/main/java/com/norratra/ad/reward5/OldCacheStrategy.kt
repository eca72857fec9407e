/*
 * Cache strategy singleton with local caching turned off, chosen when the position config lacks
 * the flag.
 */
package com.norratra.ad.reward5

import com.norratra.ad.cache4.RewardAdCache

internal object OldCacheStrategy : RewardAdCache() {

    override fun isCacheEnabled(): Boolean = false

    override val logTag: String
        get() = "RewardAdCacheManagerOld"
}
