package com.norratra.ad.log2

import com.norratra.ad.base.log.TMELog
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.proxy.ProxyFactory

/**
 * log工具类 方便调用Tmelog
 */
object CoreLog {
    /**
     * The tag carries the calling thread id, so "X" becomes "UniSDK_<thread id>:X".
     */
    private fun buildTag(s: String): String =
        "UniSDK_${Thread.currentThread().id}" + ":" + s

    @JvmStatic
    fun debug(tag: String, msg: String) {
        // Nothing is logged unless the SDK has logging enabled. This check runs before the logger
        // is resolved.
        if (TmeAdSdk.isEnableLog()) {
            getLogger().d(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (TmeAdSdk.isEnableLog()) {
            getLogger().i(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (TmeAdSdk.isEnableLog()) {
            getLogger().e(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (TmeAdSdk.isEnableLog()) {
            getLogger().w(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String, t: Throwable) {
        if (TmeAdSdk.isEnableLog()) {
            getLogger().e(buildTag(tag), msg, t)
        }
    }

    /**
     * An assigned logger overrides the proxy. It is volatile so the change is seen across threads.
     */
    @Volatile
    @JvmField
    var logger: TMELog? = null

    @JvmStatic
    fun getLogger(): TMELog {
        // Falls back to the proxy on every call while no logger is set.
        return logger ?: ProxyFactory.getProxy() as TMELog
    }
}
