package com.norratra.ad.runtime

import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

object GlobalCache {
    @JvmField
    val cache = ConcurrentHashMap<Any, Any>()

    /**
     * 放入缓存
     * @param key key
     * @param value value
     */
    @JvmStatic
    fun <T> put(key: String?, value: T?) {
        try {
            // Null keys or values are rejected with a warning because ConcurrentHashMap cannot
            // store null.
            if (key == null || value == null) {
                CoreLog.warn("GlobalCache", "set invalid, key:$key, value:$value")
                return
            }
            cache[key] = value
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("GlobalCache", "set error, key:$key, value:$value", e)
        }
    }

    fun putInt(key: String?, value: Int) = put(key, value)

    /** The cached value of [key], or null when there is none (or it is not a T). */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String?): T? = key?.let { cache[it] as? T }
}
