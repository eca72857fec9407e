package com.norratra.ad.netcache

import java.util.concurrent.ConcurrentHashMap

/**
 * What the connect step learned about each download URL (whether the server takes byte ranges, and
 * the content length), so a later download of the same URL can skip the connect request.
 */
object ConnectionCache {

    /** By URL. */
    @JvmField
    val cache: ConcurrentHashMap<String, Entry> = ConcurrentHashMap()

    /** [acceptRanges] is null when the server did not say; [length] is -1 when unknown. */
    class Entry(
        @JvmField val acceptRanges: Boolean?,
        @JvmField val length: Long
    )
}
