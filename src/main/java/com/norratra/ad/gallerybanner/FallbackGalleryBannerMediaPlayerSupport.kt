/*
 * Supplies gallery banner media players: the delegate's player is used when it returns one,
 * otherwise a player is built by MediaPlayerFactory. Listeners come only from the delegate.
 */
package com.norratra.ad.gallerybanner

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.integration.MediaPlayerFactory
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport

/**
 * 实现GalleryBannerMediaPlayerSupport
 *      如果委托的GalleryBannerMediaPlayerSupport的createPlayer能够返回IMediaPlayerProxy，则使用IMediaPlayerProxy
 *      否则通过MediaPlayerFactory创建一个IMediaPlayerProxy
 */
class FallbackGalleryBannerMediaPlayerSupport(private val delegate: GalleryBannerMediaPlayerSupport?) : GalleryBannerMediaPlayerSupport {
    /**
     * The first factory argument is true only when the config value equals exactly 1; any other
     * value, such as 0 or 2, passes false.
     */
    override fun createPlayer(): IMediaPlayerProxy =
        delegate?.createPlayer() ?: MediaPlayerFactory.createMediaPlayer(
            TmeConfigManager.galleryBannerUseThumbPlayer == 1,
            false
        )

    override fun createListener(position: Int) = delegate?.createListener(position)
}
