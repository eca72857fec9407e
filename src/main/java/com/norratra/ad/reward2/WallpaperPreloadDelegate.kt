package com.norratra.ad.reward2

import android.webkit.WebView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.rewardbridge.RewardJsBridge
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The wallpaper bottom card of a wallpaper ad: a web page (ui.rewardWallpaperBottomCard) that
 * talks to the ad through a RewardJsBridge. The next ad's card can be loaded ahead of time, while
 * the current ad still plays.
 */
class WallpaperPreloadDelegate(
    rewardLogic: RewardAdController,
    adInfo: AdInfo?,
    singleMode: SingleModeRewardAd
) : BaseRewardDelegate(rewardLogic, adInfo, singleMode) {

    var bridge: RewardJsBridge? = null

    /** Whether the card may load now; a preloaded card is loaded through loadWebView(.., true). */
    var loadEnabled: Boolean = true

    var webView: WebView? = null

    /** Set once the card page was asked to load. */
    var loaded: Boolean = false

    /** The page's close, click and get-ad calls reach this delegate's ad. */
    fun attachBridge(bridge: RewardJsBridge, load: Boolean) {
        this.bridge = bridge
        bridge.registerCloseClickHandler { singleMode.closeAd() }
        bridge.registerClickHandler { singleMode.handleAdClick(0, 0, false) }
        bridge.registerGetAdHandler(adInfo) { adInfo?.amsSdkExt ?: "" }
        if (load) {
            webView?.let { loadWebView(it, bridge, false) }
        }
    }

    /** Loads the card page into webView; a preload loads it even while loading is not enabled. */
    fun loadWebView(webView: WebView, bridge: RewardJsBridge, preload: Boolean) {
        this.webView = webView
        this.bridge = bridge
        val url = adInfo?.ui?.rewardWallpaperBottomCard
        if (url.isNullOrEmpty() || (!loadEnabled && !preload)) {
            CoreLog.i(TAG, "loadWebView skipped, url = $url, loadEnabled = $loadEnabled, preload = $preload")
            return
        }
        loaded = true
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        webView = null
        bridge = null
    }

    companion object {
        private const val TAG = "RewardAd_WallpaperDelegate"
    }
}
