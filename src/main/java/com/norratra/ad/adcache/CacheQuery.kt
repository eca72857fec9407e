package com.norratra.ad.adcache

/**
 * 当前缓存状态的查询接口
 */
interface CacheQuery {

    /**
     * 获取当前缓存状态
     */
    fun getCacheState(posId: String) : Int = getCacheSize(posId)

    /**
     * 获取当前缓存的大小
     */
    fun getCacheSize(posId: String) : Int

    /**
     * 距离上次请求过去的时间（毫秒）
     */
    fun getTimeSinceLastRequest(posId: String): Long
}
