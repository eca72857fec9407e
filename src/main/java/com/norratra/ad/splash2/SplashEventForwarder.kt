/*
 * Relays splash events from views to manager.splashAdCallback. Clicks, the shown event and the
 * finish event each pass a boolean latch, so for each forwarder instance they reach the callback
 * at most once. Every other event, exposure included, passes through each time it is called. Each
 * latch is set only after the callback returns, so a callback that throws leaves the latch open
 * for a later call.
 */
package com.norratra.ad.splash2

import com.norratra.ad.operation.internal.splash.view.SplashAdView

/**
 * 将开屏事件转发到 manager 的回调，点击、曝光和结束只转发一次
 */
class SplashEventForwarder(private val manager: SplashViewManager) {

    private var showReported = false
    /**
     * Set after the first click is forwarded; from then on, onAdClicked returns early.
     */
    private var loadReported = false
    private var finishReported = false

    fun onEvent(eventName: String?, extend: Int?) {
        manager.splashAdCallback.onEvent(eventName, extend)
    }

    fun onAdClicked(clickId: Int?, clickView: SplashAdView?, clickType: String?) {
        if (loadReported) return
        // The callback receives manager.splashAdView in place of the clickView argument.
        manager.splashAdCallback.onAdClicked(clickId, manager.splashAdView, clickType)
        loadReported = true
    }

    fun onAdTap() {
        manager.splashAdCallback.onAdTap()
    }

    fun onAdFinish(reason: Int) {
        if (finishReported) return
        manager.splashAdCallback.onAdFinish(reason)
        finishReported = true
    }

    fun onMuteChange(muted: Boolean) {
        manager.splashAdCallback.onMuteChange(muted)
    }

    fun onCountdown(time: Int) {
        manager.splashAdCallback.onCountdown(time)
    }

    fun onError(errorType: Int, msg: String) {
        manager.splashAdCallback.onError(errorType, msg)
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    fun onAdShown() {
        if (showReported) return
        manager.splashAdCallback.onAdShown()
        showReported = true
    }

    fun onSkipVisible(countDown: Int) {
        manager.splashAdCallback.onSkipVisible(0)
    }

    fun onVideoStart() {
        manager.splashAdCallback.onVideoStart()
    }

    /**
     * A click from the view; goes through the same once-only latch as onAdClicked.
     */
    fun onAdClick(extraMsg: String?, actionEntity: Int?) {
        // actionEntity is forwarded as clickId and extraMsg as clickType.
        onAdClicked(actionEntity, manager.splashAdView, extraMsg)
    }

    fun onSkipClick() {
        manager.splashAdCallback.onAdSkip()
    }

    fun onAdExposure(actionEntity: Int?, view: SplashAdView?, extraMsg: String?) {
        manager.splashAdCallback.onADExposure(actionEntity, view, extraMsg)
    }

    fun onVideoEnd(endType: Int) {
        manager.splashAdCallback.onVideoComplete(endType)
    }

    fun reportAdEvent(actionEntity: Int, extraMsg: String) {
        manager.splashAdCallback.onWidgetReport(actionEntity, extraMsg)
    }
}
