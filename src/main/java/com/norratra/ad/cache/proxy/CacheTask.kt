/*
 * Contract that maps a media URL to a playable address, with a release step and a reported cache
 * size.
 */
package com.norratra.ad.cache.proxy

interface CacheTask {

    fun getCacheFileOrProxyUrl(url: String): String

    fun release()

    val cacheSize: Long
}
