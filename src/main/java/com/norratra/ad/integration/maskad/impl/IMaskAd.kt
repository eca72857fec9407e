/*
 * Declares what a mask ad implementation must provide. It is built with a context, a slot id and a
 * listener. It is then loaded either through preloadAd or from a JSON result string, checked with
 * canShow, placed into containers by showAd, and finally released. Subclasses also supply video
 * playback controls, custom view and UI configuration, and event reporting.
 */
package com.norratra.ad.integration.maskad.impl

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.maskad.TMEMaskAdCustomViewConfig
import com.norratra.ad.integration.maskad.TMEMaskAdListener
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
abstract class IMaskAd(val context: Context, val slotId: String, val listener: TMEMaskAdListener) {
    abstract fun muteVideo(mute: Boolean)

    abstract fun canShow(): Boolean

    abstract fun createBannerView(): RelativeLayout?

    abstract fun feedbackClose(type: TMEMaskType? = TMEMaskType.TYPE_MASK_MAIN)

    abstract fun getExtra(key: String): Any?

    abstract fun getOriginNativeAsset(): TMENativeAdAsset?

    abstract fun getS2SRequestParams(expectCount: Int, loadAdParams: LoadAdParams?): String?

    abstract fun onMadEvent(report: MadReportEvent)

    abstract fun pauseVideo()

    /**
     * The default of null means the load runs without extra parameters.
     */
    abstract fun preloadAd(loadAdParams: LoadAdParams? = null)

    abstract fun preloadAdByJson(result: String)

    /**
     * Like feedbackClose, this defaults to TYPE_MASK_MAIN when the caller passes no type, and it
     * also accepts an explicit null.
     */
    abstract fun release(type: TMEMaskType? = TMEMaskType.TYPE_MASK_MAIN)

    abstract fun resumeVideo()

    abstract fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig)

    abstract fun setLandingPageRewardView(rewardTaskView: View)

    abstract fun setOnMuteVideo(valueCallBack: ValueCallback<Boolean>)

    abstract fun showAd(
        maskContainer: TMENativeAdContainer,
        bannerContainer: TMENativeAdContainer? = null
    ): Boolean

    abstract fun showMaskAnimStart()

    abstract fun updateCustomUIInfo(map: Map<String, Any>)
}
