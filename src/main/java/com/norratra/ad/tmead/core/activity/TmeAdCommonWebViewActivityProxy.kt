/*
 * Hosts an ad landing page inside a FragmentActivity, which forwards its lifecycle callbacks here
 * through ActivityProxy. onBeforeCreate may apply a fade transition. onAfterCreate sets
 * orientation and status-bar flags, inflates the layout and reads the intent extras in initData,
 * then loads the URL in one of two web views: the layout's own WebView or a TGWebView built at
 * runtime. Back presses first navigate history in whichever view exists, and onDestroy tears both
 * views down.
 */
package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.qq.e.comm.pi.TGWebViewListener
import com.qq.e.tg.widget.TGWebView
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.util.UrlUtil
import com.norratra.ad.util.WebViewUtil
import com.norratra.adsdk.R
import java.util.UUID

/**
 * Most ActivityProxy hooks are left empty; only back, resume, pause, create and destroy do work
 * here.
 */
class TmeAdCommonWebViewActivityProxy(val activity: FragmentActivity) :
    ActivityProxy {

    /**
     * Always bound from the layout in initData, even when the TGWebView path is chosen, in which
     * case it is only hidden.
     */
    private var vTmeWebView: WebView? = null

    /**
     * Stays null unless initGDTWebView obtains a non-null view from the builder.
     */
    private var vGdtWebView: TGWebView? = null

    private var vBack: View? = null

    private var vTitle: TextView? = null

    private var vProgressBar: ProgressBar? = null

    private var webViewContainer: FrameLayout? = null

    /**
     * Every extra below falls back to an empty string when the intent lacks it, so these fields
     * are never null.
     */
    private var traceId: String = ""

    private var channelId: String = ""

    private var userId: String = ""

    private var adId: String = ""

    private var platform: String = ""

    private var posId: String = ""

    private var url: String = ""

    private var title: String = ""

    companion object {
        private const val TAG = "TmeAdCommonWebViewActivity"

        /**
         * Links starting with this prefix are consumed in shouldOverrideUrlLoading without
         * launching anything.
         */
        private const val INTERCEPT_REDIRECTION_ACTION = "sendIntent"
    }

    /**
     * The layout WebView is checked first; if neither view has history to go back to, the activity
     * closes.
     */
    override fun onBackPressed() {
        if (vTmeWebView?.canGoBack() == true) {
            vTmeWebView?.goBack()
        } else if (vGdtWebView?.canGoBack() == true) {
            vGdtWebView?.goBack()
        } else {
            activity.finish()
        }
    }

    override fun setTheme(resid: Int) {

    }

    override fun finish() {

    }

    override fun onAfterCreate() {
        val intent = activity.intent
        try {
            // 支持横屏打开
            if (intent.getIntExtra("ad_landscape", 0) == 1) {
                CoreLog.info(TAG, "onCreate, switch to landscape")
                // Only API 26 gets SCREEN_ORIENTATION_UNSPECIFIED; every other version is forced
                // to landscape.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    CoreLog.error(
                        TAG,
                        "requestedOrientation SCREEN_ORIENTATION_UNSPECIFIED"
                    )
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            // 透明statusBar,自己控制statusBar颜色
            activity.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Runs after the layout-fullscreen flags so the page draws under a transparent status
            // bar with dark status icons.
            ScreenUtils2.setLightStatusBar(activity)
            activity.setContentView(R.layout.tme_ad_act_web)
            // Must run before either init method, because it binds the views and fills url and
            // posId, which they read.
            initData(intent!!)

            // Only the value 2 selects the TGWebView; a missing extra defaults to 1 and, like any
            // other value, uses the layout WebView.
            if (intent.getIntExtra("ad_web_view_type", 1) == 2) {
                initGDTWebView()
            } else {
                initTmeWebView()
            }
        } catch (e: Throwable) {
            // Any failure during setup is logged, and the activity is left open in whatever state
            // it had reached.
            CoreLog.errorWithThrowable(TAG, "onCreate error", e)
        }
    }

    override fun onAttachedToWindow() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

    }

    override fun onResume() {
        vTmeWebView?.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        return null
    }

    override fun onStop() {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    /**
     * Looks up the views from the inflated layout, copies the extras into fields and shows the
     * intent title until the page supplies its own.
     */
    private fun initData(intent: Intent) {
        webViewContainer = activity.findViewById(R.id.tme_ad_web_view_container)
        vBack = activity.findViewById(R.id.tme_ad_back)
        vTitle = activity.findViewById(R.id.tme_ad_title)
        vTmeWebView = activity.findViewById(R.id.tme_ad_webview)
        vProgressBar = activity.findViewById(R.id.tme_ad_loading)

        traceId = intent.getStringExtra("ad_trace_id") ?: ""
        channelId = intent.getStringExtra("ad_channel_id") ?: ""
        userId = intent.getStringExtra("ad_user_id") ?: ""
        adId = intent.getStringExtra("ad_id") ?: ""
        platform = intent.getStringExtra("ad_platform") ?: ""
        posId = intent.getStringExtra("ad_pos_id") ?: ""

        url = intent.getStringExtra("web_url") ?: ""
        title = intent.getStringExtra("ad_title") ?: ""

        vTitle?.text = title

        // An empty URL closes the activity immediately, and the back button listener below is not
        // attached.
        if (url.isEmpty()) {
            activity.finish()
            return
        }
        vBack?.setOnClickListener {
            activity.finish()
        }
    }

    private fun initTmeWebView() {
        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                vProgressBar?.progress = newProgress
                LogHelper.log("onProgressChanged, ", newProgress, TAG)
                // The bar's progress tracks 0–100, and the bar is hidden once loading reaches 100.
                if (newProgress >= 100) {
                    vProgressBar?.visibility = View.GONE
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page's own title replaces the title passed in the intent.
                vTitle?.text = title
            }
        }

        val webViewClient = object : WebViewClient() {
            // Empty URLs and those UrlUtil.isHttpUrl accepts stay in the WebView (false). Anything
            // else is consumed (true). A URL starting with sendIntent is dropped, while one such
            // as "tel:123" is sent to an ACTION_VIEW intent, and a failure to start it is only
            // logged.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                if (UrlUtil.isHttpUrl(url)) {
                    return false
                }
                if (url.startsWith(INTERCEPT_REDIRECTION_ACTION)) return true
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    CoreLog.errorWithThrowable(TAG, "[shouldOverrideUrlLoading] error", e)
                }
                return true
            }

            override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
                return super.shouldOverrideKeyEvent(view, event)
            }
        }

        vTmeWebView?.webViewClient = webViewClient
        vTmeWebView?.webChromeClient = webChromeClient

        // Downloads are passed to an external ACTION_VIEW handler only when one resolves;
        // otherwise the download is silently ignored.
        vTmeWebView?.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            if (intent.resolveActivity(activity.packageManager) != null)
                activity.startActivity(intent)
        })

        val webSettings = vTmeWebView?.settings
        vTmeWebView?.let {
            // The settings below are applied after this call, so they take effect for any option
            // both of them touch.
            WebViewUtil.disableUnsafeFeatures(it)
        }
        if (webSettings != null) {
            webSettings.javaScriptEnabled = true
            webSettings.setSupportZoom(false)
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            webSettings.domStorageEnabled = true
        }
        // Lets page media autoplay without a tap; it is set outside the null check but is still
        // skipped when settings is null.
        webSettings?.mediaPlaybackRequiresUserGesture = false
        vTmeWebView?.setBackgroundColor(Color.WHITE)
        vTmeWebView?.loadUrl(url)
    }

    /**
     * Only errors and third-app launches are logged; every other TGWebView callback is ignored, so
     * the title and progress bar are not updated on this path.
     */
    class WebListener : TGWebViewListener {
        override fun onReceivedHttpError(errorCode: Int, message: String?) {

        }

        override fun onProgressChanged(progress: Int) {

        }

        override fun onReceivedTitle(title: String?) {

        }

        override fun onPageStarted(url: String?, favicon: Bitmap?) {

        }

        override fun openFileChooser(callback: ValueCallback<Uri>?, intent: Intent?) {

        }

        override fun onPageFinished(url: String?) {

        }

        override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
            CoreLog.info("TmeAdCommonWebViewActivity", "[onReceivedError]")
        }

        override fun onLoadError(url: String?, errorCode: Int, message: String?) {

        }

        override fun onLoadSuccess(url: String?) {

        }

        override fun onShowFileChooser(callback: ValueCallback<Array<Uri>>?, uri: Intent?): Boolean {
            // Returning false tells the TGWebView that no file chooser was handled.
            return false
        }

        override fun onThirdAppLaunched() {
            CoreLog.info("TmeAdCommonWebViewActivity", "[onThirdAppLaunched]")
        }

        override fun onOverrideUrlLoading(url: String?) {

        }
    }

    override fun onPause() {
        // Only the layout WebView is paused and resumed; the TGWebView receives no pause or resume
        // calls here.
        vTmeWebView?.onPause()
    }

    override fun onDestroy() {
        // 防止为空生成新的traceId
        if (TextUtils.isEmpty(traceId)) traceId = UUID.randomUUID().toString()
        // WebView销毁
        vTmeWebView?.apply {
            // The view is paused, its children are removed and it is destroyed, in that order,
            // before the reference is cleared. Later lifecycle calls then do nothing through the
            // safe calls.
            this.onPause()
            removeAllViews()
            destroy()
        }
        vTmeWebView = null
        // Nulling the reference keeps onBackPressed from touching the destroyed view.
        vGdtWebView?.destroySafely()
        vGdtWebView = null
    }

    override fun onBeforeCreate() {
        val animation = activity.intent.getStringExtra("need_animation")
        CoreLog.info(TAG, "animation = $animation")
        // The extra must be the string "1"; an integer extra or any other value skips the
        // transition.
        if (animation == "1") {
            activity.overridePendingTransition(
                R.anim.tme_ad_reward_fade_in,
                R.anim.tme_ad_reward_fade_out
            )
        }
    }

    /**
     * The builder uses the SDK-wide app id and the posId from the intent. If the builder or its
     * view is null, vGdtWebView stays null and nothing is loaded on this path.
     */
    private fun initGDTWebView() {
        val tgWebView = TGWebView.Builder()
            .setContext(activity)
            .setAppId(TmeAdSdk.appId)
            .setPosId(posId)
            .setTgWebViewListener(WebListener())
            .build()
        val webView = tgWebView?.view
        if (webView != null) {
            vGdtWebView = tgWebView
            // The layout WebView and its progress bar are hidden, and the TGWebView fills the
            // container instead.
            vTmeWebView?.visibility = View.GONE
            vProgressBar?.visibility = View.GONE
            webViewContainer?.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tgWebView.loadUrl(url)
        }
    }
}
