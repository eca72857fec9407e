package com.norratra.ad.jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.integration.IAdJSBridgeProxy
import com.norratra.ad.log2.CoreLog
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * JS bridge between an H5 ad page and the SDK, over the page's WebView ([IWebViewBridgeProxy]).
 *
 * Page to app: the page calls `window.TMEAdJSBridge.postMessage(json)` with
 * `{"handlerName": name, "data": ..., "callbackId": id}`; the handler registered under that name
 * runs, and its answer goes back as `{"responseId": id, "responseData": ...}`.
 * App to page: [callHandler] sends `{"handlerName", "data", "callbackId"}`; the page answers with a
 * message carrying "responseId". Messages to the page are delivered by calling
 * `window.TMEAdJSBridge._handleMessageFromNative(json)` through evaluateJavascript.
 * A page may also post through a navigation to `tmeadbridge://postMessage/<urlencoded json>`,
 * which [shouldOverrideUrlLoading] takes.
 */
class WebBridge(private val webView: IWebViewBridgeProxy) : IAdJSBridgeProxy {

    /** The reply channel of one call; one method, the others are its older names. */
    fun interface BridgeCallback {
        fun onCallBack(data: Any?)

        fun respond(data: Any?) = onCallBack(data)

        fun onResult(data: Any?) = onCallBack(data)
    }

    /** A handler the page can call by name. */
    fun interface JsHandler {
        fun handler(data: Any?, callback: BridgeCallback)
    }

    companion object {
        private const val TAG = "WebBridge"
        const val JS_OBJECT = "TMEAdJSBridge"
        const val SCHEME = "tmeadbridge://"
        private const val POST_PREFIX = "tmeadbridge://postMessage/"
    }

    private val handlers = ConcurrentHashMap<String, JsHandler>()
    private val pendingCallbacks = ConcurrentHashMap<String, BridgeCallback>()
    private val callbackSeq = AtomicLong(0)
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var released = false

    init {
        webView.setJavaScriptEnabled(true)
        webView.addJavascriptInterface(JsReceiver(), JS_OBJECT)
        webView.updateBridge(this)
    }

    /** The object the page sees as window.TMEAdJSBridge. */
    inner class JsReceiver {
        @JavascriptInterface
        fun postMessage(message: String?) {
            mainHandler.post { handleMessageFromJs(message) }
        }
    }

    override fun registerHandler(controlId: String, jsHandler: JsHandler) {
        handlers[controlId] = jsHandler
    }

    override fun callHandler(controlId: String, obj: Any?, bridgeCallback: BridgeCallback?) {
        if (released) return
        val message = JSONObject()
        message.put("handlerName", controlId)
        message.put("data", toJsValue(obj))
        if (bridgeCallback != null) {
            val id = "native_cb_" + callbackSeq.incrementAndGet()
            pendingCallbacks[id] = bridgeCallback
            message.put("callbackId", id)
        }
        dispatchToJs(message)
    }

    override fun shouldOverrideUrlLoading(loadUrl: String?): Boolean {
        if (loadUrl == null || !loadUrl.startsWith(SCHEME)) {
            return false
        }
        if (loadUrl.startsWith(POST_PREFIX)) {
            handleMessageFromJs(android.net.Uri.decode(loadUrl.substring(POST_PREFIX.length)))
        }
        return true
    }

    override fun release() {
        released = true
        handlers.clear()
        pendingCallbacks.clear()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /** Handles one message of the page: a reply to [callHandler] or a call of a handler. */
    fun handleMessageFromJs(message: String?) {
        if (released || message.isNullOrEmpty()) return
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            CoreLog.error(TAG, "bad message from page: $message")
            return
        }
        val responseId = json.optString("responseId")
        if (responseId.isNotEmpty()) {
            pendingCallbacks.remove(responseId)?.onCallBack(json.opt("responseData"))
            return
        }
        val name = json.optString("handlerName")
        val callbackId = json.optString("callbackId")
        val reply = BridgeCallback { data ->
            if (callbackId.isNotEmpty() && !released) {
                dispatchToJs(JSONObject().put("responseId", callbackId).put("responseData", toJsValue(data)))
            }
        }
        val handler = handlers[name]
        if (handler == null) {
            CoreLog.warn(TAG, "no handler for $name")
            reply.onCallBack(JSONObject().put("code", -1).put("msg", "no handler $name"))
            return
        }
        try {
            handler.handler(parseData(json.opt("data")), reply)
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "handler $name failed", e)
        }
    }

    /** JSON text in "data" becomes a JSONObject or JSONArray; other values pass unchanged. */
    private fun parseData(data: Any?): Any? {
        if (data is String) {
            val text = data.trim()
            if (text.startsWith("{") || text.startsWith("[")) {
                return try {
                    JSONTokener(text).nextValue()
                } catch (e: Exception) {
                    data
                }
            }
        }
        return if (data == JSONObject.NULL) null else data
    }

    private fun toJsValue(obj: Any?): Any {
        if (obj == null) return JSONObject.NULL
        if (obj is JSONObject || obj is JSONArray || obj is Number || obj is Boolean) return obj
        val text = obj.toString()
        val trimmed = text.trim()
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                return JSONTokener(trimmed).nextValue()
            } catch (e: Exception) {
                // not JSON: sent as a string
            }
        }
        return text
    }

    private fun dispatchToJs(message: JSONObject) {
        val script = "javascript:window.$JS_OBJECT && window.$JS_OBJECT._handleMessageFromNative(" +
            JSONObject.quote(message.toString()) + ")"
        mainHandler.post {
            if (!released) {
                webView.evaluateJavascript(script, android.webkit.ValueCallback<String> { })
            }
        }
    }
}
