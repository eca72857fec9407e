/*
 * Listener for download-task ads. It forwards each result for its posId to the shared
 * WebAdWrapper2: loaded lists go with preload false and errors go to the bridge's error path, both
 * through the same web callback.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import org.json.JSONObject

/**
 * @property posId String
 * @property callback ValueCallback<JSONObject>
 */
class NativeAdListenerOne(private val bridge: WebAdWrapper2,
                          private val posId:String,
                          private val callback: ValueCallback<JSONObject>,) :
    TMENativeAdListener {
    override fun onAdError(error: AdError) {
        bridge.onAdError(posId, error, callback)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        bridge.callAdLoad(posId, false, adList, callback)
    }
}
