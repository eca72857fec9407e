package com.norratra.ad.cache.proxy

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class LocalProxySelector(private val delegate: ProxySelector, private val localPort: Int) :
    ProxySelector() {

    companion object {
        val noProxyList: List<Proxy> = listOf(Proxy.NO_PROXY)
    }

    private val localHost: String = "127.0.0.1"

    /** The selector that was the default before this one; shutdown puts it back. */
    val original: ProxySelector get() = delegate

    override fun connectFailed(uri: URI?, sa: SocketAddress?, e: IOException?) {
        delegate.connectFailed(uri, sa, e)
    }

    override fun select(uri: URI?): List<Proxy> {
        if (uri != null) {
            return if (uri.host == localHost && uri.port == localPort) {
                noProxyList
            } else delegate.select(uri)!!
        }
        // A null uri gets a direct connection instead of being passed to the delegate.
        return noProxyList
    }
}
