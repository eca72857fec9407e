/*
 * Exposes a WebView through the IWebViewBridgeProxy interface and passes most calls straight to
 * the view.
 */
package com.norratra.ad.reward

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.log2.CoreLog

internal class WebViewBridge(val webView: WebView) : IWebViewBridgeProxy {
    override fun setJavaScriptEnabled(boolean: Boolean) {
        webView.settings.javaScriptEnabled = boolean
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * The callback arrives as Any. If it is not a ValueCallback, the cast throws inside the try,
     * the error is logged and the script is not run.
     */
    override fun evaluateJavascript(script: String, valueCallback: Any) {
        try {
            webView.evaluateJavascript(script, valueCallback as ValueCallback<String>)
        } catch (ex: Throwable) {
            CoreLog.w("WebViewBridgeImpl", "evaluateJavascript error", ex)
        }
    }

    override fun getUrl(): String? {
        return webView.url
    }

    override fun destroy() {
        webView.destroy()
    }

    /**
     * Ignores the context and creates nothing; the WebView in use is the one passed to the
     * constructor.
     */
    override fun createClientWebView(context: Context): Boolean? {
        return true
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    override fun addJavascriptInterface(any: Any, name: String) {
        webView.addJavascriptInterface(any, name)
    }

    override fun getView(): View? {
        return webView
    }
}
