/*
 * Holds the Olympic banner info, context and template params with narrowed types, supplies the
 * custom view, and builds the widget. build checks bannerInfo first and returns null, rather than
 * throwing, if the info is invalid or the widget constructor fails.
 */
package com.norratra.ad.tmead.nativead.template.olympicbanner

import android.content.Context
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.olympicbanner.OlympicBannerCustomViewImpl
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerCustomView
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

@KeepAnnotation
internal class OlympicBannerWidgetConfig(
    context: Context,
    bannerInfo: OlympicBannerInfo,
    tmeTemplateParams: TMETemplateParams,
) : GalleryBannerWidgetConfig(context,
    bannerInfo,
    tmeTemplateParams
) {
    private companion object {
        const val TAG = "OlympicBannerWidgetConfig"
    }

    override val bannerInfo: OlympicBannerInfo = bannerInfo

    override var context: Context = context

    override val tmeTemplateParams: TMETemplateParams = tmeTemplateParams

    /**
     * 获取自定义View
     */
    override fun getCustomView(globalSetting: GalleryBannerSetting): GalleryBannerCustomView {
        // An OlympicBannerCustomView passed in through customParams is returned but not cached.
        // Only the default OlympicBannerCustomViewImpl is stored in mCustomView, so later calls
        // reuse that default.
        return mCustomView ?: run {
            var customView: GalleryBannerCustomView? = tmeTemplateParams.customParams as? OlympicBannerCustomView
            if (customView == null) {
                customView = OlympicBannerCustomViewImpl(this, globalSetting)
                CoreLog.i(TAG, "未设置自定义View")
                mCustomView = customView
            }
            customView
        }
    }

    override fun build(): OlympicBannerWidget? {
        // 校验bannerInfo
       if(!bannerInfo.isValid()) {
           CoreLog.e(TAG, "组件创建失败，bannerInfo校验未通过")
           return null
       }
        return try {
            OlympicBannerWidget(this)
        } catch (t: Throwable) {
            CoreLog.e(TAG, "组件创建失败，发生了错误", t)
            null
        }
    }
}
