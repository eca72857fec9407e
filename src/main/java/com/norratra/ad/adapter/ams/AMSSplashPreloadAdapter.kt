/*
 * Preloads AMS splash ads through TGSplashPreloader and reports the outcome through the base
 * adapter's load-result path. execute builds the request from the position config and params, and
 * PreloadListener turns SDK success into onAdapterLoadSuccess, which this class overrides, and SDK
 * errors into onAdapterLoadFail with the fixed code 1003.
 */
package com.norratra.ad.adapter.ams

import android.content.Context
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.SplashADPreloadListener
import com.qq.e.tg.splash.TGSplashPreloader
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.ams.AmsHelper
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.support.AdEventDispatcher

/**
 * 开屏预加载适配器
 *
 */
class AMSSplashPreloadAdapter(context: Context, entry: AdNetworkEntry, params: Params) : SplashPreloadAdapter(context, entry, params) {

    /**
     * Appends this instance's hash in hex so log lines from different adapter instances can be
     * told apart.
     */
    private var TAG = "Splash:AMSSplashAdapter@" + Integer.toHexString(hashCode())

    /**
     * 执行广告调用
     */
    override fun execute() {
        val config = PosConfigManager.getPosConfig(adnEntry.tmePosId)
        // Only a String value is parsed: "1" gives 1, while "true", a missing key, a null config
        // or an Integer 1 all give 0.
        val enableRewardDialog = (config?.extMap?.get("enableRewardDialog") as? String)?.toIntOrNull() ?: 0
        if (enableRewardDialog == 1) {
            // The flag is written into params before they are passed to createLoadAdParams below.
            params.put(true, "key_reward_dialog_switch")
        }
        val loadAdParams = AmsHelper.createLoadAdParams(params, config)
        AmsHelper.attachSrcDownloadCallback(loadAdParams)
        val preloader = TGSplashPreloader(TmeAdSdk.getContext(), adnEntry.appId, adnEntry.placementId, loadAdParams)
        CoreLog.d(TAG, "execute ams preload enableRewardDialog = $enableRewardDialog")
        preloader.execute(PreloadListener())
    }

    /**
     * Reached from PreloadListener through the no-argument call, which supplies an empty Params; a
     * waiting adapterCallback is used once and cleared, otherwise the listener gets event 10001
     * with "ams" under "ad_splash_type".
     */
    override fun onAdapterLoadSuccess(params: Params) {
        ExecutorUtils.runNow {
            if (adapterCallback != null) {
                adapterCallback?.onStateChanged(params)
                adapterCallback = null
            } else {
                mAdListener?.run {
                    AdEventDispatcher.dispatch(
                        AdEvent.Builder(10001)
                            .putExtra("ams", "ad_splash_type"), this
                    )
                }
            }
        }
    }

    /**
     * 广告预加载监听器
     *
     */
    inner class PreloadListener : SplashADPreloadListener {

        override fun onLoadSuccess() {
            CoreLog.d(TAG, "onLoadSuccess")
            // 成功
            onAdapterLoadSuccess()
        }

        override fun onError(error: AdError) {
            CoreLog.d(TAG, "onLoadError, errorCode:${error.errorCode}, errorMsg:${error.errorMsg}")
            // 失败
            val errCode = 1003
            // The SDK's own code and message survive only in this text, e.g. code 40 with "no
            // fill" becomes "40 no fill".
            val errMsg = "${error.errorCode} ${error.errorMsg}"
            onAdapterLoadFail(errCode, errMsg)
        }
    }
}
