/*
 * Cache strategy singleton with reward ad local caching turned on, logged under its own tag.
 */
package com.norratra.ad.reward5

import com.norratra.ad.cache4.RewardAdCache

/**
 * 缓存策略
 *
 */
internal object NewCacheStrategy : RewardAdCache() {

    override fun isCacheEnabled(): Boolean = true

    override val logTag: String
        get() = "RewardAdCacheManagerNew"
}
