package com.lordaren.push.musicmix

import com.lordaren.push.audio.ScreenViewPlugin

/**
 * Loop modes of the vivo music-mix protocol (1 = list repeat, 2 = single repeat, 3 = shuffle)
 * and the player's play modes (ScreenViewPlugin.toggleMode: 0 = list, 1 = single, 2 = shuffle).
 */
object LoopModeMapper {
    const val VIVO_LIST = 1
    const val VIVO_SINGLE = 2
    const val VIVO_SHUFFLE = 3

    /** Player mode for a vivo loop mode; unknown modes give list (0). */
    @JvmStatic
    fun toPlayMode(vivoLoopMode: Int): Int = when (vivoLoopMode) {
        VIVO_SINGLE -> 1
        VIVO_SHUFFLE -> 2
        else -> 0
    }

    /** The vivo loop mode of the player's current mode. */
    @JvmStatic
    fun currentLoopMode(): Long = when (ScreenViewPlugin.toggleMode) {
        1 -> VIVO_SINGLE.toLong()
        2 -> VIVO_SHUFFLE.toLong()
        else -> VIVO_LIST.toLong()
    }
}
