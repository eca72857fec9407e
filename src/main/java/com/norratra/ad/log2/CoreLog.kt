/*
 * Central logging front. Each call is dropped unless TmeAdSdk.enableLog is true; otherwise it goes
 * to a TMELog with the tag prefixed by the calling thread's id. A logger set in the logger field
 * is used; when it is null, getLogger casts ProxyFactory.getProxy() to TMELog on each call. debug,
 * info, warn, error and errorWithThrowable do the work, and d, i, w, e and the remaining names
 * forward to them.
 */
package com.norratra.ad.log2

import com.norratra.ad.base.log.TMELog
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.proxy.ProxyFactory

/**
 * log工具类 方便调用Tmelog
 */
object CoreLog {
    /**
     * The thread id is read at each call, e.g. on thread 12 the tag "AdLoader" becomes
     * "UniSDK_12:AdLoader".
     */
    fun buildTag(s: String): String =
        "UniSDK_${Thread.currentThread().id}" + ":" + s

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (TmeAdSdk.enableLog) {
            getLogger().d(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (TmeAdSdk.enableLog) {
            getLogger().i(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (TmeAdSdk.enableLog) {
            getLogger().e(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (TmeAdSdk.enableLog) {
            getLogger().w(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String, t: Throwable) {
        if (TmeAdSdk.enableLog) {
            getLogger().e(buildTag(tag), msg, t)
        }
    }

    /**
     * Volatile, so a logger set on one thread is seen by logging on others; null means the proxy
     * is used.
     */
    @Volatile
    @JvmField
    var logger: TMELog? = null

    @JvmStatic
    fun getLogger(): TMELog {
        return logger ?: ProxyFactory.getProxy() as TMELog
    }

    /** Short forms used across the SDK; a throwable, when given, is logged with the message. */
    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, t: Throwable? = null) {
        // For d, i and w a throwable is folded into the message as its stack trace string after a
        // space, while e passes it separately to errorWithThrowable.
        if (t == null) debug(tag, message) else debug(tag, message + " " + android.util.Log.getStackTraceString(t))
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, message: String, t: Throwable? = null) {
        if (t == null) info(tag, message) else info(tag, message + " " + android.util.Log.getStackTraceString(t))
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, t: Throwable? = null) {
        if (t == null) warn(tag, message) else warn(tag, message + " " + android.util.Log.getStackTraceString(t))
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, t: Throwable? = null) {
        if (t == null) error(tag, message) else errorWithThrowable(tag, message, t)
    }

    @JvmStatic
    fun debug(tag: String, msg: String, t: Throwable?) = d(tag, msg, t)

    @JvmStatic
    fun info(tag: String, msg: String, t: Throwable?) = i(tag, msg, t)

    @JvmStatic
    fun warn(tag: String, msg: String, t: Throwable?) = w(tag, msg, t)

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable?) = e(tag, msg, t)

    @JvmStatic
    fun log(tag: String, msg: String) = info(tag, msg)

    @JvmStatic
    fun logError(tag: String, msg: String, t: Throwable) = errorWithThrowable(tag, msg, t)

    @JvmStatic
    fun printErrStackTrace(tag: String, msg: String, t: Throwable) = errorWithThrowable(tag, msg, t)

    @JvmStatic
    fun printStack(tag: String, msg: String, t: Throwable) = errorWithThrowable(tag, msg, t)

    @JvmStatic
    fun severe(tag: String, msg: String) = error(tag, msg)

    @JvmStatic
    fun logThrowable(tag: String, msg: String, t: Throwable) = errorWithThrowable(tag, msg, t)
}
