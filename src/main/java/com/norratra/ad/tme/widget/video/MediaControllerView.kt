package com.norratra.ad.tme.widget.video

import com.norratra.ad.core.player.MediaControllerListener

/** Controls of an ad video; holds the listener form the video-top screen implements. */
object MediaControllerView {

    /**
     * [MediaControllerListener] with the short forms of the size, completion and error events:
     * the player's full events arrive here without their extra arguments.
     */
    interface MediaListener : MediaControllerListener {
        fun onVideoSizeChanged()

        fun onVideoComplete(position: Int)

        fun onVideoError()

        override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, viewWidth: Int, viewHeight: Int) =
            onVideoSizeChanged()

        override fun onVideoComplete(duration: Int, loop: Boolean) = onVideoComplete(duration)

        override fun onVideoError(what: Int, extra: Int) = onVideoError()
    }
}
