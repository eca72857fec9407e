/*
 * Declares the callbacks a caller implements to follow an operation splash ad through fetch,
 * no-ad, presentation, ticks, exposure, clicks, skip and dismissal. The methods from onReward
 * onward have empty default bodies, so an implementer must override only the earlier ones.
 * onADClicked comes in a no-argument form and a form taking a click type.
 */
package com.norratra.ad.integration.operationsplash.operationSplash.controller

import android.webkit.ValueCallback
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.annotation.KeepAnnotation
import org.json.JSONObject

@KeepAnnotation
interface TMEOperSplashAdListener {
    fun onADFetchWithResult(it: SplashOrder?)

    fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset)

    fun onNoAD(error: AdError)

    fun onADPresent()

    fun onADDismissed()

    fun onADSkip()

    fun onADClicked()

    fun onADClicked(type: Int)

    fun onADTick(tick: Long)

    fun onADExposure()

    fun onReward(extraParam: JSONObject?, rewardCallback: ValueCallback<Boolean>) {}

    fun onLimitAdViewClicked() {

    }

    fun onFetchOperateDone(contentType: String, operationType: Int) {}
    fun onMuteChange(mute: Boolean){}

    fun onAdCustomAction(jsonObject: JSONObject){}

    fun onSplashConfigChanged(config: TMESplashConfig) {}

    fun onAlphaVideoTransformStart() {}
}
