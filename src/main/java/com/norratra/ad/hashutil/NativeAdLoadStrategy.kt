/*
 * Gives the controller the native cache count and cache cap through PosLoader's getStore and
 * getCacheLimit overrides. The count comes from AdCacheManager under "native". The cap reuses
 * rewardLocalCacheSize, so native shares its size setting with reward.
 */
package com.norratra.ad.hashutil

import com.norratra.ad.adcache.AdCacheManager
import com.norratra.ad.adcache.CacheQuery
import com.norratra.ad.cache2.AdCacheStore
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.loader3.PosLoader

/**
 * 展示广告加载策略
 */
class NativeAdLoadStrategy(posId: String) : PosLoader(posId) {

    class NativeAdCacheStats : CacheQuery {
        override fun getCacheSize(posId: String): Int {
            return AdCacheManager.getCacheSize(posId, "native")
        }

        override fun getTimeSinceLastRequest(posId: String): Long {
            // This reads the same posId + "_lastRequestTime" key as the reward strategy. If
            // nothing is stored, the result is the full current epoch time.
            return System.currentTimeMillis() - AdCacheStore().getLong(posId + "_lastRequestTime", 0L)
        }
    }

    companion object {

        private fun createCacheStats() = NativeAdCacheStats()
    }

    override fun getLogTag(): String {
        return "NativeAdLoadStrategyV2"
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
