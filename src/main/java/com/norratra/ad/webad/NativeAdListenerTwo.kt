/*
 * Listener for mini-game task ads. Loaded assets go to the bridge with preload false, and errors
 * go to the bridge's error path, all through the caller's web callback.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import org.json.JSONObject

class NativeAdListenerTwo(private val bridge: WebAdWrapper2,
                          private val posId:String,
                          private val callback: ValueCallback<JSONObject>):
TMENativeAdListener {
    override fun onAdError(error: AdError) {
        bridge.onAdError(posId, error, callback)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        bridge.callAdLoad(posId, false, adList, callback)
    }
}
