/*
 * Wraps a single SplashAdLoader: each constructor builds it, and every working method either
 * forwards a call to it or stores a value on it. Loading and showing can be driven in two ways.
 * fetchAndShowIn hands over a container and asks the loader to show right after fetching.
 * Alternatively, fetchAdOnly followed by showAd(container) separates the two steps. The fetch and
 * show entry points are synchronized on this instance, so they never run concurrently for the same
 * ad.
 */
package com.norratra.ad.operation.external.splash

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.impl.sdk.common.report.AdEventReporter
import com.norratra.ad.impl.sdk.splash.loader.SplashAdLoader
import com.norratra.ad.impl.sdk.splash.manager.AdSdkManager
import com.norratra.ad.impl.sdk.splash.session.TmeAdSession
import com.norratra.ad.operation.external.AdLoaderParams

/**
 * 开屏广告.
 * 适用场景：
 * 1. App启动或从后台唤醒，立即加载和显示广告.
 * 2. 和应用UI无关。如果您有广告容器，请使用[SplashAd.fetchAndShowIn] 方法传递。
 */
class SplashAd {
    /**
     * The one loader behind every call; it is set in whichever constructor runs and, being a val,
     * is never replaced.
     */
    val splashAdLoader: SplashAdLoader

    /**
     * 请求开屏广告数据
     */
    @Synchronized
    fun fetchAdOnly() {
        // Leaves splashContainer and showAfterFetch untouched, so any values an earlier
        // fetchAndShowIn stored still apply to this fetch.
        splashAdLoader.fetch()
    }

    /**
     * 设置skip View，仅做兼容，不再生效
     */
    fun setPureSkipView(pureSkipView: View) {
    }

    /**
     * 仅做兼容，不再生效
     */
    fun setPreloadView(view: View) {
    }

    /**
     * 控制点睛icon的位置，仅做兼容，不再生效
     */
    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
    }

    /**
     * 仅做兼容，不再生效
     */
    fun setNeedUseCustomFloatViewPosition(need: Boolean) {
    }

    /**
     * 仅做兼容，不再生效
     */
    fun setFloatView(floatView: View) {
    }

    /**
     * 设置彩蛋icon的边距，仅做兼容，不再生效
     */
    fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
    }

    /**
     * 负一屏，仅做兼容，不再生效
     */
    fun setNeedUseCustomDynamicFloatView(need: Boolean) {
    }

    /**
     * 引导按钮间隔高度，仅做兼容，不再生效
     */
    fun setSplashButtonGuideViewHeight(height: Int) {
    }

    /**
     * 仅做兼容，不再生效
     */
    fun reportNoUseSplashReason(reason: Int) {
    }

    /**
     * 仅做兼容，不再生效
     */
    fun setNeedSplashButtonGuideView(need: Boolean) {
    }

    /**
     * 独立开屏广告位。
     *
     * @param context   Activity context.
     * @param appId     应用Id
     * @param posId     广告位Id.
     * @param adListener Splash广告回调监听
     */
    @JvmOverloads
    constructor(
            context: Context,
            appId: String,
            posId: String,
            adListener: SplashAdListener?,
            fetchDelay: Int = 3000
    ) {
        // Passes null for both the skip view and the float view; @JvmOverloads also gives Java
        // callers an overload without fetchDelay, which then defaults to 3000.
        splashAdLoader = SplashAdLoader(context, null, appId, posId, adListener, fetchDelay, null)
    }

    /**
     * 独立开屏广告位。
     *
     * @param context   Activity context.
     * @param appId     应用Id
     * @param posId     广告位Id.
     * @param adListener Splash广告回调监听
     */
    constructor(
            context: Context,
            skipView: View,
            appId: String,
            posId: String,
            adListener: SplashAdListener?,
            fetchDelay: Int
    ) {
        // Same as the full constructor with floatView set to null, except that skipView must be
        // non-null here.
        splashAdLoader = SplashAdLoader(context, skipView, appId, posId, adListener, fetchDelay, null)
    }

    /**
     * Default constructor.
     *
     * @param context     Activity context.
     * @param appId       appId
     * @param posId       广告位Id.
     * @param adListener   Splash广告回调监听
     * @param fetchDelay fetch超时控制
     * @param floatView   负一屏自定义悬浮组件
     */
    constructor(
            context: Context,
            skipView: View?,
            appId: String,
            posId: String,
            adListener: SplashAdListener?,
            fetchDelay: Int,
            floatView: View?
    ) {
        splashAdLoader = SplashAdLoader(context, skipView, appId, posId, adListener, fetchDelay, floatView)
    }

    /**
     * [SplashAd]单独管理广告加载与展示。
     *
     * [setLoadAdParams] 设置广告参数
     */
    @Synchronized
    fun fetchAndShowIn(container: ViewGroup) {
        // The container and the show flag are stored before fetch() is called, so the loader
        // already holds them when the fetch begins.
        splashAdLoader.splashContainer = container
        splashAdLoader.showAfterFetch = true
        splashAdLoader.fetch()
    }

    /**
     * 显示开屏广告。使用该方法进行手动控制 Splash 的加载和展示。
     *
     * @param container 广告容器
     */
    @Synchronized
    fun showAd(container: ViewGroup) {
        // Hands the container straight to the loader; per SplashAdListener, onAdFetch signals that
        // the ad is cached and ready to be shown this way.
        splashAdLoader.show(container)
    }

    /**
     * 开屏空数据上报。
     */
    fun reportSplashEmptyData() {
        // errorCode is read from the loader at call time, so the result depends on the outcome of
        // the most recent fetch.
        val errCode = splashAdLoader.errorCode
        // Only the three no-fill codes (-501, -500, -502) lead to a report; any other code, for
        // example REQUEST_TIMEOUT (-401), returns without reporting.
        if (errCode != SplashAdError.RESPONSE_AD_NO_VALID
            && errCode != SplashAdError.RESPONSE_AD_EMPTY
            && errCode != SplashAdError.RESPONSE_AD_NO_UPDATE
        ) {
            return
        }
        // With no current session nothing is reported; otherwise the report carries the session
        // id, null for both middle arguments and an empty map.
        val ctx: TmeAdSession? = AdSdkManager.instance.adSession
        if (ctx != null) {
            val ext: MutableMap<String, Any> = HashMap()
            AdEventReporter.report(ctx.id, null, null, ext)
        }
    }

    /**
     * logo Bar配置.
     */
    fun setAdLogoView(adLogoView: View) {
        // Only stored on the loader; the loader decides when the logo view is used.
        splashAdLoader.adLogoView = adLogoView
    }

    fun setAdLogoLayoutParams(adLogoViewParams: FrameLayout.LayoutParams) {
        splashAdLoader.adLogoLayoutParams = adLogoViewParams
    }

    /**
     * 设置广告加载参数。
     */
    fun setLoadAdParams(loaderParams: AdLoaderParams) {
        // Stored on the loader; fetchAndShowIn's doc names this setter as the way to supply load
        // parameters.
        splashAdLoader.loaderParams = loaderParams
    }

    /**
     * 设置平台的边距。
     */
    fun setPlatformMargin(platformTopMargin: Int, platformLeftMargin: Int) {
        // Both margins are stored as given, with no range check here.
        splashAdLoader.platformTopMargin = platformTopMargin
        splashAdLoader.platformLeftMargin = platformLeftMargin
    }
}
