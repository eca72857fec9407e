/*
 * Decides whether a feed or fusion ad position may load more ads, using the position's cacheCount
 * as a limit on cached ad count. The cache statistics come from a lazily created
 * CacheStatsProvider that reads NativeAdCacheManager's ad count and stored last-load time. canLoad
 * returns 0 to allow a load, or a nonzero code from checkCanLoad or -104 when the cache is full.
 */
package com.norratra.ad.nativeload

import com.norratra.ad.adcache.CacheQuery
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.feed.NativeAdCacheManager
import com.norratra.ad.loader3.PosLoader

/**
 * 信息流与融合广告调控信息，cacheCount存储的是广告数量
 */
internal class NativeAdLoadStrategy(posId: String) : PosLoader(posId) {

    /**
     * CacheStatsProvider实例化
     */
    private val statsProvider: CacheQuery by lazy {
        // The provider is created on first getStore call.
        createStatsProvider()
    }

    // 获取存储调控的接口
    override fun getStore(): CacheQuery = statsProvider

    // 调控类的TAG名
    override fun getLogTag(): String = "NativeAdLoadStrategy"

    /**
     * 返回配置中rewardReqNewBeforeShow
     * @param config PosConfigBean
     * @return Boolean
     */
    override fun checkConfig(config: PosConfigBean): Boolean =
        config.rewardReqNewBeforeShow ?: false

    /**
     * 返回配置中的cacheCount
     * @param posConfigBean PosConfigBean
     * @return Int
     */
    override fun getCacheLimit(posConfigBean: PosConfigBean): Int =
        posConfigBean.cacheCount ?: 0

    /**
     * 检测config下可否进行广告加载，返回0表示可以加载
     *
     * @param config PosConfigBean
     * @param isShow Boolean
     * @return Int
     */
    override fun canLoad(config: PosConfigBean, isShow: Boolean): Int {
        // 0 means loading is allowed; any other value is a reason code.
        var intValue = 0
        // Show-time checks always go to checkCanLoad with isShow true, ignoring the cache-count
        // rule below.
        if (isShow) {
            intValue = checkCanLoad(config, true)
        } else if (config.rewardAdLocalCache ?: false) {
            intValue = checkCanLoad(config, false)
        } else {
            // 是否达到配置档的解析广告限制
            val cacheLimit = getCacheLimit(config)
            // A limit of 0, including a missing cacheCount, disables the cache-count check, so
            // loading stays allowed.
            if (cacheLimit > 0) {
                // 获取已有缓存广告数量
                val cacheState = getStore().getCacheState(posId)
                // With cacheCount 3, a cache state of 3 or more returns -104; 2 returns 0.
                if (cacheState >= cacheLimit) {
                    // 已缓存的信息流广告达到了配置值
                    intValue = -104
                }
            }
        }
        return intValue
    }

    /**
     * 用于获取缓存的状态数据：数量与时长
     */
    class CacheStatsProvider : CacheQuery {
        // 获取该广告位缓存的广告数量
        override fun getCacheSize(posId: String): Int {
            // The count comes straight from NativeAdCacheManager for this posId.
            return NativeAdCacheManager.getPosAdCount(posId)
        }

        /**
         * 返回当前时间与该广告位上次加载时间的差值（单位毫秒）
         * @param posId String
         * @return Long
         */
        override fun getTimeSinceLastRequest(posId: String): Long {
            // The last load time is read from the key posId + "_last_load_time". A position never
            // stored defaults to 0, so the result equals the current epoch milliseconds.
            val currentTimeMillis = System.currentTimeMillis()
            return currentTimeMillis - NativeAdCacheManager.storage.getLong(posId + "_last_load_time", 0L)
        }
    }

    /**
     * The factory returns a new provider each call; the strategy keeps one via the lazy field.
     */
    companion object {
        /**
         * 实例化CacheStatsProvider
         */
        fun createStatsProvider(): CacheStatsProvider = CacheStatsProvider()
    }
}
