/*
 * Chooses the player implementation behind IMediaPlayerProxy based on the caller's preference and
 * whether ThumbPlayer transport is available, and logs which one it picked.
 */
package com.norratra.ad.integration

import com.norratra.ad.core.player.thumbplayer.ThumbPlayerImpl
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.player3.MediaPlayerWrapper
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object MediaPlayerFactory {

    /**
     * @param useThumbPlayer     是否使用thumbPlayer
     */
    fun createMediaPlayer(useThumbPlayer: Boolean, usePcdn: Boolean): IMediaPlayerProxy {

        // ThumbPlayer is used only when both conditions hold. For example, useThumbPlayer true
        // with no transport gives a MediaPlayerWrapper, and usePcdn is then ignored.
        return if (useThumbPlayer && ThumbPlayerManager.dataTransportAvailable) {
            CoreLog.i("ThumbPlayerManager", "useThumbPlayer，usePcdn==${usePcdn}")
            ThumbPlayerImpl(usePcdn)
        } else {
            CoreLog.i("ThumbPlayerManager", "useMediaPlayer")
            MediaPlayerWrapper()
        }
    }
}
