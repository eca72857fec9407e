/*
 * Adapts the TME SDK's SplashAd to the generic SplashAdapter flow. The setters store the fetch
 * delay and platform margins, and the other overrides ignore their values. init starts
 * TMEADManager if it is not yet started. fetchAdOnly builds and configures a SplashAd and starts
 * loading, and showAd renders it into a container. SDK callbacks arrive on the inner
 * SplashListener, which turns them into core AdEvents and forwards them through onAdEvent, or
 * reports load success with a SplashAsset. Because of the safe calls, showAd and pickAdError do
 * nothing until fetchAdOnly has run.
 */
package com.norratra.ad.adapter.tme

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.TMEGlobalSetting
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.base.SdkEnv
import com.norratra.ad.integration.media.VideoView2
import com.norratra.ad.integration.operation.params.LoaderParamsConverter
import com.norratra.ad.integration.operation.asset.SplashAsset
import com.norratra.ad.core.model.AdEvent as CoreAdEvent
import com.norratra.ad.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.common.service.locator.ProxyManager
import com.norratra.ad.appcontext.AppUtils2 as AppContextHolder
import com.norratra.ad.setting.AdConfig
import com.norratra.ad.setting.EventParams
import com.norratra.ad.setting.env.RunMode
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.operation.external.TMEADManager
import com.norratra.ad.operation.external.proxy.IWebPageProxy
import com.norratra.ad.operation.external.splash.SplashAd
import com.norratra.ad.operation.external.splash.SplashAdListener

/**
 * 腾讯音乐SDK的开屏广告适配器
 * 与Sdk进行交互，处理开屏相关回调及事件
 */
class TMESplashAdapter(context: Context, entry: AdNetworkEntry,
                              params: EventParams) : SplashAdapter(context, entry, params) {

    /**
     * The margins are only handed to the SplashAd inside fetchAdOnly, so setPlatFromMargin must be
     * called before it to take effect.
     */
    private var mPlatformTopMargin: Int = 0
    private var mPlatformLeftMargin: Int = 0
    private var mSplashAd: SplashAd? = null
    /**
     * This value is passed to the SplashAd constructor, so it must be set before fetchAdOnly; it
     * defaults to 0.
     */
    private var mFetchDelay: Int = 0


    /**
     * The hex identity hash lets the log lines of different adapter instances be told apart.
     */
    private var TAG: String = "Splash:TMESplashAdapter@" + Integer.toHexString(hashCode())

    /**
     * This override and the empty ones below accept their values and keep nothing.
     */
    override fun setTags(tags: MutableMap<String, String>) {}

    override fun setNeedUseCustomFloatViewPosition(use: Boolean) {}

    override fun setFetchDelay(fetchDelay: Int) {
        this.mFetchDelay = fetchDelay
    }

    override fun setSplashButtonGuideViewHeight(splashButtonGuideViewHeight: Int) {}

    override fun setNeedSplashButtonGuideView(needSplashButtonGuideView: Boolean) {}

    override fun setPureSkipView(pureSkipView: View) {}

    override fun setPreloadView(view: View) {}

    override fun setVideoView(videoView: VideoView2?, supportPause: Boolean) {}

    override fun setVolumeIconMargin(top: Int, end: Int) {}

    override fun setVolumeIconEasterEggMargin(easterTop: Int, easterEnd: Int) {}

    override fun reportNoUseSplashReason(reason: Int) {}

    override fun setPlatFromMargin(top: Int, left: Int) {
        mPlatformTopMargin = top
        mPlatformLeftMargin = left
    }

    override fun init() {
        // The platform tag is added before fetchAdOnly converts the params into loader params.
        this.params.putString("platform", "TME")
        val appId: String = this.adnEntry.appId
        // The SDK is initialised only once per process, with test mode on exactly when runMode is
        // TEST. Later adapters with another appId reuse that first initialisation.
        if (!TMEADManager.isInited) {
            TMEADManager.init(AppContextHolder.getContext(), AdConfig.runMode == RunMode.TEST, appId)
        }
    }

    override fun fetchAdOnly() {
        // This context comes from SdkEnv, not from the context given to the constructor.
        val context: Context = ProxyManager.get(SdkEnv::class.java).context
        val mAdUnitId = this.adnEntry.placementId
        // The new SplashListener is an inner instance, so every SDK callback for this ad reaches
        // this adapter.
        this.mSplashAd = SplashAd(context, this.mSkipView, this.adnEntry.appId, mAdUnitId,
            SplashListener(), this.mFetchDelay, this.mFloatView)
        // The logo view and its layout params are applied only when the base class has them set.
        val logoView: View? = this.mAdLogoView
        if (logoView != null) {
            this.mSplashAd?.setAdLogoView(logoView)
        }
        val layoutParams: FrameLayout.LayoutParams? = this.adLogoViewParams
        if (layoutParams != null) {
            this.mSplashAd?.setAdLogoLayoutParams(layoutParams)
        }
        this.mSplashAd?.setPlatformMargin(this.mPlatformTopMargin, this.mPlatformLeftMargin)
        // The params are converted at fetch time, so values put into them later do not reach this
        // load.
        this.mSplashAd?.setLoadAdParams(LoaderParamsConverter.convert(this.params))
        this.mSplashAd?.fetchAdOnly()
        Logger.log(TAG, "fetchAdOnly: " + this.mSplashAd)
        // The web page proxy is global on TMEADManager and is replaced on every fetch. Without a
        // global listener it is cleared. Otherwise ad URLs go to jumpToCustomLandingPage, and its
        // boolean result is returned to the SDK.
        if (TMEGlobalSetting.mListener == null) {
            TMEADManager.registerWebPageProxy(null)
        } else {
            TMEADManager.registerWebPageProxy(object : IWebPageProxy {
                override fun openAdWebUrl(url: String): Boolean {
                    Logger.log(TAG, "openAdWebUrl: $url")
                    return TMEGlobalSetting.mListener!!.jumpToCustomLandingPage(context, url, "")
                }
            })
        }
    }

    override fun pickAdError(errorCode: Int, errorMsg: String) {
        // -5004 is the code that onNoAd produces for SDK errors -500, -501 and -502, so only those
        // failures report empty data.
        if (errorCode == -5004) {
            this.mSplashAd?.reportSplashEmptyData()
        }
    }

    override fun showAd(container: ViewGroup) {
        this.mSplashAd?.showAd(container)
    }

    inner class SplashListener : SplashAdListener {

        override fun onAdFetch() {
            Logger.log(TAG, "onADFetch: ")
            val params = this@TMESplashAdapter.params
            // Load success carries an empty SplashAsset under "splash_ad_asset" in the shared
            // params object.
            val splashAsset = SplashAsset()
            params.putValue("splash_ad_asset", splashAsset)
            this@TMESplashAdapter.onAdapterLoadSuccess(params)
        }

        override fun onAdPresent() {
            Logger.log(TAG, "onADPresent: ")
            // Each callback sends a fixed core event type: present 2, tick 3, skip 4, dismissed 1,
            // exposure 10004 and click 10005.
            this@TMESplashAdapter.onAdEvent(CoreAdEvent.newBuilder(2).build().toModel())
        }

        override fun onAdSkip() {
            Logger.log(TAG, "onAdSkip: ")
            this@TMESplashAdapter.onAdEvent(CoreAdEvent.newBuilder(4).build().toModel())
        }

        override fun onAdDismissed() {
            Logger.log(TAG, "onADDismissed: ")
            this@TMESplashAdapter.onAdEvent(CoreAdEvent.newBuilder(1).build().toModel())
        }

        override fun onAdTick(tick: Int) {
            Logger.log(TAG, "onADTick: $tick")
            // The remaining tick is sent as a Long under "splash_tick".
            this@TMESplashAdapter.onAdEvent(CoreAdEvent.newBuilder(3).putData("splash_tick", tick.toLong()).build().toModel())
        }

        override fun onNoAd(error: AdError) {
            Logger.log(TAG, "onNoAD: " + error.errorCode + StringBuilder().append(" ").append(error.errorMsg).toString())
            val i: Int
            // For example, SDK code -501 becomes -5004, which pickAdError later recognises, and
            // any other code such as -1 becomes -6000. The message is kept, but the SDK's own code
            // is dropped.
            when (error.errorCode) {
                -501, -500, -502 -> i = -5004
                else -> i = -6000
            }
            this@TMESplashAdapter.onAdEvent(CoreAdEvent.fail(i, error.errorMsg).toModel())
        }

        override fun onAdClicked() {
            Logger.log(TAG, "onADClicked: ")
            this@TMESplashAdapter.onAdEvent(CoreAdEvent.newBuilder(10005).build().toModel())
        }

        override fun onAdExposure() {
            Logger.log(TAG, "onADExposure: ")
            this@TMESplashAdapter.onAdEvent(CoreAdEvent.newBuilder(10004).build().toModel())
        }
    }
}
