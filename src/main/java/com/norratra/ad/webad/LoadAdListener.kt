/*
 * Relays the outcome of a native ad load for one posId to a web callback. Loaded assets and errors
 * go to the shared bridge, and two event ids are turned into callback results.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

/**
 * 广告返回
 * @property bridge WebAdWrapper2
 * @property posId String
 * @property callback ValueCallback<JSONObject>
 */
class LoadAdListener(private val bridge: WebAdWrapper2,
                     private val posId: String,
                     private val callback: ValueCallback<JSONObject>,) : TMENativeAdListener {

    override fun onAdEvent(evenId: Int, map: Map<String, Any>?) {
        LogHelper.log("onAdEvent evenId:", evenId, "WebAdWrapper")
        // Event 10008 is answered directly with ret 0 and message "adPreload". Event 10009 is
        // handled as an error only when a map is supplied.
        if(evenId == 10008){
            WebAdWrapper2.sendResult(0, "adPreload", null, callback)
        } else if(evenId == 10009 && map != null) {
            // A 10009 event whose errCode is missing or not an Int is dropped without any
            // callback. A missing errMsg becomes an empty string.
            val errCode = map["errCode"] as? Int ?: return
            val errMsg = map["errMsg"] as? String ?: ""
            bridge.onAdError(posId, AdError(errCode, errMsg), callback)
        }
    }

    override fun onAdError(error: AdError) {
        bridge.onAdError(posId, error, callback)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {

        CoreLog.debug("WebAdWrapper", "loadAdNewFeature onAdLoaded ")

        bridge.callAdLoad(posId, false, adList, callback)

    }
}
