/*
 * Relays video playback callbacks for one mask asset to the MaskAdImpl listener. It keeps
 * maskAd.maskVideoComplete in step: false once playback starts, and true on completion or error. A
 * successful load starts playback at once. On error the asset's first image is resolved through
 * MaskAdImpl.getCachePath. If that gives a path, it is drawn into the container with
 * breachRoundImg, and the container is then hidden.
 */
package com.norratra.ad.maskad

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log2.CoreLog

/**
 * Mask广告的视频播放监听器
 */
class MaskAdVideoListener(private val maskAd: MaskAdImpl,
                          private val asset: TMENativeAdAsset, private val width: Int, private val height: Int, private val container: FrameLayout) :
    TMEVideoListener {
    override fun onVideoLoad() {
        CoreLog.d("MaskAdImpl", "bindMediaView, onVideoLoad")
        maskAd.listener.onVideoLoad()
        //开始播放
        asset.startVideo()
    }

    override fun onVideoAdStartPlay() {
        CoreLog.d("MaskAdImpl", "bindMediaView, onVideoAdStartPlay")
        maskAd.listener.onVideoAdStartPlay()
        // Cleared after forwarding, so a replay after completion resets the flag that
        // onVideoAdComplete set.
        maskAd.maskVideoComplete = false
    }

    override fun onVideoPlayJank() {
        CoreLog.d("MaskAdImpl", "bindMediaView, onVideoPlayJank")
        maskAd.listener.onVideoPlayJank()
    }

    override fun onVideoAdPaused() {
        CoreLog.d("MaskAdImpl", "bindMediaView, onVideoAdPaused")
        maskAd.listener.onVideoAdPaused()
    }

    override fun onVideoResume() {
        CoreLog.d("MaskAdImpl", "bindMediaView, onVideoResume")
        maskAd.listener.onVideoResume()
    }

    override fun onVideoAdComplete() {
        CoreLog.d("MaskAdImpl", "bindMediaView, onVideoAdComplete")
        // Set before the listener is notified, so the listener already sees the completed state.
        maskAd.maskVideoComplete = true
        maskAd.listener.onVideoAdComplete()
    }

    /**
     * 播放错误，显示封面
     */
    override fun onVideoError(errorCode: Int, errorMsg: String) {
        CoreLog.d("MaskAdImpl", "bindMediaView, onVideoError,errorCode:$errorCode, errorMsg:$errorMsg")
        maskAd.listener.onVideoError(errorCode, errorMsg)
        //展示封面
        val bannerImageUrl =
            if (asset.getImageList().isNotEmpty()) (asset.getImageList()[0] as TMEImage).imageUrl else ""
        // The resolved path is stored on maskAd as contentImagePath, and a cover is drawn only
        // when it is non-empty.
        maskAd.contentImagePath = MaskAdImpl.getCachePath(bannerImageUrl)
        if (!TextUtils.isEmpty(maskAd.contentImagePath)) {
            maskAd.breachRoundImg(
                height, width, 0F, container, maskAd.contentImagePath
            )
        }
        // Hidden whether or not a cover was drawn.
        container.visibility = View.GONE
        //标记播放完成
        maskAd.maskVideoComplete = true
    }

    override fun onProgressUpdate(currentTime: Long, totalTime: Long) {
        // 进度回调
        maskAd.listener.onProgressUpdate(currentTime, totalTime)
    }

    override fun onMediaVolumeChanged(currentVolume: Boolean) {
        maskAd.listener.onMediaVolumeChanged(currentVolume)
    }

}
