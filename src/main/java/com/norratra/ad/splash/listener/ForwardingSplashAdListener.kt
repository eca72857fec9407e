/*
 * Forwards each splash ad callback to an optional delegate and adds log lines tagged with
 * `placementId` for show success, click result, exposure, and fetch success or failure. When
 * `delegate` is null, the logging still runs and the callback goes no further. Apart from
 * `onAdCustomAction` and `onMuteChange`, which run the interface's own body before forwarding,
 * every other callback just passes its arguments to the delegate.
 */
package com.norratra.ad.splash.listener

import android.webkit.ValueCallback
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import org.json.JSONObject

/**
 * 转发开屏广告回调给 delegate, 并记录开屏日志
 */
class ForwardingSplashAdListener(val delegate: TMEOperSplashAdListener?, val placementId: String) : TMEOperSplashAdListener {
    override fun onAlphaVideoTransformStart() {
        delegate?.onAlphaVideoTransformStart()
    }

    override fun onReward(jsonObject: JSONObject?, rewardCallback: ValueCallback<Boolean>) {
        delegate?.onReward(jsonObject, rewardCallback)
    }

    override fun onADPresent() {
        // "Show" success is logged when the ad is presented; exposure is recorded separately
        // through `LogTypes` in `onADExposure`.
        CoreLog.info("CoreLogger", "[Splash]Show-$placementId-Success")
        delegate?.onADPresent()
    }

    /**
     * Unlike the `Int` overload below, this click callback records nothing and only forwards.
     */
    override fun onADClicked() {
        delegate?.onADClicked()
    }

    override fun onFetchOperateDone(contentType: String, status: Int) {
        delegate?.onFetchOperateDone(contentType, status)
    }

    override fun onADClicked(clickType: Int) {
        // 0 表示点击类型未知, 记为点击和跳转失败
        if (clickType != 0) {
            LogTypes.SPLASH.logClickSuccess(placementId)
        } else {
            CoreLog.e("CoreLogger", "[Splash]Click-$placementId-Fail-unknown:$clickType")
            CoreLog.e("CoreLogger", "[Splash]Jump-$placementId-Fail-unknown:$clickType")
        }
        // The delegate gets the click even when `clickType` is 0, so only the logging depends on
        // the click type.
        delegate?.onADClicked(clickType)
    }

    override fun onADExposure() {
        LogTypes.SPLASH.logExpose(placementId)
        delegate?.onADExposure()
    }

    override fun onNoAD(error: AdError) {
        // The error is written into the log line through its string form, then passed on
        // unchanged.
        CoreLog.e("CoreLogger", "[Splash]Pick-$placementId-Fail-$error")
        delegate?.onNoAD(error)
    }

    override fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset) {
        CoreLog.info("CoreLogger", "[Splash]Pick-$placementId-Success")
        delegate?.onADFetch(tmeSplashAdAsset)
    }

    override fun onADFetchWithResult(splashOrder: SplashOrder?) {
        delegate?.onADFetchWithResult(splashOrder)
    }

    override fun onADDismissed() {
        delegate?.onADDismissed()
    }

    override fun onADTick(time: Long) {
        delegate?.onADTick(time)
    }

    override fun onLimitAdViewClicked() {
        delegate?.onLimitAdViewClicked()
    }

    override fun onADSkip() {
        delegate?.onADSkip()
    }

    override fun onAdCustomAction(jsonObject: JSONObject) {
        // The interface's default body runs before the delegate sees the action.
        super.onAdCustomAction(jsonObject)
        delegate?.onAdCustomAction(jsonObject)
    }

    override fun onMuteChange(isMute: Boolean) {
        super.onMuteChange(isMute)
        delegate?.onMuteChange(isMute)
    }

    override fun onSplashConfigChanged(config: TMESplashConfig) {
        delegate?.onSplashConfigChanged(config)
    }
}
