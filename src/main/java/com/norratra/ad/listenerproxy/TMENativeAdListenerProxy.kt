/*
 * Wraps an optional TMENativeAdListener and forwards errors, events and loaded ad lists through
 * runIfNeeded.
 */
package com.norratra.ad.listenerproxy

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener

class TMENativeAdListenerProxy(private val listener: TMENativeAdListener?) :
    TMENativeAdListener {
    override fun onAdError(error: AdError) {
        // The null check comes before runIfNeeded, so nothing is handed to runIfNeeded when there
        // is no listener. Inside run the wrapped listener is the receiver, so onAdError calls the
        // listener rather than this proxy.
        listener?.run {
            runIfNeeded {
                onAdError(error)
            }
        }
    }

    override fun onAdEvent(what: Int, obj: Map<String, Any>?) {
        listener?.run {
            runIfNeeded {
                onAdEvent(what, obj)
            }
        }
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        listener?.run {
            runIfNeeded {
                onAdLoaded(adList)
            }
        }
    }
}
