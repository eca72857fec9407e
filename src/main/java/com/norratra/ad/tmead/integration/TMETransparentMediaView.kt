/*
 * Builds an AnimMediaView for a placement from a TMEMediaOption. It turns the option into a
 * PlayerConfig and the placement id into an AdInfo, then hands both to the parent constructor with
 * the container and the alpha flag. The helpers live in the companion because instance members
 * cannot be used while the superclass constructor arguments are evaluated.
 */
package com.norratra.ad.tmead.integration

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.AnimMediaView

@KeepAnnotation
open class TMETransparentMediaView(context: Context,
                              mediaOption: TMEMediaOption,
                              posId: String,
                              adContainer: ViewGroup?,
                              isRightSizeAlpha: Boolean? = true)
    : AnimMediaView(
    context,
    createPlayerConfig(mediaOption),
    createAdInfo(posId),
    adContainer,
    isRightSizeAlpha) {

    companion object {
        private fun createPlayerConfig(mediaOption: TMEMediaOption) = PlayerConfig.BuilderFactory.newBuilder().apply {
            // Playback start is the inverse of autoPause, so autoPause true gives autoPlay false.
            autoPlay = !mediaOption.autoPause
            reportEnabled = mediaOption.autoPause
            showLastFrame = mediaOption.showLastFrame
            renderMode = mediaOption.scaleType
            checkWindowFocus = mediaOption.checkWindowFocus
            canPlayVisibleRatio = mediaOption.canPlayVisibleRatio
            mediaOption.releaseSurfaceWhenSurfaceDestroyed
            useSurfaceView = mediaOption.useSurfaceView
            zOrderMediaOverlay = mediaOption.isZOrderMediaOverlayAfterUseSurfaceView
        }.build()

        /**
         * Only posId is set, and every other AdInfo field keeps its default.
         */
        private fun createAdInfo(posId: String) = AdInfo().apply {
            this.posId = posId
        }
    }
}
