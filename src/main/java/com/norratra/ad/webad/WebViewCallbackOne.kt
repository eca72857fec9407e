package com.norratra.ad.webad

import com.norratra.ad.apptask.AdDataCallback
import org.json.JSONObject

/**
 * Forwards handler data to the web bridge
 * @property bridge WebAdWrapper2
 */
class WebViewCallbackOne(private val bridge: WebAdWrapper2) : AdDataCallback {

    /**
     * Sends data as a JSON string to the named handler; does nothing while no web bridge is set.
     */
    override fun onDataResult(handlerName: String, data: JSONObject) {
        bridge.webBridge?.callHandler(handlerName, data.toString(), null)
    }
}
