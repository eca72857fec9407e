package com.norratra.ad.trace

import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Marks the start of a named ad request (preload, fetch ...) so its duration can be read when it
 * ends.
 */
object RequestTracer {
    private const val TAG = "RequestTracer"
    private val startTimes = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun begin(name: String) {
        startTimes[name] = System.currentTimeMillis()
        CoreLog.d(TAG, "begin $name")
    }

    /** Milliseconds since [begin] of [name], or -1 when it was not begun. */
    @JvmStatic
    fun end(name: String): Long {
        val start = startTimes.remove(name) ?: return -1L
        val cost = System.currentTimeMillis() - start
        CoreLog.d(TAG, "end $name cost:$cost")
        return cost
    }
}
