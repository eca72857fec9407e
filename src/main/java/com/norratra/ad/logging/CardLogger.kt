package com.norratra.ad.logging

import com.norratra.ad.log2.CoreLog

/**
 * Logging helpers of the card views: each call logs prefix + value (no separator) under tag.
 */
object CardLogger {

    private fun text(prefix: Any?, value: Any?): String = StringBuilder().append(prefix).append(value).toString()

    @JvmStatic
    fun log(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun a(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun debug(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun logInt(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun logValue(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun logWithValue(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun concatAndLog(prefix: Any?, value: Any?, tag: String) = log(prefix, value, tag)

    @JvmStatic
    fun concatAndWarn(prefix: Any?, value: Any?, tag: String) = CoreLog.warn(tag, text(prefix, value))

    @JvmStatic
    fun appendAndWarn(prefix: Any?, value: Any?, tag: String) = CoreLog.warn(tag, text(prefix, value))
}
