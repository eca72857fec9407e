/*
 * Shows an ad landing page in a WebView. onCreate reads a URL and an AdBean from the Intent, wires
 * up the layout's back button, title, progress bar and WebView, then loads the URL, finishing at
 * once if no URL was given. The WebView clients keep URLs that UrlUtils.isHttpUrl accepts inside
 * the page, hand other schemes and downloads to outside apps through VIEW intents, and keep the
 * title and progress bar current. onPause and onResume forward to the WebView, and onDestroy logs
 * a close event built from the AdBean before tearing the WebView down. Every callback shares the
 * webView field, which becomes null after destroy, so each use checks it first.
 */
package com.norratra.ad.tmead.core.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.norratra.ad.base.ui.DensityUtil
import com.norratra.ad.core.stat.StatLogger
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.util.UrlUtil as UrlUtils
import com.norratra.ad.event.EventParams
import com.norratra.adsdk.R
import com.norratra.ad.tmead.core.model.AdBean
import java.util.UUID

class TmeAdCommonWebViewActivity : Activity() {
    @JvmField
    var adBean: AdBean? = null

    @JvmField
    var backView: View? = null
    @JvmField
    var webView: WebView? = null
    @JvmField
    var progressBar: ProgressBar? = null
    @JvmField
    var titleView: TextView? = null

    /**
     * The system back key walks the WebView history first. It closes the activity only when there
     * is no earlier page or no WebView.
     */
    override fun onBackPressed() {
        val webView = this.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DensityUtil.setStatusBarColor(this, Color.WHITE)
        setContentView(R.layout.tme_ad_act_web)
        this.backView = findViewById<View>(R.id.tme_ad_back)
        this.titleView = findViewById<TextView>(R.id.tme_ad_title)
        this.webView = findViewById<WebView>(R.id.tme_ad_webview)
        this.progressBar = findViewById<ProgressBar>(R.id.tme_ad_loading)
        val webUrl: String? = intent.getStringExtra("web_url")
        try {
            // Only ClassNotFoundException is caught here; a parcelable of any other type becomes
            // null through the is-check.
            val parcelable: Parcelable? = intent.getParcelableExtra("ad_bean")
            this.adBean = if (parcelable is AdBean) parcelable else null
        } catch (e: ClassNotFoundException) {
            Logger.w("TmeAdCommonWebViewActivity", "ClassNotFoundException, " + e.message)
        }

        val adTitle = adBean?.adTitle
        val textView = this.titleView
        if (textView != null) {
            // With no AdBean, adTitle is null and the TextView shows empty text until
            // onReceivedTitle replaces it.
            textView.setText(adTitle)
        }
        // This check comes after the title is set. On an early return no clients, settings or back
        // handler are installed, but onDestroy still runs and logs a close event.
        if (webUrl == null || webUrl.length == 0) {
            finish()
            return
        }
        val view = this.backView
        if (view != null) {
            // The header back button closes the page outright, unlike the system back key, which
            // goes through the history first.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    this@TmeAdCommonWebViewActivity.finish()
                }
            })
        }

        val chromeClient = object : WebChromeClient() {
            // newProgress runs from 0 to 100 and is passed straight through, so the bar fills only
            // if its max is 100.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                val progressBar = this@TmeAdCommonWebViewActivity.progressBar
                if (progressBar != null) {
                    progressBar.setProgress(newProgress)
                }
            }

            // The page's own title overwrites the ad title set in onCreate.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val textView = this@TmeAdCommonWebViewActivity.titleView
                if (textView != null) {
                    textView.setText(title)
                }
            }
        }
        val viewClient = object : WebViewClient() {
            override fun shouldOverrideKeyEvent(webView: WebView?, keyEvent: KeyEvent?): Boolean {
                return super.shouldOverrideKeyEvent(webView, keyEvent)
            }

            // Returning false lets the WebView load the URL itself, and returning true means the
            // activity took it. For example, a URL accepted by isHttpUrl stays in the page, a URL
            // containing "sendIntent" anywhere is dropped, and any other URL goes to an outside
            // app.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                if (UrlUtils.isHttpUrl(url)) {
                    return false
                }
                // Such URLs are neither loaded nor launched; returning true simply swallows them.
                if (url.contains("sendIntent")) {
                    return true
                }

                try {
                    // The component and selector are cleared so that only the URI and the
                    // BROWSABLE category choose the target app.
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.setComponent(null)
                    intent.setSelector(null)
                    this@TmeAdCommonWebViewActivity.startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("TmeAdCommonWebViewActivity", "[shouldOverrideUrlLoading] error", e)
                }
                return true
            }
        }
        val webViewForClient = this.webView
        if (webViewForClient != null) {
            webViewForClient.setWebViewClient(viewClient)
        }
        val webViewForChrome = this.webView
        if (webViewForChrome != null) {
            webViewForChrome.setWebChromeClient(chromeClient)
        }

        val webViewForDownload = this.webView
        if (webViewForDownload != null) {
            webViewForDownload.setDownloadListener(object : DownloadListener {
                override fun onDownloadStart(
                    url: String?,
                    userAgent: String?,
                    contentDisposition: String?,
                    mimeType: String?,
                    contentLength: Long
                ) {
                    // The WebView saves nothing itself; the download URL is offered to any app
                    // that can view it. resolveActivity skips the launch when no app matches, and
                    // then nothing happens.
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setData(Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    if (intent.resolveActivity(this@TmeAdCommonWebViewActivity.getPackageManager()) != null) {
                        this@TmeAdCommonWebViewActivity.startActivity(intent)
                    }
                }
            })
        }
        val webViewForSettings = this.webView
        // settings is null only when webView is, so each setter below is skipped together with the
        // WebView.
        val settings: WebSettings? = if (webViewForSettings != null) webViewForSettings.getSettings() else null
        if (settings != null) {
            // JavaScript is on and zoom is off, while wide viewport plus overview mode fits the
            // page to the screen width.
            settings.setJavaScriptEnabled(true)
        }
        if (settings != null) {
            settings.setSupportZoom(false)
        }
        if (settings != null) {
            settings.setUseWideViewPort(true)
        }
        if (settings != null) {
            settings.setLoadWithOverviewMode(true)
        }
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the version check; false
        // lets page media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && settings != null) {
            settings.setMediaPlaybackRequiresUserGesture(false)
        }
        val webViewToLoad = this.webView
        if (webViewToLoad != null) {
            webViewToLoad.loadUrl(webUrl)
        }
    }

    /**
     * Runs however the activity ends, including the early finish in onCreate, so a close event is
     * logged even when no page loaded.
     */
    public override fun onDestroy() {
        super.onDestroy()
        // A missing or empty traceId is replaced by a random UUID so the event always carries one.
        // The other fields fall back to empty strings, so a null AdBean still produces a complete
        // parameter set.
        var traceId: String? = adBean?.traceId
        if (traceId == null || traceId.length == 0) {
            traceId = UUID.randomUUID().toString()
        }
        val eventParams = EventParams()
        eventParams.put("trace_id", traceId)
        var posId: String? = adBean?.posId
        if (posId == null) {
            posId = ""
        }
        eventParams.put("slot_id", posId)
        var userId: String? = adBean?.userId
        if (userId == null) {
            userId = ""
        }
        eventParams.put("uid", userId)
        var adId: String? = adBean?.adId
        if (adId == null) {
            adId = ""
        }
        eventParams.put("ad_id", adId)
        var adPlatform: String? = adBean?.adPlatform
        if (adPlatform == null) {
            adPlatform = ""
        }
        eventParams.put("platform", adPlatform)

        // Logging failures are caught so that the WebView teardown below always runs.
        try {
            StatLogger.logEvent("adn_landing_page_close", eventParams, null)
        } catch (e: Exception) {
            Logger.e("TmeAdCommonWebViewActivity", "onDestroy ex:" + e.message)
        }
        // The WebView is paused, emptied of child views and destroyed, and then the field is
        // nulled so that any later callback sees no WebView.
        val webView = this.webView
        if (webView != null) {
            webView.onPause()
            webView.removeAllViews()
            webView.destroy()
            this.webView = null
        }
    }

    /**
     * Forwarded so the WebView pauses what it can while the activity is paused.
     */
    public override fun onPause() {
        super.onPause()
        val webView = this.webView
        if (webView != null) {
            webView.onPause()
        }
    }

    /**
     * Undoes the pause from onPause when the activity returns to the foreground.
     */
    public override fun onResume() {
        super.onResume()
        val webView = this.webView
        if (webView != null) {
            webView.onResume()
        }
    }
}
