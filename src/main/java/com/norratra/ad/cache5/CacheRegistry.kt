@file:JvmName("CacheRegistry")

package com.norratra.ad.cache5

/**
 * Keeps insertion order; not synchronized.
 */
@JvmField
val cacheRegistry = LinkedHashMap<String, Any>()
