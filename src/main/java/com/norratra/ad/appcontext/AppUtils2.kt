/*
 * Answers build- and run-mode questions for the SDK and supplies the Application context they rely
 * on. getContext prefers the SDK's stored context, then a cached or reflectively found
 * Application, and isDemo caches its first result.
 */
package com.norratra.ad.appcontext

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.norratra.ad.core.TmeAdSdk

object AppUtils2 {

    /** 是否为 demo 模式*/
    @Volatile
    private var demoCache: Boolean? = null

    /**
     * demo可以使用
     *
     * @return 是否可以使用TestMode
     */
    @JvmStatic
    fun isSdkInitialized(): Boolean = TmeAdSdk.isTestMode()
    /** 是否为debug包*/
    @Volatile
    private var debuggableCache: Boolean? = null

    /** 是否为debug包*/
    @JvmStatic
    fun isDebuggable(): Boolean {
        val context = getContext()
        // Masks the FLAG_DEBUGGABLE bit, and throws IllegalStateException when no context can be
        // found.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /** 是否为debug模式*/
    @JvmStatic
    fun isDebugMode(): Boolean {
        // isDebuggable, and the context lookup inside it, runs only when test mode is off.
        return TmeAdSdk.isTestMode() || isDebuggable() || TmeAdSdk.gray
    }

    /** 获取 Application Context, 会尝试通过反射的方式进行获取*/
    @JvmStatic
    @Volatile
    var application: Application? = null

    @JvmStatic
    fun getContext(): Context {
        TmeAdSdk.appContext ?: let {
            try {
                application?.let { return it }
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getDeclaredMethod("currentApplication")
                method.isAccessible = true
                val context = method.invoke(null)
                // Caching spares later fallbacks the reflection; a null result fails the cast and
                // lands in the catch.
                application = context as Application
                return context
            } catch (t: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        }
        return TmeAdSdk.appContext!!
    }

    /**
     * 是否为 demo 模式
     * @return 是否为 demo 模式
     */
    @JvmStatic
    fun isDemo(): Boolean {
        if (demoCache != null) {
            return demoCache!!
        }

        // Substring match, so any package name containing this text counts as demo; if getContext
        // throws, the cache stays unset and the next call retries.
        val demoCache =
            getContext().packageName.contains("com.norratra.demo")
        this.demoCache = demoCache
        return demoCache
    }
}
