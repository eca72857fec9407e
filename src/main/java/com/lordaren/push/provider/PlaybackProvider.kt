package com.lordaren.push.provider

/**
 * What the media session publishes about playback: paused or not, and the position in ms.
 */
interface PlaybackProvider {
    fun isPaused(): Boolean

    fun getCurrentPosition(): Long
}
