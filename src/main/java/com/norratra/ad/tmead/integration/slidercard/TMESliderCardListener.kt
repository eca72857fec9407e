/*
 * Declares the callbacks a slider card host implements to report user and playback events: clicks,
 * closing, exposure, muting, scrolling between positions and video start, with index arguments
 * naming the exposure and card involved.
 */
package com.norratra.ad.tmead.integration.slidercard

import android.content.Context
import com.norratra.ad.annotation.CallbackApi
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
public interface TMESliderCardListener {
    /**
     * The click result comes back through ret instead of a return value, and the nullable flags
     * let callers leave those options unset.
     */
    @CallbackApi
    public fun reportCardClick(
        context: Context,
        exposeIndex: Int,
        cardIndex: Int,
        scrollFromFling: Boolean,
        clickSliderSubCard: Boolean?,
        needReportAMS: Boolean?,
        ret: (Int) -> Unit
    )

    @CallbackApi
    public fun reportCardClose(): Unit

    @CallbackApi
    public fun reportCardExpose(position: Int, exposeIndex: Int, cardIndex: Int): Unit

    @CallbackApi
    public fun reportCardMute(mute: Boolean)

    @CallbackApi
    public fun reportCardScroll(
        fromPosition: Int,
        toPosition: Int,
        exposeIndex: Int,
        cardIndex: Int,
        scrollFromFling: Boolean
    ): Unit

    @CallbackApi
    public fun reportCardVideoStart(position: Int)
}
