package com.norratra.ad.splash2

import com.norratra.ad.operation.internal.splash.view.SplashAdView

interface SplashAdEventListener {
    fun onAdTap()

    /**
     * All three arguments may be null; SplashEventForwarder ignores clickView and passes
     * manager.splashAdView instead.
     */
    fun onAdClicked(
        clickId: Int?,
        clickView: SplashAdView?,
        clickType: String?
    )

    fun onEvent(eventName: String?, extend: Int?)

    fun onSkipVisible(countDown: Int)

    /**
     * 开屏广告结束
     */
    fun onAdFinish(reason: Int)

    /**
     * 播放静音状态改变
     */
    fun onMuteChange(muted: Boolean)

    /**
     * 倒计时心跳
     */
    fun onCountdown(time: Int)

    fun onError(errorType: Int, msg: String)

    fun onAdShown()

    fun onVideoStart()

    fun onWindowFocusChanged(hasFocus: Boolean)
}
