/*
 * Wraps a TMESliderCardListener in a dynamic proxy so that methods marked with CallbackApi run on
 * the main looper, while every other method, including Object methods such as toString and equals,
 * calls straight through to the listener held by MainThreadHandler.
 */
package com.norratra.ad.delegate

import android.os.Handler
import android.os.Looper
import com.norratra.ad.annotation.CallbackApi
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.integration.slidercard.TMESliderCardListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * @Description 事件回调切换到主线程执行
 */
internal object MainThreadDispatcher {

    private const val TAG = "MainThreadDispatcher"

    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Returns Any, so callers cast it to TMESliderCardListener, the only interface the proxy
     * implements.
     */
    fun wrap(listener: TMESliderCardListener): Any {
        return Proxy.newProxyInstance(
            TMESliderCardListener::class.java.classLoader,
            arrayOf(TMESliderCardListener::class.java),
            MainThreadHandler(listener)
        )
    }

    private class MainThreadHandler(
        private val target: Any
    ) : InvocationHandler {
        @Suppress("SpreadOperator")
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
            return if (method.getAnnotation(CallbackApi::class.java) != null) {
                //需要回调到主线程
                if (ExecutorUtils.isMainThread()) {
                    CoreLog.d(TAG, "main thread")
                    method.invoke(target, *(args ?: emptyArray()))
                } else {
                    // Off the main thread the call is queued, and invoke returns before the
                    // listener has run.
                    mainHandler.post {
                        CoreLog.d(TAG, "post on main thread")
                        method.invoke(target, *(args ?: emptyArray()))
                    }
                }
                // Annotated methods return null to the caller even when run inline, so any return
                // value of theirs is dropped.
                null
            } else {
                method.invoke(target, *(args ?: emptyArray()))
            }
        }

    }

}
