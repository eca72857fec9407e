package com.norratra.ad.logging

import com.norratra.ad.log2.CoreLog

/**
 * Logs prefix + value (no separator) under tag, at debug level.
 */
object LogHelper {

    @JvmStatic
    fun log(prefix: Any?, value: Any?, tag: String) =
        CoreLog.debug(tag, StringBuilder().append(prefix).append(value).toString())

    @JvmStatic
    fun appendAndLog(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun logValue(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun logWithValue(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun debug(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun logConcat(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun logWithInt(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)
}
