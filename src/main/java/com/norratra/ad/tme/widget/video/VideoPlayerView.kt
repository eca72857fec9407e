package com.norratra.ad.tme.widget.video

import android.content.Context
import com.norratra.ad.base.player.VideoOption
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.SystemUtil

/**
 * The SDK's ad video view ([MediaView]: video, cover and controller) made from a [VideoOption];
 * [player] is the view itself, with play, pause and seekTo.
 */
class VideoPlayerView(
    context: Context,
    viewType: Int,
    coverImageUrl: String?,
    needProgressBar: Boolean,
    option: VideoOption,
    addViewsInLayout: Boolean
) : MediaView(
    context, viewType, coverImageUrl, needProgressBar,
    PlayerConfig.BuilderFactory.newBuilder().setAutoPlay(option.isAutoPlay).build(),
    addViewsInLayout, false, false, SystemUtil.generateSeq(), ""
) {
    val player: VideoPlayerView
        get() = this

    fun pause() = pausePlay()
}
