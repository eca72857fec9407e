/*
 * Wraps an optional TMEMaskAdListener and implements the same interface, so callers can fire
 * mask-ad events without checking whether a listener exists. Every override follows one pattern:
 * it returns at once when the wrapped listener is null, and otherwise passes the same arguments to
 * the same-named method inside a block handed to runIfNeeded. The class keeps no state beyond the
 * constructor reference and adds no ordering of its own. It converts nothing, so events reach the
 * listener in whatever order and on whatever path runIfNeeded gives them.
 */
package com.norratra.ad.maskad

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.maskad.TMEMaskAdListener
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import org.json.JSONObject

/**
 * listener is nullable, and a null listener makes the dispatcher quietly drop every event instead
 * of failing.
 */
internal class MaskAdListenerDispatcher(private val listener: TMEMaskAdListener?) :
    TMEMaskAdListener {

    override fun onADShow(type: TMEMaskType) {
        // The elvis return skips the event when there is no listener. It also lets the compiler
        // smart-cast the private val listener to non-null inside the lambda below, which is why no
        // !! is needed.
        listener ?: return
        runIfNeeded { listener.onADShow(type) }
    }

    override fun onAdError(error: AdError) {
        listener ?: return
        runIfNeeded { listener.onAdError(error) }
    }

    override fun onADClick(type: TMEMaskType) {
        listener ?: return
        runIfNeeded { listener.onADClick(type) }
    }

    override fun onCloseAd(type: TMEMaskType) {
        listener ?: return
        runIfNeeded { listener.onCloseAd(type) }
    }

    override fun onAdClickClose(type: TMEMaskType) {
        listener ?: return
        runIfNeeded { listener.onAdClickClose(type) }
    }

    override fun onAdCache() {
        listener ?: return
        runIfNeeded { listener.onAdCache() }
    }

    override fun onAdRenderSuccess(type: TMEMaskType) {
        listener ?: return
        runIfNeeded { listener.onAdRenderSuccess(type) }
    }

    override fun onAdLoad(adAsset: TMENativeAdAsset) {
        listener ?: return
        runIfNeeded { listener.onAdLoad(adAsset) }
    }

    override fun onMediaVolumeChanged(isMute: Boolean) {
        listener ?: return
        runIfNeeded { listener.onMediaVolumeChanged(isMute) }
    }

    override fun onAdCustomAction(jsonObject: JSONObject) {
        listener ?: return
        runIfNeeded { listener.onAdCustomAction(jsonObject) }
    }

    override fun onVideoResume() {
        listener ?: return
        runIfNeeded { listener.onVideoResume() }
    }

    override fun onVideoPlayJank() {
        listener ?: return
        runIfNeeded { listener.onVideoPlayJank() }
    }

    /**
     * errorCode and errorMsg are forwarded untouched; the dispatcher neither logs nor interprets
     * them, the same as in onBannerVideoError.
     */
    override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
        listener ?: return
        runIfNeeded { listener.onVideoCacheFailed(errorCode, errorMsg) }
    }

    override fun onVideoAdPaused() {
        listener ?: return
        runIfNeeded { listener.onVideoAdPaused() }
    }

    override fun onVideoAdComplete() {
        listener ?: return
        runIfNeeded { listener.onVideoAdComplete() }
    }

    override fun onVideoAdStartPlay() {
        listener ?: return
        runIfNeeded { listener.onVideoAdStartPlay() }
    }

    /**
     * Positions here are Long, while onBannerProgressUpdate below takes Int; each is forwarded
     * with its own type and nothing is widened or narrowed in this class.
     */
    override fun onProgressUpdate(currentPosition: Long, duration: Long) {
        listener ?: return
        runIfNeeded {
            listener.onProgressUpdate(currentPosition, duration)
        }
    }

    override fun onBannerVideoLoad() {
        listener ?: return
        runIfNeeded { listener.onBannerVideoLoad() }
    }

    override fun onBannerVideoPlayJank() {
        listener ?: return
        runIfNeeded { listener.onBannerVideoPlayJank() }
    }

    override fun onBannerVideoError(errorCode: Int, errorMsg: String) {
        listener ?: return
        runIfNeeded { listener.onBannerVideoError(errorCode, errorMsg) }
    }

    override fun onBannerVideoResume() {
        listener ?: return
        runIfNeeded { listener.onBannerVideoResume() }
    }

    override fun onBannerVideoAdPaused() {
        listener ?: return
        runIfNeeded { listener.onBannerVideoAdPaused() }
    }

    override fun onBannerVideoAdStartPlay() {
        listener ?: return
        runIfNeeded { listener.onBannerVideoAdStartPlay() }
    }

    override fun onBannerVideoAdComplete() {
        listener ?: return
        runIfNeeded { listener.onBannerVideoAdComplete() }
    }

    override fun onBannerProgressUpdate(currentPosition: Int, duration: Int) {
        listener ?: return
        runIfNeeded { listener.onBannerProgressUpdate(currentPosition, duration) }
    }
}
