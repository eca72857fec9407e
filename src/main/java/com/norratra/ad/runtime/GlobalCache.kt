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
}
