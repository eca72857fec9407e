package com.norratra.ad.callback

import com.norratra.ad.log2.CoreLog
import java.net.InetAddress

/**
 * Address source backed by the system resolver: looks up the host and hands every address to the
 * payload; a host that does not resolve counts as failed.
 */
class DefaultResultCallback : ResultCallback {
    override fun onResult(resultPayload: ResultPayload, host: String) {
        val ips = try {
            InetAddress.getAllByName(host).mapNotNull { it.hostAddress }
        } catch (t: Throwable) {
            CoreLog.i("HttpDnsResolver", "lookup $host failed: ${t.message}")
            emptyList()
        }
        if (ips.isEmpty()) {
            resultPayload.onResolveFailed(host)
        } else {
            resultPayload.resolve(host, ips)
        }
    }
}
