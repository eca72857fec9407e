/*
 * Listener for the plain native load path. Unlike the task listeners, it passes the caller's
 * preload flag to callAdLoad instead of false, and it routes errors to the bridge's error path
 * with the same callback.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

/**
 * 广告返回
 * @property bridge WebAdWrapper2
 * @property posId String
 * @property preload Boolean
 * @property callback ValueCallback<JSONObject>
 */
class PreloadAdListener(private val bridge: WebAdWrapper2,
                  private val posId:String,
                  private val preload: Boolean,
                  private val callback: ValueCallback<JSONObject>,):
    TMENativeAdListener {
    override fun onAdError(error: AdError) {
        bridge.onAdError(posId, error, callback)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.debug("WebAdWrapper", "loadAdOldFeature onAdLoaded ")

        // preload holds the value computed from the request's "preload" field, so a successful
        // preload request reaches callAdLoad with true.
        bridge.callAdLoad(posId, preload, adList, callback)
    }
}
