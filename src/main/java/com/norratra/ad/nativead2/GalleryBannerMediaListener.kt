package com.norratra.ad.nativead2

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Video events of one card of a gallery banner: the card's play sections are tracked with its own
 * [MadPlayTrackHandler] ([trackInfo]); [endType] says why the current section ends when the banner
 * reports it (a click on the card, a close).
 */
class GalleryBannerMediaListener(val index: Int, val adInfo: AdInfo) : MediaControllerListener {

    val position: Int get() = index
    val tag: String = "GalleryBannerMedia_$index"
    val logTag: String get() = tag

    val trackInfo: MadPlayTrackHandler = MadPlayTrackHandler(adInfo)
    val reportInfo: MadPlayTrackHandler get() = trackInfo

    var endType: MadPlayTrackHandler.EndType? = null

    private var lastPosition = 0

    override fun onVideoStart() {
        CoreLog.d(tag, "onVideoStart")
        trackInfo.trackStart(lastPosition)
    }

    override fun onVideoResume() {
        trackInfo.trackResume(lastPosition)
    }

    override fun onProgressUpdate(progress: Int, position: Int, duration: Int) {
        lastPosition = position
        trackInfo.trackProgress(position, duration, progress)
    }

    override fun onVideoPause() {
        trackInfo.trackPause(lastPosition, endType ?: MadPlayTrackHandler.EndType.OTHER)
        endType = null
    }

    override fun onVideoComplete(duration: Int, loop: Boolean) {
        trackInfo.trackComplete(duration)
        lastPosition = 0
    }

    override fun onVideoError(what: Int, extra: Int) {
        trackInfo.trackPlayEnd(lastPosition, true)
    }

    override fun onVideoRelease() {
        trackInfo.trackPlayEnd(lastPosition)
    }
}
