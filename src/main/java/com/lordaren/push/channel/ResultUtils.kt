package com.lordaren.push.channel

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * Answers and calls on Flutter channels from any thread: the work is done on the main thread,
 * where the engine expects it.
 */
object ResultUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    @JvmStatic
    fun success(result: MethodChannel.Result, value: Any?) {
        onMain { result.success(value) }
    }

    @JvmStatic
    fun error(result: MethodChannel.Result, code: String, message: String?, details: Any?) {
        onMain { result.error(code, message, details) }
    }

    @JvmStatic
    fun notImplemented(result: MethodChannel.Result) {
        onMain { result.notImplemented() }
    }

    @JvmStatic
    fun invokeMethod(channel: MethodChannel, method: String, arguments: Any?, result: MethodChannel.Result?) {
        onMain { channel.invokeMethod(method, arguments, result) }
    }
}
