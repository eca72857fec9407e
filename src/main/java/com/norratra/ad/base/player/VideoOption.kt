package com.norratra.ad.base.player

/**
 * How an ad video view is set up. VideoPlayerView reads [isAutoPlay]; it draws none of the
 * buttons the other flags name (the screens that use it lay out their own controls).
 */
class VideoOption(builder: Builder) {
    val isAutoPlay: Boolean = builder.isAutoPlay

    class Builder {
        var disablePlayBtn = false
        var showMediaController = true
        var showFullScreenBtn = false
        var showReplayBtn = false
        var isAutoPlay = true
    }
}
