/*
 * Chooses the proxy for outgoing connections. getProxy returns cachedProxy unless it is unset or
 * NO_PROXY, and otherwise falls back to Android's default proxy host and port. forUrl returns null
 * whatever URL it is given.
 */
package com.lordaren.push.http2

import java.net.InetSocketAddress
import java.net.Proxy

object ProxyResolver {
    @JvmField
    var cachedProxy: Proxy? = null
    
    fun forUrl(url: String): Proxy? {
        return null
    }

    fun getProxy(): Proxy? {
        val proxy = cachedProxy
        if (proxy != null && proxy != Proxy.NO_PROXY) {
            return proxy
        }
        return getSystemProxy()
    }

    fun getSystemProxy(): Proxy {
        return try {
            val host = android.net.Proxy.getDefaultHost()
            val port = android.net.Proxy.getDefaultPort()
            val proxyAddr = InetSocketAddress(host, port)
            Proxy(Proxy.Type.HTTP, proxyAddr)
        } catch (e: Throwable) {
            // Any Throwable from reading the default host and port or from building the address,
            // such as an out-of-range port, yields NO_PROXY instead of propagating.
            Proxy.NO_PROXY
        }
    }
}
