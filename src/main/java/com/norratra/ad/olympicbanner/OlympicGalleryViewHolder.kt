/*
 * Olympic card holder that reuses the gallery banner holder with the adapter's card ratio and no
 * subtitle background. It raises each card by setting both elevation and translationZ to 1.6dp,
 * which together give a z of 3.2dp.
 */
package com.norratra.ad.olympicbanner

import android.widget.FrameLayout
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.gallerybanner.GalleryBannerViewHolder
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig
import com.norratra.ad.util.ScreenUtils2

internal class OlympicGalleryViewHolder(
    itemView: FrameLayout,
    config: OlympicBannerWidgetConfig,
    globalSetting: GalleryBannerSetting
) : GalleryBannerViewHolder(itemView, config, OlympicGalleryBannerAdapter.CARD_WIDTH_HEIGHT_RATIO, globalSetting) {

        override fun needSubtitleBackground(): Boolean = false

    init {
        itemView.elevation = ScreenUtils2.dpToPxSystem(1.6f)
        itemView.translationZ = ScreenUtils2.dpToPxSystem(1.6f)
    }

}
