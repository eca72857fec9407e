/*
 * Abstracts a web view so that ad code can load pages, run and expose JavaScript, and attach a
 * bridge. Optional members have defaults, so an implementer only has to provide loadUrl,
 * setJavaScriptEnabled, addJavascriptInterface and evaluateJavascript.
 */
package com.norratra.ad.core

import android.content.Context
import android.view.View
import com.norratra.ad.integration.IAdJSBridgeProxy
import com.norratra.ad.keep.KeepAnnotation

@KeepAnnotation
interface IWebViewBridgeProxy {
    fun loadUrl(url: String)
    fun setJavaScriptEnabled(flag: Boolean)
    fun addJavascriptInterface(any: Any, name: String)
    // 是否为 X5 内核
    fun isX5WebView(): Boolean = false
    // 是否使用了客户端实现
    fun createClientWebView(context: Context): Boolean? = false
    fun evaluateJavascript(script: String, valueCallback: Any)
    fun getUrl(): String? = null
    fun updateBridge(proxy: IAdJSBridgeProxy) {
    }
    fun getView(): View? = null
    fun destroy() {
    }
}
