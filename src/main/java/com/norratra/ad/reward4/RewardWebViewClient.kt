/*
 * Routes WebView navigation and error events to the owning WebRewardLogic. Each received resource
 * error calls onPageError after the base handling. URL loading is taken over whenever
 * handleUrlOverride returns true, which happens for non-empty URLs that are not HTTP.
 */
package com.norratra.ad.reward4

import android.view.KeyEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class RewardWebViewClient(private val host: WebRewardLogic) : WebViewClient() {

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return super.shouldOverrideKeyEvent(view, event)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        host.onPageError()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return host.handleUrlOverride(url)
    }
}
