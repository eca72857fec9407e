package com.norratra.ad.adcache

/**
 * 当前缓存状态的查询接口
 */
internal interface CacheQuery {

    /**
     * 获取当前缓存状态
     */
    fun getCacheState(posId: String) : Int

    /**
     * 获取当前缓存的大小
     */
    fun getCacheSize(posId: String) : Long
}
