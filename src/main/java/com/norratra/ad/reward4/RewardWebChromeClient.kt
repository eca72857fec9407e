/*
 * Passes WebView page progress to the owning WebRewardLogic and asks it whether JavaScript prompts
 * are handled. Its isJsPromptHandled returns false, so prompts keep the WebView's default
 * behaviour.
 */
package com.norratra.ad.reward4

import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class RewardWebChromeClient(private val host: WebRewardLogic) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        host.onWebProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean = host.isJsPromptHandled()
}
