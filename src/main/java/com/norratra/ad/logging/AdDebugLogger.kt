package com.norratra.ad.logging

import com.norratra.ad.log2.CoreLog

/**
 * Debug logging of the ad views and loaders. The three-argument forms log prefix + value (no
 * separator) under tag; the two-argument forms take a tag and a message.
 */
object AdDebugLogger {

    private fun text(prefix: Any?, value: Any?): String = StringBuilder().append(prefix).append(value).toString()

    @JvmStatic
    fun debug(tag: String, msg: String) = CoreLog.debug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = CoreLog.info(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = CoreLog.warn(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) = CoreLog.error(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable) = CoreLog.errorWithThrowable(tag, msg, t)

    @JvmStatic
    fun debug(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun info(prefix: Any?, value: Any?, tag: String) = CoreLog.info(tag, text(prefix, value))

    @JvmStatic
    fun d(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun i(prefix: Any?, value: Any?, tag: String) = CoreLog.info(tag, text(prefix, value))

    @JvmStatic
    fun a(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun log(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun appendAndLog(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun logInt(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun logAppendInt(prefix: Any?, value: Any?, tag: String) = CoreLog.debug(tag, text(prefix, value))

    @JvmStatic
    fun logRetry(prefix: Any?, value: Any?, tag: String) = CoreLog.warn(tag, text(prefix, value))

    @JvmStatic
    fun appendAndWarn(prefix: Any?, value: Any?, tag: String) = CoreLog.warn(tag, text(prefix, value))
}
