package com.lordaren.push.provider

import com.lordaren.push.playback2.ConfigManager2
import com.lordaren.push.playback2.ConfigStore

/**
 * Answers from the app's play control.
 */
class DefaultPlaybackProvider : PlaybackProvider {
    override fun isPaused(): Boolean =
        ConfigManager2.getPlayControl().getPlayStatus() != ConfigStore.PlayState.PLAYING

    override fun getCurrentPosition(): Long =
        ConfigManager2.getPlayControl().getCurrentProgress().toLong()
}
