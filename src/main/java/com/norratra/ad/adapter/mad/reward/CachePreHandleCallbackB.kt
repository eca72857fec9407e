/*
 * Wraps an AdResultListener so that a successful result also triggers the adapter's handleCached
 * with cacheKey.
 */
package com.norratra.ad.adapter.mad.reward

import com.norratra.ad.cache4.AdResultListener

class CachePreHandleCallbackB(
    val listener: AdResultListener,
    val adapter: MADRewardVideoAdAdapter,
    val cacheKey: String?
) : AdResultListener {

    override fun onDone() {
        listener.onDone()
        // This runs after the wrapped listener's onDone.
        adapter.handleCached(cacheKey)
    }

    override fun onResult(code: Any?, msg: String) {
        listener.onResult(code, msg)
    }
}
