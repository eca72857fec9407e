/*
 * Collects the inputs and options for a GalleryBannerWidget and builds it. The setters return the
 * same config for chaining. build passes the whole config to the widget constructor, but only once
 * bannerInfo.isValid passes. The custom view is resolved lazily in getCustomView, which caches
 * only the default implementation in mCustomView.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import android.content.Context
import com.norratra.ad.gallerybanner.GalleryBannerListenerWrapper
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl
import com.norratra.ad.util.ScreenUtils2

@KeepAnnotation
public open class GalleryBannerWidgetConfig public constructor(
    context: Context,
    bannerInfo: GalleryBannerInfo,
    tmeTemplateParams: TMETemplateParams
) {
    public var mCustomView: GalleryBannerCustomView? = null
    public var mMediaPlayerSupport: GalleryBannerMediaPlayerSupport? = null
    public open var context: Context = context
    public open val bannerInfo: GalleryBannerInfo = bannerInfo
    public open val tmeTemplateParams: TMETemplateParams = tmeTemplateParams
    public val listenerWrapper: GalleryBannerListenerWrapper = GalleryBannerListenerWrapper()
    /**
     * Nullable; isReportAmsInteractive treats null as false, though the field starts as true.
     */
    public var mReportAmsInteractive: Boolean? = true
    /**
     * The default corner radius is 4 dp, converted to pixels by ScreenUtils2 when the config is
     * created.
     */
    public var cornerRadiusPx: Float = ScreenUtils2.dp2px(4.0f)

    private companion object {
        const val TAG = "GalleryBannerWidgetConfig"
    }

    public open fun build(): GalleryBannerWidget? {
        if (!bannerInfo.isValid()) {
            CoreLog.error(
                TAG,
                "\u7ec4\u4ef6\u521b\u5efa\u5931\u8d25\uff0cbannerInfo\u6821\u9a8c\u672a\u901a\u8fc7"
            )
            return null
        }
        // Any Throwable from widget construction, Errors included, is logged and turned into a
        // null result, so callers must handle null both here and after failed validation.
        return try {
            GalleryBannerWidget(this)
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable(
                TAG,
                "\u7ec4\u4ef6\u521b\u5efa\u5931\u8d25\uff0c\u53d1\u751f\u4e86\u9519\u8bef",
                e
            )
            null
        }
    }

    public fun customMediaPlayer(mediaPlayerSupport: GalleryBannerMediaPlayerSupport?): GalleryBannerWidgetConfig {
        mMediaPlayerSupport = mediaPlayerSupport
        return this
    }

    public fun getCustomMediaPlayer(): GalleryBannerMediaPlayerSupport? {
        return mMediaPlayerSupport
    }

    public open fun getCustomView(globalSetting: GalleryBannerSetting): GalleryBannerCustomView {
        var customView = mCustomView
        // Priority is an explicit setCustomView value, then customParams if it implements
        // GalleryBannerCustomView, then the default.
        if (customView == null) {
            // Fall back to a custom view passed through the template params
            val customParams: Any? = tmeTemplateParams.customParams
            if (customParams is GalleryBannerCustomView) {
                // This fallback is not stored, so each call checks customParams again.
                customView = customParams
            }
        }
        if (customView != null) {
            return customView
        }
        val impl = GalleryBannerCustomViewDefaultImpl(this, globalSetting)
        CoreLog.info(TAG, "\u672a\u8bbe\u7f6e\u81ea\u5b9a\u4e49View")
        // Cached, so later calls return this instance even when passed a different globalSetting.
        mCustomView = impl
        return impl
    }

    public fun isReportAmsInteractive(): Boolean {
        return mReportAmsInteractive == true
    }

    /**
     * Passing null clears the view, so getCustomView falls back again.
     */
    public open fun <T : GalleryBannerCustomView> setCustomView(customView: T?): GalleryBannerWidgetConfig {
        mCustomView = customView
        return this
    }

    public fun setListener(listener: GalleryBannerListener?): GalleryBannerWidgetConfig {
        // Adds rather than replaces, so each call registers another listener.
        listenerWrapper.addListener(listener)
        return this
    }

    public fun setReportAmsInteractive(reportAmsInteractive: Boolean): GalleryBannerWidgetConfig {
        mReportAmsInteractive = reportAmsInteractive
        return this
    }
}
