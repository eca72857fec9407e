/*
 * Lets a host supply its own player and a per-position controller listener, set through
 * GalleryBannerWidgetConfig.customMediaPlayer; both factories may return null.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.keep.KeepAnnotation

@KeepAnnotation
public interface GalleryBannerMediaPlayerSupport {
    public abstract fun createListener(position: Int): MediaControllerListener?
    public abstract fun createPlayer(): IMediaPlayerProxy?
}
