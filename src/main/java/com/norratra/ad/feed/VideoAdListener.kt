/*
 * Callbacks a video ad player uses to report frame size with sample aspect ratio, progress with
 * buffered position, playback state changes, errors, mute toggles and jank.
 */
package com.norratra.ad.feed

interface VideoAdListener {

    fun onVideoSize(width: Int, height: Int, sarNum: Int, sarDen: Int)

    fun onVideoProgress(current: Int, duration: Int, bufferedPosition: Int)

    fun onVideoLoad()

    fun onVideoError(errorCode: Int, errorMsg: String)

    fun onVideoAdStartPlay()

    fun onVideoAdPaused()

    fun onVideoAdComplete()

    fun onVideoResume()

    fun onMediaVolumeChanged(isMute: Boolean)

    fun onVideoPlayJank()
}
