package com.norratra.ad.core.player

import android.os.Handler

/**
 * What a media controller reads from the player view it drives (VideoView): position, duration,
 * state, the player's worker handler, and where playback events go.
 */
interface PlayerCore {
    fun getCurrentPosition(): Int

    fun getDuration(): Int

    fun getVideoState(): Int

    fun getWorkerHandler(): Handler?

    fun setMediaPlayerListener(playbackListener: VideoView.PlaybackListener?)
}
