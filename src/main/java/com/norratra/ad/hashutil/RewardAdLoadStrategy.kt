/*
 * Gives the controller the reward video cache count and cache cap through PosLoader's getStore and
 * getCacheLimit overrides. The count comes from AdCacheManager under "reward_video", and the cap
 * is rewardLocalCacheSize, with 0 when it is unset.
 */
package com.norratra.ad.hashutil

import com.norratra.ad.adcache.AdCacheManager
import com.norratra.ad.adcache.CacheQuery
import com.norratra.ad.cache2.AdCacheStore
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.loader3.PosLoader

/**
 * 激励视频广告加载策略
 */
class RewardAdLoadStrategy(posId: String) : PosLoader(posId) {

    class RewardAdCacheStats : CacheQuery {
        override fun getCacheSize(posId: String): Int {
            return AdCacheManager.getCacheSize(posId, "reward_video")
        }

        override fun getTimeSinceLastRequest(posId: String): Long {
            // This reads the same posId + "_lastRequestTime" key as the native strategy. If
            // nothing is stored, the result is the full current epoch time.
            return System.currentTimeMillis() - AdCacheStore().getLong(posId + "_lastRequestTime", 0L)
        }
    }

    companion object {

        private fun createCacheStats() = RewardAdCacheStats()
    }

    override fun getLogTag(): String {
        return "RewardAdLoadStrategy"
    }

    override fun getCacheLimit(posConfigBean: PosConfigBean): Int {
        return posConfigBean.rewardLocalCacheSize ?: 0
    }

    /**
     * A single lazily built instance is returned by every getStore call.
     */
    private val cacheStats by lazy { createCacheStats() }

    override fun getStore(): CacheQuery {
        return cacheStats
    }

}
