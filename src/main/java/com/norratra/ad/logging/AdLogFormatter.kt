package com.norratra.ad.logging

import com.norratra.ad.log2.CoreLog

/**
 * Logs prefix + value (no separator) under tag, at debug level.
 */
object AdLogFormatter {

    @JvmStatic
    fun appendAndLog(prefix: Any?, value: Any?, tag: String) =
        CoreLog.debug(tag, StringBuilder().append(prefix).append(value).toString())

    @JvmStatic
    fun a(prefix: Any?, value: Any?, tag: String) = appendAndLog(prefix, value, tag)

    @JvmStatic
    fun logInt(prefix: Any?, value: Any?, tag: String) = appendAndLog(prefix, value, tag)
}
