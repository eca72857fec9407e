/*
 * Mutable settings for a slider card; the constructor defaults enable video, muted playback,
 * visibility checks and autoplay, allow four visible items and use a 0.5 scroll threshold.
 */
package com.norratra.ad.tmead.nativead.template.slidercard

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.integration.slidercard.TMESliderCardListener

@KeepAnnotation
class SliderCardInfo(
    var hasVideo: Boolean = true,
    var uiInfo: UiInfo? = null,
    var data: List<SliderCardMaterialInfo>? = null,
    var checkVisibility: Boolean = true,
    var videoMute: Boolean = true,
    var autoPlayAtBegin: Boolean? = true,
    var sliderCardType: Int? = 1,
    var posId: String? = null,
    var adid: String? = null,
    var sliderCardListener: TMESliderCardListener? = null,
    var maxVisibleItemCount: Int = 4,
    var scrollThreshold: Float = 0.5f,
    var amsAdInfo: SliderCardAmsInfo? = null,
) {
    /**
     * These sizes are declared outside the constructor, so they start at zero until assigned after
     * construction.
     */
    var cardWidthPx: Int = 0
    var cardHeightPx: Int = 0
    /**
     * Starts null and is not a constructor parameter, so it must be set separately.
     */
    var madPlayTrackHandler: MadPlayTrackHandler? = null
}
