/*
 * Passes each result to the bridge's webBridge as a string handler call, and does nothing when
 * webBridge is null.
 */
package com.norratra.ad.webad

import com.norratra.ad.apptask.AdDataCallback
import org.json.JSONObject

class WebViewCallbackTwo(private val bridge: WebAdWrapper2) : AdDataCallback {

    override fun onDataResult(handlerName: String, data: JSONObject) {
        bridge.webBridge?.callHandler(handlerName, data.toString(), null)
    }
}
