package com.lordaren.push.http2

import androidx.annotation.WorkerThread
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * ProxySelector that first honours the per-thread bypass flag and proxy override
 * (each used for one selection only), then the proxy matched for the URL,
 * then the global proxy.
 */
class ProxyRouter : ProxySelector() {
    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}

    @WorkerThread
    override fun select(uri: URI?): List<Proxy> {
        // A true bypass flag is cleared on read, so it applies to the next selection on this
        // thread only; it wins over any pending override.
        if (bypassFlag.get() == true) {
            bypassFlag.remove()
            return listOf(Proxy.NO_PROXY)
        }
        // The override is also cleared once used, so a later select on the same thread falls back
        // to the URL and global proxies.
        val sysProxy = proxyOverride.get()
        if (sysProxy != null) {
            proxyOverride.remove()
            return listOf(sysProxy)
        }
        val proxyMgr = ProxyResolver
        // fixed proxy
        val fixedProxy = proxyMgr.forUrl(uri.toString())
        if (fixedProxy != null) {
            return listOf(fixedProxy)
        }
        // global proxy
        if (proxyMgr.getProxy() != null) {
            val globalProxy = proxyMgr.getProxy()!!
            return listOf(globalProxy)
        }
        return listOf(Proxy.NO_PROXY)
    }

    companion object {

        // per-thread proxy override
        private val proxyOverride = ThreadLocal<Proxy?>()
        private val bypassFlag = ThreadLocal<Boolean?>()

        fun setBypass(flag: Boolean) {
            bypassFlag.set(flag)
        }

        /**
         * Reads the override without clearing it and ignores the bypass flag, so it can report a
         * proxy even when the next select returns NO_PROXY.
         */
        fun isUsingProxy(uri: URI?): Boolean {
            var proxy = proxyOverride.get()
            if (proxy == null) {
                // fixed proxy
                proxy = ProxyResolver.forUrl(uri.toString())
            }
            if (proxy == null) {
                // global proxy
                proxy = ProxyResolver.getProxy()
            }
            // An explicit DIRECT proxy counts as not using a proxy.
            return proxy != null && Proxy.Type.DIRECT != proxy.type()
        }

        fun setProxyOverride(proxy: Proxy?) {
            proxyOverride.set(proxy)
        }
    }
}
