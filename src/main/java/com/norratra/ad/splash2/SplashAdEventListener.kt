/*
 * Defines the splash ad callback contract. Implementers supply the abstract methods, and the
 * view-side defaults translate onto them, so a view-side call reaches the matching abstract
 * callback without extra code.
 */
package com.norratra.ad.splash2

import com.norratra.ad.operation.internal.splash.view.SplashAdView

interface SplashAdEventListener {
    /**
     * 视频开始播放
     */
    fun onVideoStart()

    /**
     * 广告曝光
     */
    fun onADExposure(actionEntity: Int?, view: SplashAdView?, extraMsg: String?)

    /**
     * 倒计时心跳，remainTime 为剩余毫秒数
     */
    fun onADTick(remainTime: Int)

    /**
     * Parameter order is extraMsg then actionEntity, the reverse of onADExposure.
     */
    fun onADClicked(extraMsg: String?, actionEntity: Int?)

    fun onADPresent()

    /**
     * 开屏广告结束
     */
    fun onADDismissed(type: Int)

    /**
     * 视频播放完成
     */
    fun onVideoComplete(endType: Int)

    /**
     * 点击跳过
     */
    fun onAdSkip()

    /**
     * 互动组件上报
     */
    fun onWidgetReport(actionEntity: Int, extraMsg: String)

    /**
     * 播放静音状态改变
     */
    fun onMuteChange(muted: Boolean)

    fun onWindowFocusChanged(hasFocus: Boolean)

    // View-side events; each maps onto the callback above.

    fun onAdTap() {}

    /**
     * clickView is dropped; clickType becomes extraMsg and clickId becomes actionEntity.
     */
    fun onAdClicked(
        clickId: Int?,
        clickView: SplashAdView?,
        clickType: String?
    ) = onADClicked(clickType, clickId)

    fun onEvent(eventName: String?, extend: Int?) {}

    fun onSkipVisible(countDown: Int) {}

    fun onAdFinish(reason: Int) = onADDismissed(reason)

    fun onCountdown(time: Int) = onADTick(time)

    /**
     * errorType is passed on as actionEntity, so errors and widget reports share one channel.
     */
    fun onError(errorType: Int, msg: String) = onWidgetReport(errorType, msg)

    fun onAdShown() = onADPresent()
}
