package com.norratra.ad.splash2

import com.norratra.ad.operation.internal.splash.view.SplashAdView

/**
 * 将开屏事件转发到 manager 的回调，点击、曝光和结束只转发一次
 */
class SplashEventForwarder(private val manager: SplashViewManager) : SplashAdEventListener {

    /**
     * These flags only ever go from false to true. Show, click and finish therefore reach
     * splashAdCallback at most once per forwarder.
     */
    private var showReported = false
    private var loadReported = false
    private var finishReported = false

    override fun onEvent(eventName: String?, extend: Int?) {
        manager.splashAdCallback.onEvent(eventName, extend)
    }

    override fun onAdClicked(clickId: Int?, clickView: SplashAdView?, clickType: String?) {
        // The click latch is loadReported. It is set only after the callback returns, so a
        // throwing callback leaves it false and the next click is forwarded again.
        if (loadReported) return
        manager.splashAdCallback.onAdClicked(clickId, manager.splashAdView, clickType)
        loadReported = true
    }

    override fun onAdTap() {
        manager.splashAdCallback.onAdTap()
    }

    override fun onAdFinish(reason: Int) {
        if (finishReported) return
        manager.splashAdCallback.onAdFinish(reason)
        finishReported = true
    }

    override fun onMuteChange(muted: Boolean) {
        manager.splashAdCallback.onMuteChange(muted)
    }

    override fun onCountdown(time: Int) {
        manager.splashAdCallback.onCountdown(time)
    }

    override fun onError(errorType: Int, msg: String) {
        manager.splashAdCallback.onError(errorType, msg)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    override fun onAdShown() {
        if (showReported) return
        manager.splashAdCallback.onAdShown()
        showReported = true
    }

    /**
     * The countDown argument is not forwarded; the callback always receives 0.
     */
    override fun onSkipVisible(countDown: Int) {
        manager.splashAdCallback.onSkipVisible(0)
    }

    override fun onVideoStart() {
        manager.splashAdCallback.onVideoStart()
    }
}
