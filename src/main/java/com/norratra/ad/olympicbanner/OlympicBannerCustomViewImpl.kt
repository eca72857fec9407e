/*
 * Supplies the olympic banner's layout values to the banner template. These are fixed dp sizes, a
 * white over-scroll colour, sizes scaled from the container dimensions in config, and header and
 * over-scroll views from the gallery banner default implementation. The expose-ratio check is
 * delegated to ExposeRatioUtil and may return null.
 */
package com.norratra.ad.olympicbanner

import android.content.Context
import android.view.View
import com.norratra.ad.exposure.ExposeRatioUtil
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerCustomView
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl.Companion.HeaderView
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl.Companion.OverScrollItemView

internal class OlympicBannerCustomViewImpl(
    val config: OlympicBannerWidgetConfig,
    val globalSetting: GalleryBannerSetting
)  : OlympicBannerCustomView {
    override fun checkBannerExposeRatio(view: View): Int? = ExposeRatioUtil.getExposeRatio(view)

    override val overScrollBackgroundColor: String
        get() = "#FFFFFF"


    override val overScrollMaxDistancePx: Int
        get() {
            // Scales 64 by the container width divided by 375; for example, a 750-wide container
            // gives 128.
            return (64 * (config.tmeTemplateParams.containerWidth).toFloat() / 375).toInt()
        }

    override val recyclerViewMarginStartDp: Float
        get() {
            return 20.0f
        }

    override val itemRadiusDp: Float
        get() {
            return 8.0f
        }

    override val itemDecorationDp: Float
        get() {
            return 20.0f
        }

    override fun createHeaderView(
        context: Context, title: String, background: String?, showAdMark: Boolean,
        showClose: Boolean, clickCallback: View.OnClickListener?
    ): View {
        return HeaderView(context, title, background, showAdMark, showClose, clickCallback)
    }

    override fun createOverScrollItemView(context: Context): View {
        // The height is 86.75% of the container height, and the width is a fixed fraction of that
        // height; a 400 container gives 347 by 71.
        val realHeight =
            (config.tmeTemplateParams.containerHeight * 0.8675).toInt()

        val realWidth = (realHeight * 0.20610687f).toInt()
        return OverScrollItemView(
            context, realWidth, realHeight,
            config.cornerRadiusPx, globalSetting
        )

    }

    /**
     * This value comes from config and is separate from the fixed itemRadiusDp above.
     */
    override val itemRadiusPx: Float
        get() = config.cornerRadiusPx
}
