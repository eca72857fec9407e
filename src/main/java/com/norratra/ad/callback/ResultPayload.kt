package com.norratra.ad.callback

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Receiver of resolved address lists: [startQuery] asks the [ResultCallback] sources for each host's
 * addresses, and each answer goes to [resolve]; a host whose resolve fails is recorded in
 * [failedHosts].
 */
abstract class ResultPayload {

    @JvmField
    val failedHosts: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Handles the address list of [domain]; true when a usable address was found. */
    abstract fun resolve(domain: String, ips: List<String>?): Boolean

    /** Looks up every host in the background through [DefaultResultCallback]. */
    open fun startQuery(hosts: Collection<String>?) {
        val source: ResultCallback = DefaultResultCallback()
        hosts?.filter { it.isNotBlank() }?.distinct()?.forEach { host ->
            ExecutorUtils.postToIo { source.onResult(this, host) }
        }
    }

    open fun onResolveFailed(domain: String) {
        failedHosts.add(domain)
        CoreLog.i(TAG, "resolve failed: $domain")
    }

    companion object {
        private const val TAG = "HttpDnsResolver"
    }
}
