/*
 * Process-wide, thread-safe map of Long values keyed by string.
 */
package com.norratra.ad.runtime

import java.util.concurrent.ConcurrentHashMap

// 时间戳缓存
object TimestampCache {
    @JvmField
    val timestamps = ConcurrentHashMap<String, Long>()
}
