/*
 * Bridges the ad SDK's callbacks for one NativeUnifiedADData to the host's listeners. Ad events go
 * to nativeAdEventListener, app status changes go to downloadListener, video cache results go to
 * videoPreloadListener, and playback events go to videoListener. Each target field is nullable and
 * is set later by the wrapper that owns this object, so a callback that arrives before its field
 * is set is dropped. videoLoadNotified lets the load callback reach the host once per binding; the
 * wrapper clears it whenever it binds a media view again.
 */
package com.norratra.ad.log

import com.qq.e.comm.util.AdError
import com.qq.e.tg.nativ.NativeADEventListener
import com.qq.e.tg.nativ.NativeADMediaListener
import com.qq.e.tg.nativ.NativeUnifiedADData
import com.qq.e.tg.nativ.VideoPreloadListener
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params

internal class NativeAdDataListener(
    internal val adData: NativeUnifiedADData,
    requestParams: Params,
    entry: AdNetworkEntry
) :
    NativeADEventListener, VideoPreloadListener,
    NativeADMediaListener {
    private val TAG = "AMS:AMSNativeAdDataListener"

    internal var nativeAdEventListener: TMENativeAdEventListener? = null

    internal var downloadListener: TMEDownloadListener? = null

    override fun onADClicked() {
        nativeAdEventListener?.onADClick()
    }

    /**
     * Converts the SDK error into the integration layer's AdError, keeping the code and message
     * unchanged.
     */
    override fun onADError(error: AdError) {
        nativeAdEventListener?.onADError(
            com.norratra.ad.integration.error.AdError(error.errorCode, error.errorMsg)
        )
    }

    override fun onADExposed() {
        nativeAdEventListener?.onADShow()
    }

    /**
     * Reads appStatus and progress from adData at call time, since the callback carries no
     * arguments. With no download listener registered, nothing is read or logged. Codes outside
     * the six listed, for example 128, reach no listener method.
     */
    override fun onADStatusChanged() {
        downloadListener?.let {
            if (AppUtils2.isDebuggable()) {
                CoreLog.d(TAG, "AMS 下载状态回调 ${adData.appStatus}")
            }
            when (adData.appStatus) {
                0 -> it.onIdle()
                // Installed is reported with an empty first argument and the ad's package name.
                1 -> it.onInstalled("", adData.pkgName)
                4 -> it.onDownloadActive(adData.progress)
                32 -> it.onDownloadPaused()
                16 -> it.onDownloadFailed()
                8 -> it.onDownloadFinished()
                else -> Unit
            }
        }
    }

    override fun onVideoCacheFailed(code: Int, msg: String) {
        videoPreloadListener?.onVideoCacheFailed(code, msg)
    }

    override fun onVideoCached() {
        videoPreloadListener?.onVideoCache()
    }

    override fun onVideoClicked() {
    }

    override fun onVideoCompleted() {
        CoreLog.d(TAG, "onVideoCompleted")
        videoListener?.onVideoAdComplete()
    }

    override fun onVideoError(error: AdError) {
        CoreLog.d(TAG, "onVideoError ${error.errorCode} ${error.errorMsg}")
        videoListener?.onVideoError(error.errorCode, error.errorMsg)
    }

    override fun onVideoInit() {
        CoreLog.d(TAG, "onVideoInit")
    }

    /**
     * Set by the first onVideoLoaded and reset to false by the wrapper's bindMediaViewImpl, so
     * repeated load callbacks within one binding reach videoListener only once.
     */
    internal var videoLoadNotified = false

    override fun onVideoLoaded(videoDuration: Int) {
        LogHelper.log("onVideoLoaded videoDuration = ", videoDuration, TAG)
        if (videoLoadNotified) {
            // 只通知一次加载完成
            return
        }
        videoLoadNotified = true
        videoListener?.onVideoLoad()
    }

    override fun onVideoLoading() {
        CoreLog.d(TAG, "onVideoLoading")
    }

    override fun onVideoPause() {
        CoreLog.d(TAG, "onVideoPause")
        videoListener?.onVideoAdPaused()
    }

    override fun onVideoReady() {
        CoreLog.d(TAG, "onVideoReady")
    }

    override fun onVideoResume() {
        videoListener?.onVideoResume()
    }

    override fun onVideoStart() {
        CoreLog.d(TAG, "onVideoStart")
        videoListener?.onVideoAdStartPlay()
    }

    override fun onVideoStop() {
        CoreLog.d(TAG, "onVideoStop")
    }

    internal var videoPreloadListener: TMEVideoPreloadListener? = null

    internal var videoListener: TMEVideoListener? = null
}
