package com.norratra.ad.cache5

/**
 * Keeps insertion order; not synchronized.
 */
object CacheRegistry {
    @JvmField
    val cacheRegistry = LinkedHashMap<String, Any>()

    /** Loaded fonts by name; the same registry. */
    @JvmStatic
    val typefaces: MutableMap<String, Any>
        get() = cacheRegistry
}
