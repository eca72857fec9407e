/*
 * Passes each player event on to the asset's optional mediaListener and logs most of them.
 * onVideoLoad also changes asset state: it turns on auto play, which the visibility loop in
 * BallHandler needs before it will start playback. It also resets the timer if the asset was
 * stopped.
 */
package com.norratra.ad.nativead2

import com.norratra.ad.feed.VideoAdListener
import com.norratra.ad.log2.CoreLog

/**
 * 监听器
 */
class BallMediaCallback(val asset: WorldCupCardAdAsset): VideoAdListener {
    override fun onVideoAdComplete() {
        CoreLog.debug("WorldCupCardAdAsset", "onVideoAdComplete ")
        asset.mediaListener?.onVideoAdComplete()
    }

    override fun onVideoAdPaused() {
        CoreLog.debug("WorldCupCardAdAsset", "onVideoAdPaused ")
        asset.mediaListener?.onVideoAdPaused()
    }

    override fun onVideoAdStartPlay() {
        // The listener is called before the log line here, but after it for complete, pause, jank
        // and resume.
        asset.mediaListener?.onVideoAdStartPlay()
        CoreLog.debug("WorldCupCardAdAsset", "onVideoAdStartPlay ")
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
        asset.mediaListener?.onVideoError(errorCode,errorMsg)
        CoreLog.debug("WorldCupCardAdAsset", "onVideoError ")
    }

    override fun onVideoLoad() {
        asset.mediaListener?.onVideoLoad()
        CoreLog.debug("WorldCupCardAdAsset", "onVideoLoad ")
        // Until a video has loaded, autoPlayEnabled stays as it was, and BallHandler never starts
        // playback while it is false.
        asset.autoPlayEnabled = true
        // A stopped asset gets its timer reset so that it can run again once the video is ready.
        if (asset.stopped) {
            asset.resetTimer()
        }
    }

    override fun onVideoPlayJank() {
        CoreLog.debug("WorldCupCardAdAsset", "onVideoPlayJank ")
        asset.mediaListener?.onVideoPlayJank()
    }

    override fun onVideoResume() {
        CoreLog.debug("WorldCupCardAdAsset", "onVideoResume ")
        asset.mediaListener?.onVideoResume()
    }

    override fun onVideoProgress(current: Int, total: Int, videoPlaySeq: Int) {
        asset.mediaListener?.onVideoProgress(current, total, videoPlaySeq)
    }

    /**
     * Size reports are dropped and never reach mediaListener.
     */
    override fun onVideoSize(width: Int, height: Int, sarNum: Int, sarDen: Int) {
    }

    override fun onMediaVolumeChanged(volume: Boolean) {
        asset.mediaListener?.onMediaVolumeChanged(volume)
    }

}
