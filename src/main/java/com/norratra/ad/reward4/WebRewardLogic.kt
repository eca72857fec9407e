/*
 * Serves as the base for reward modes that show a web page. It owns the page views, either a plain
 * WebView or one built through TGWebView, and configures their settings and clients. It turns
 * non-HTTP links and downloads into ACTION_VIEW intents, and sorts touches into a small gesture
 * state that it passes to overridable hooks. loadAmsWebView builds the TGWebView only for ads with
 * source 32 that have both AMS fields, then attaches the view, loads the URL and reports success
 * through the callback.
 */
package com.norratra.ad.reward4

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qq.e.tg.widget.TGWebView
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.UrlUtil
import com.norratra.ad.util.WebViewUtil

/**
 * web逻辑基类
 * */
@SuppressLint("ClickableViewAccessibility")
abstract class WebRewardLogic(rewardLogic: RewardAdController, adInfo: AdInfo?) :
    SingleModeRewardAd(rewardLogic, adInfo) {

    /**
     * onDestroy pauses, clears and destroys this view, then drops the reference.
     */
    protected var webView: WebView? = null

    @JvmField
    protected var tgWebView: TGWebView? = null

    /**
     * This is the view placed into the page; loadAmsWebView sets it to the TGWebView's view when
     * one is built.
     */
    protected var webContentView: View? = null

    /**
     * Being lazy, the listener and its flag are shared by every view it is set on. It always
     * returns false, so the view's own touch handling still runs.
     */
    val touchListener: View.OnTouchListener by lazy {
        // 手势状态：0 空闲，1 按下，2 移动，3 异常序列
        var flag = 0
        View.OnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A down while not idle marks the sequence as abnormal (3).
                    flag = if (flag != 0) 3 else 1
                    onTouchStart()
                }
                MotionEvent.ACTION_MOVE -> {
                    // A move counts as movement only after a down or an earlier move; otherwise
                    // the state becomes 3.
                    flag = if (flag == 1 || flag == 2) 2 else 3
                }
                MotionEvent.ACTION_UP -> {
                    // Subclasses get the final state: down then move then up gives 2, a drag,
                    // while down then up gives 1, a tap.
                    handleTouchAction(v, flag)
                    // Both branches reset to idle, so the next gesture starts fresh.
                    flag = if (flag != 2) 0 else 0
                }
                else -> {
                    // Cancel and any other action mark the sequence abnormal, and only the next up
                    // resets it.
                    flag = 3
                }
            }
            false
        }
    }

    protected val chromeClient: RewardWebChromeClient by lazy {
        RewardWebChromeClient(this)
    }

    protected val webViewClient: RewardWebViewClient by lazy {
        RewardWebViewClient(this)
    }

    /**
     * Base teardown runs before the web views are paused, cleared and destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.onPause()
        webView?.removeAllViews()
        webView?.destroy()
        tgWebView?.destroySafely()
        webView = null
        webContentView = null
    }

    open fun onWebProgress(progress: Int) {
        // DO Nothing
    }

    open fun onPageError() {
        // DO Nothing
    }

    fun isJsPromptHandled(): Boolean = false

    /**
     * Returns true when the WebView must not load the URL itself. Empty and HTTP URLs load in
     * place. Any other scheme is opened as an ACTION_VIEW intent unless it contains sendIntent,
     * and it is consumed either way, even if starting the activity fails.
     */
    fun handleUrlOverride(url: String?): Boolean {
        return when {
            TextUtils.isEmpty(url) -> false
            UrlUtil.isHttpUrl(url) -> false
            else -> {
                try {
                    if (url?.contains("sendIntent") != true) {
                        val schemeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        rewardLogic.activity.startActivity(schemeIntent)
                    }
                } catch (e: Exception) {
                    CoreLog.e(logTag, "[shouldOverrideUrlLoading] error", e)
                }
                true
            }
        }
    }

    /**
     * Installs the given clients and a download handler and applies WebViewUtil's restrictions. It
     * then enables JavaScript and DOM storage, wide-viewport layout and no zoom. Media may
     * autoplay except when renderType is 1.
     */
    protected fun configureWebView(
        webClient: WebViewClient,
        webChromeClient: WebChromeClient,
        webView: WebView?,
    ) {
        webView?.webViewClient = webClient
        webView?.webChromeClient = webChromeClient
        webView?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(url, userAgent, contentDisposition, mimetype, contentLength)
        }
        val webSettings = webView?.settings
        webView?.let { WebViewUtil.disableUnsafeFeatures(it) }
        webSettings?.javaScriptEnabled = true
        webSettings?.setSupportZoom(false)
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.domStorageEnabled = true
        if (renderType != 1) {
            webSettings?.mediaPlaybackRequiresUserGesture = false
        }
    }

    /**
     * A down calls updateTouchY, and an up passes the gesture state on to handleRewardReadClick.
     */
    open fun onTouchStart() = updateTouchY()
    open fun handleTouchAction(v: View, value: Int) = handleRewardReadClick(v, value)

    /** Records where a touch on the page began (modes that follow the scroll use it). */
    open fun updateTouchY() {}

    /** A finished touch on the landing page (value: 2 = a move, otherwise a tap). */
    open fun handleRewardReadClick(view: View, code: Int) {}

    /** Puts the built web content into this mode's page. */
    open fun attachWebView() = addWebContentToScroll()

    open fun addWebContentToScroll() {}

    /**
     * Only the URL is used. The download goes to whatever activity resolves it, and nothing
     * happens when none does.
     */
    private fun handleDownload(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        if (i.resolveActivity(rewardLogic.activity.packageManager) != null) {
            rewardLogic.activity.startActivity(i)
        }
    }

    fun loadAmsWebView(callback: ValueCallback<Boolean>?, url: String) {
        CoreLog.i(logTag, "initAndLoadAmsWebView")
        val amsSdkExt = adInfo?.amsSdkExt ?: ""
        val entryPosId = adInfo?.entryPosId ?: ""
        val isAmsCell = adInfo?.base?.adSource == 32L
        // Falls back with false when the ad is not source 32 or lacks amsSdkExt or entryPosId;
        // null and empty count alike.
        if (!isAmsCell || TextUtils.isEmpty(amsSdkExt) || TextUtils.isEmpty(entryPosId)) {
            CoreLog.w(
                logTag,
                "data invalid, choose tme reward web view"
            )
            callback?.onReceiveValue(false)
            return
        }
        var adHtmlView: View? = null
        var result = false

        TGWebView.Builder().also { builder ->
            builder.setContext(rewardLogic.activity).setAppId(TmeAdSdk.appId).setPosId(entryPosId)
                .setTgWebViewListener(WebViewListenerAdapter(this)).bindData(amsSdkExt)
            tgWebView = builder.build()
            adHtmlView = tgWebView?.view
        }
        if (adHtmlView != null) {
            webContentView = adHtmlView
        }

        result = adHtmlView != null
        // For renderType 1 autoplay is switched off, but only if the built view is a WebView.
        if (renderType == 1) {
            (webContentView as? WebView)?.run {
                settings.mediaPlaybackRequiresUserGesture = true
            }
        }

        // On success the touch listener is set and the view is attached through onWebViewReady
        // before the URL is loaded. The callback receives the result afterwards in every case.
        if (result) {
            webContentView?.setOnTouchListener(touchListener)
            onWebViewReady()
            tgWebView?.loadUrl(url)
        }

        callback?.onReceiveValue(result)
    }


    /**
     * Defaults to attachWebView, which in turn defaults to addWebContentToScroll, so subclasses
     * can override at any level.
     */
    protected open fun onWebViewReady() = attachWebView()
}
