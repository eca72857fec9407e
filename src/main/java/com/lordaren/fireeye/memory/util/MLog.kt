package com.lordaren.fireeye.memory.util

import android.util.Log

/**
 * Log of the memory module: goes through the proxy MemoryPlugin sets, else to logcat.
 */
class MLog {
    companion object {
        @Volatile
        private var proxy: LogProxy? = null

        @JvmStatic
        fun setProxy(logProxy: LogProxy?) {
            proxy = logProxy
        }

        @JvmStatic
        fun d(tag: String, msg: String) {
            proxy?.d(tag, msg) ?: Log.d(tag, msg)
        }

        @JvmStatic
        fun i(tag: String, msg: String) {
            proxy?.i(tag, msg) ?: Log.i(tag, msg)
        }

        @JvmStatic
        fun e(tag: String, msg: String) {
            proxy?.e(tag, msg) ?: Log.e(tag, msg)
        }

        @JvmStatic
        fun e(tag: String, msg: String, t: Throwable?) {
            val text = if (t == null) msg else msg + "\n" + Log.getStackTraceString(t)
            e(tag, text)
        }
    }
}
