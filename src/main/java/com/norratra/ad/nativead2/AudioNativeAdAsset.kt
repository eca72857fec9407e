/*
 * Chooses the native ad type for audio ads and builds their media view. The view needs both a
 * cover image and an audio URL from adInfo.ui; if either is null or empty, a warning is logged and
 * no view is created. Player flags, play sequence and position id are copied from adInfo, and the
 * aspect ratio comes from the ad size.
 */
package com.norratra.ad.nativead2

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView

class AudioNativeAdAsset(specificationId: String, isLandscape: Boolean, adInfo: AdInfo) : BaseMediaNativeAdAsset(specificationId, isLandscape, adInfo) {
    override fun getADType(): NativeAdType {
        // The specification id is checked before orientation, so id 100016 gives AUDIO_SQUARE even
        // when isLandscape is true.
        return when {
            specificationId == "100016" -> NativeAdType.AUDIO_SQUARE
            isLandscape -> NativeAdType.AUDIO_LANDSCAPE
            else -> NativeAdType.AUDIO_PORTRAIT
        }
    }

    /**
     * Callers get null whenever the cover or the audio URL is missing.
     */
    override fun createMediaView(mediaContainer: ViewGroup, videoUrl: String, mediaOption: PlayerConfig): BaseMediaView? {
        var view: MediaView? = null
        val img: String? = adInfo.ui?.img
        if (!img.isNullOrEmpty()) {
            val audioUrl: String? = adInfo.ui?.audioUrl
            if (!audioUrl.isNullOrEmpty()) {
                val useThumbPlayer: Boolean = adInfo.useThumbPlayer()
                val usePcdn: Boolean = adInfo.usePcdn()
                val context: Context = mediaContainer.context
                val playSeq = adInfo.playSeq
                val posId = adInfo.posId
                view = MediaView(
                    context, 2, img, false, mediaOption,
                    useThumbPlayer = useThumbPlayer,
                    usePcdn = usePcdn,
                    playSeq = playSeq,
                    posId = posId
                )
                // Both dimensions must be positive for the ad size to be used; for example, width
                // 0 with height 300 falls back to 16:9.
                if (getAdWidth() > 0 && getAdHeight() > 0) {
                    view.setRatio(getAdWidth(), getAdHeight())
                } else {
                    view.setRatio(16, 9)
                }
            } else {
                CoreLog.w("AudioNativeAdAssetImpl", "\u97f3\u9891\u5e7f\u544a \u97f3\u9891\u8d44\u6e90\u4e3a\u7a7a\uff01")
            }
        } else {
            CoreLog.w("AudioNativeAdAssetImpl", "\u97f3\u9891\u5e7f\u544a \u5c01\u9762\u4e3a\u7a7a\uff01")
        }
        return view
    }
}
