/*
 * Static logging facade that forwards each call to a replaceable LogProxy, but only while the
 * enable flag is true. The proxy defaults to NoOpLogProxy, so messages are discarded until
 * setProxy installs another one. setEnable(false) silences every level whatever the proxy.
 * @JvmStatic lets Java callers write Log.d and the like without the INSTANCE reference.
 */
package com.tencent.xrouter.log

import androidx.annotation.Keep
import com.lordaren.push.log.LogProxy

@Keep
object Log {
    /**
     * Checked on each call, so a change takes effect from the next message.
     */
    private var enable = true
    /**
     * Never null; setProxy replaces it whole.
     */
    private var proxy: LogProxy = NoOpLogProxy()

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (enable) {
            proxy.d(tag, msg)
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (enable) {
            proxy.e(tag, msg)
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (enable) {
            proxy.i(tag, msg)
        }
    }

    @JvmStatic
    fun setEnable(enable: Boolean) {
        // Qualified with Log. because the parameter shadows the field.
        Log.enable = enable
    }

    @JvmStatic
    fun setProxy(proxy: LogProxy) {
        Log.proxy = proxy
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        if (enable) {
            proxy.v(tag, msg)
        }
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        if (enable) {
            proxy.w(tag, msg)
        }
    }

    /**
     * The throwable overloads mirror the plain ones and pass the throwable on to the proxy.
     */
    @JvmStatic
    fun d(tag: String, msg: String, tr: Throwable) {
        if (enable) {
            proxy.d(tag, msg, tr)
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable) {
        if (enable) {
            proxy.e(tag, msg, tr)
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String, tr: Throwable) {
        if (enable) {
            proxy.i(tag, msg, tr)
        }
    }

    @JvmStatic
    fun v(tag: String, msg: String, tr: Throwable) {
        if (enable) {
            proxy.v(tag, msg, tr)
        }
    }

    @JvmStatic
    fun w(tag: String, msg: String, tr: Throwable) {
        if (enable) {
            proxy.w(tag, msg, tr)
        }
    }

    /**
     * Gives every LogProxy method an empty body; as the default, it makes calls before setProxy do
     * nothing.
     */
    class NoOpLogProxy : LogProxy {

        override fun d(tag: String, msg: String) {
        }

        override fun e(tag: String, msg: String) {
        }

        override fun i(tag: String, msg: String) {
        }

        override fun v(tag: String, msg: String) {
        }

        override fun w(tag: String, msg: String) {
        }

        override fun d(tag: String, msg: String, tr: Throwable) {
        }

        override fun e(tag: String, msg: String, tr: Throwable) {
        }

        override fun i(tag: String, msg: String, tr: Throwable) {
        }

        override fun v(tag: String, msg: String, tr: Throwable) {
        }

        override fun w(tag: String, msg: String, tr: Throwable) {
        }
    }
}
