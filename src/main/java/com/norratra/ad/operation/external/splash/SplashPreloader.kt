/*
 * Runs a splash ad preload: execute checks a fixed series of preconditions and, if every one
 * passes, sends a request through TmeAdApi. Each failed check logs, calls listener.onLoadError
 * with a SplashAdError code and returns, so at most one error is reported per call. The
 * SplashPreloadTask built in the constructor supplies the context, ids and parameters, and is also
 * handed to PreloadCallback. The listener gets its result from that callback, wrapped in a
 * PreloadRequestCallback.
 */
package com.norratra.ad.operation.external.splash

import android.content.Context
import android.text.TextUtils
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.base.net.NetworkStateHelper
import com.norratra.ad.config.pos.manager.PosConfigManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.impl.sdk.common.init.AdSdkCore
import com.norratra.ad.impl.sdk.splash.loader.AdRequestBuilder
import com.norratra.ad.impl.sdk.splash.loader.PreloadRequestCallback
import com.norratra.ad.impl.sdk.splash.manager.AdReporter
import com.norratra.ad.impl.sdk.splash.preload.PreloadCallback
import com.norratra.ad.impl.sdk.splash.preload.SplashPreloadTask
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.operation.internal.net.ad.TmeAdApi

/**
 * 开屏预加载管理
 */
class SplashPreloader {
    /**
     * Holds the context, appId, posId and loadAdParams that execute reads at call time.
     */
    var splashAdPreloader: SplashPreloadTask

    constructor(context: Context, appId: String, posId: String, loadAdParams: AdLoaderParams) {
        splashAdPreloader = SplashPreloadTask(context, appId, posId, loadAdParams)
    }

    /**
     * 执行预加载，结果通过[SplashAdPreloadListener]回调。
     */
    fun execute(listener: SplashAdPreloadListener) {
        // Checks run in order: SDK initialized, posId non-empty, network available, config found,
        // requestAd enabled; the first failure wins, so an uninitialized SDK with no network
        // reports -100, not -103.
        Logger.info("SPLASH:", "闪屏广告预加载")
        // sdk 是否初始化
        if (!AdSdkCore.instance.isInitialized) {
            Logger.warn("SPLASH:", "预加载，SDK未完成初始化")
            listener.onLoadError(AdError(SplashAdError.SDK_NOT_INIT, "SDK未完成初始化"))
            return
        }
        // 广告位是否合法
        if (TextUtils.isEmpty(splashAdPreloader.posId)) {
            Logger.warn("SPLASH:", "预加载，广告位ID为空")
            listener.onLoadError(AdError(SplashAdError.PARAMS_ERROR_POS_ID_EMPTY, "广告位ID为空"))
            return
        }
        // 网络异常
        if (!NetworkStateHelper.isNetworkAvailable(splashAdPreloader.context)) {
            Logger.error("SPLASH:", "预加载，无网络状态")
            listener.onLoadError(AdError(SplashAdError.NO_NETWORK, "无网络状态"))
            return
        }
        // 广告位配置
        val posConfig: PosConfigBean? = PosConfigManager.getInstance().getConfig(splashAdPreloader.posId)
        // An id with no stored config counts as an invalid id (-201), as distinct from an empty
        // one (-200).
        if (posConfig == null) {
            Logger.error("SPLASH:", "预加载，广告位ID不合法")
            listener.onLoadError(AdError(SplashAdError.PARAMS_ERROR_POS_ID_INVALID, "广告位ID不合法"))
            return
        }
        // 是否请求广告
        if (!posConfig.requestAd) {
            // The config exists but disables requests, giving -300.
            Logger.error("SPLASH:", "预加载，后台配置不请求广告")
            listener.onLoadError(AdError(SplashAdError.POS_CONFIG_NO_NEED_REQUEST, "该广告位不请求广告"))
            return
        }
        // The "preloading" report is sent only after every check has passed.
        AdReporter.report("preloading", splashAdPreloader.posId, loadAdParams = splashAdPreloader.loadAdParams)
        val callback = PreloadCallback(splashAdPreloader, listener)
        // The request is built from the config's pid, not from posId; the request id comes from
        // the built data and is passed to PreloadRequestCallback.
        AdRequestBuilder.build(splashAdPreloader.appId,
            posConfig.pid,
            splashAdPreloader.loadAdParams,
            null).let { data ->
            val requestId = data.id
            Logger.info("SPLASH:", "当前广告位配置：$posConfig")
            // Uses the config's preload domain and preload timeout.
            TmeAdApi.fetchSplashAd(posConfig.adPreloadDomain,
                posConfig.adPreloadRequestTimeout,
                data,
                PreloadRequestCallback(posConfig, splashAdPreloader.loadAdParams, callback, requestId)
            )
        }
    }
}
