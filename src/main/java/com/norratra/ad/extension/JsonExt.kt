package com.norratra.ad.extension

import android.webkit.ValueCallback
import com.norratra.ad.concurrent.runIfNeeded
import org.json.JSONObject

/** This text as a JSON object, or null when it is empty or not a JSON object. */
fun String.js(): JSONObject? = try {
    if (isEmpty()) null else JSONObject(this)
} catch (e: Exception) {
    null
}

/** Hands result to the web page's callback on the main thread. */
fun deliverResult(callback: ValueCallback<String>, result: String) {
    runIfNeeded { callback.onReceiveValue(result) }
}
