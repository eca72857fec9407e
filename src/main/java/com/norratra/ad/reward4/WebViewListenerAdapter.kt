/*
 * Adapts TGWebView events to the owning WebRewardLogic, as RewardWebViewClient and
 * RewardWebChromeClient do for a plain WebView. Progress goes to onWebProgress, and received
 * errors are logged and passed to onPageError. Third-party app launches are only logged, file
 * chooser requests are declined, and all other events are ignored.
 */
package com.norratra.ad.reward4

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import com.qq.e.comm.pi.TGWebViewListener
import com.norratra.ad.log2.CoreLog

/**
 * web页面事件监听适配器
 * */
class WebViewListenerAdapter(private val host: WebRewardLogic) :
    TGWebViewListener {

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
    }

    override fun onProgressChanged(progress: Int) {
        host.onWebProgress(progress)
    }

    override fun onReceivedTitle(title: String?) {
    }

    override fun onLoadSuccess(url: String?) {
    }

    override fun onLoadError(errorUrl: String?, errorCode: Int, description: String?) {
    }

    override fun onShowFileChooser(callback: ValueCallback<Array<out Uri>>?, intent: Intent?): Boolean {
        return false
    }

    override fun onPageFinished(url: String?) {
    }

    override fun onThirdAppLaunched() {
        CoreLog.i(host.logTag, "[onThirdAppLaunched]")
    }

    override fun openFileChooser(callback: ValueCallback<Uri>?, intent: Intent?) {

    }

    /**
     * HTTP errors and load errors are not passed to onPageError; only onReceivedError is.
     */
    override fun onReceivedHttpError(errorUrl: Int, errorFileName: String?) {
    }

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        CoreLog.i(host.logTag, "[onReceivedError]")
        host.onPageError()
    }

    override fun onOverrideUrlLoading(url: String?) {
    }
}
