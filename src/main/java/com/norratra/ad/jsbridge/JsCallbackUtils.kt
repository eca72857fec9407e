package com.norratra.ad.jsbridge

import android.webkit.ValueCallback
import com.norratra.ad.concurrent.runIfNeeded
import org.json.JSONObject

/**
 * Answers a web page's JS call with a JSON result, as text, on the main thread.
 */
object JsCallbackUtils {

    @JvmStatic
    fun sendResult(callback: ValueCallback<in String>?, result: JSONObject) {
        val text = result.toString()
        runIfNeeded { callback?.onReceiveValue(text) }
    }
}
