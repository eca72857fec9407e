package com.norratra.ad.adcache

/**
 * One ad cache pool (native or reward), as AdCacheManager.BaseCacheDelegate implements it: what
 * the load strategies ask before deciding whether to request or serve from the cache.
 */
interface AdCacheDelegate {
    /** When the slot [posId] last requested ads (millis), 0 if never. */
    fun getLastRequestTime(posId: String): Long

    /** How many ads the pool holds for the slot [posId]. */
    fun getCacheState(posId: String): Int
}
