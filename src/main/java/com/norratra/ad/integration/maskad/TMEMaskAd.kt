/*
 * Public mask ad type that hands every IMaskAd operation to a MaskAdImpl built in init, with the
 * caller's listener wrapped in MaskAdListenerWrapper. The superclass receives the raw listener as
 * well. Calls that return values fall back to null or false when the delegate is null, but impl is
 * assigned once in init and not reassigned here. The companion's updateSplashShowTime records the
 * current time in MaskAdExtra under a key scoped by test mode and user id.
 */
package com.norratra.ad.integration.maskad

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.maskad.impl.IMaskAd
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.maskad.MaskAdExtra
import com.norratra.ad.maskad.MaskAdImpl
import com.norratra.ad.mask.MaskAdListenerWrapper

@KeepAnnotation
class TMEMaskAd(context: Context, slotId: String, listener: TMEMaskAdListener) :
    IMaskAd(context, slotId, listener) {

    @KeepAnnotation
    companion object {
        const val TAG = "TMEMaskAd"

        fun updateSplashShowTime() {
            try {
                // The key combines the test-mode flag and the user id, so each user and each mode
                // keep their own last show time, for example lastShowTime_false_ followed by the
                // user id.
                MaskAdExtra.putLong("lastShowTime_${TmeAdSdk.isTestMode()}_${TmeAdSdk.userId}", System.currentTimeMillis())
            } catch (e: Exception) {
                // The failure is logged without the exception and is not rethrown, so callers
                // never get an error from this method.
                CoreLog.i(TAG, "updateSplashShowTime ")
            }
        }
    }

    private var impl: IMaskAd? = null

    init {
        // The superclass gets the listener directly while the delegate gets it wrapped, so events
        // raised by MaskAdImpl pass through MaskAdListenerWrapper first.
        impl = MaskAdImpl(context, slotId, MaskAdListenerWrapper(listener))
    }

    override fun createBannerView(): RelativeLayout? {
        return impl?.createBannerView()
    }

    override fun updateCustomUIInfo(params: Map<String, Any>) {
        impl?.updateCustomUIInfo(params)
    }

    override fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String? {
        return impl?.getS2SRequestParams(count, loadAdParams)
    }

    override fun showMaskAnimStart() {
        impl?.showMaskAnimStart()
    }

    override fun canShow(): Boolean {
        return impl?.canShow() ?: false
    }

    override fun pauseVideo() {
        impl?.pauseVideo()
    }

    override fun resumeVideo() {
        impl?.resumeVideo()
    }

    override fun muteVideo(mute: Boolean) {
        impl?.muteVideo(mute)
    }

    override fun setOnMuteVideo(callback: ValueCallback<Boolean>) {
        impl?.setOnMuteVideo(callback)
    }

    override fun showAd(maskContainer: TMENativeAdContainer, bannerContainer: TMENativeAdContainer?): Boolean {
        // With no delegate this reports false, the same as canShow.
        return impl?.showAd(maskContainer, bannerContainer) ?: false
    }

    override fun preloadAd(loadAdParams: LoadAdParams?) {
        impl?.preloadAd(loadAdParams)
    }

    override fun getExtra(key: String): Any? {
        return impl?.getExtra(key)
    }

    override fun getOriginNativeAsset(): TMENativeAdAsset? {
        return impl?.getOriginNativeAsset()
    }

    override fun setLandingPageRewardView(view: View) {
        impl?.setLandingPageRewardView(view)
    }

    override fun preloadAdByJson(json: String) {
        impl?.preloadAdByJson(json)
    }

    override fun release(type: TMEMaskType?) {
        impl?.release(type)
    }

    override fun onMadEvent(event: MadReportEvent) {
        impl?.onMadEvent(event)
    }

    override fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig) {
        impl?.setCustomViewConfig(config)
    }

    override fun feedbackClose(type: TMEMaskType?) {
        impl?.feedbackClose(type)
    }
}
