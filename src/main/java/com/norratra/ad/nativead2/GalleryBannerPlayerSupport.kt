/*
 * Supplies gallery banner slides with media listeners and no player. createListener keeps one
 * GalleryBannerMediaListener per position in owner.bannerItems, each built with the owner's
 * adInfo.
 */
package com.norratra.ad.nativead2

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport

class GalleryBannerPlayerSupport(
    @JvmField val owner: FlipGalleryBannerAsset
) : GalleryBannerMediaPlayerSupport {

    override fun createPlayer(): IMediaPlayerProxy? {
        return null
    }

    override fun createListener(position: Int): MediaControllerListener {
        // getOrPut creates and stores a listener on the first call for a position, say 2; later
        // calls for 2 return that same instance.
        return owner.bannerItems.getOrPut(
            position
        ) {
            GalleryBannerMediaListener(position, owner.adInfo)
        }
    }
}
