/*
 * Gallery banner widget that hands adapter creation and card animations to a
 * FlipGalleryBannerWidgetImpl. The impl exists only after createAdapter runs. Lifecycle calls run
 * the base behaviour first and then reach the impl. Animation and fade setters do nothing until
 * the impl exists.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.norratra.ad.gallerybanner.GalleryBannerAdapter
import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerWidgetImpl
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

@KeepAnnotation
class FlipGalleryBannerWidget(flipConfig: FlipGalleryBannerWidgetConfig) : GalleryBannerWidget(
    flipConfig
) {
    /**
     * Private FlipGalleryBannerWidgetImpl instance.
     *
     * 该实例在 createAdapter() 方法中延迟创建。
     */
    private var impl: FlipGalleryBannerWidgetImpl? = null

    override fun createAdapter(
        context: Context,
        config: GalleryBannerWidgetConfig, footerEnabled: Boolean
    ): GalleryBannerAdapter {
        // Creates the impl once and reuses it, so later createAdapter calls share the same impl
        // state.
        if (impl == null) {
            impl = FlipGalleryBannerWidgetImpl(this)
        }
        // Safe to assert because impl was assigned just above and is only set here.
        return impl!!.createAdapter(context, config, footerEnabled)
    }

    /**
     * A no-op for the impl if this runs before createAdapter.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impl?.onAttachedToWindow()
    }

    override fun pause() {
        super.pause()
        impl?.pause()
    }

    override fun release() {
        super.release()
        // 释放 FlipGalleryBannerWidgetImpl
        impl?.release()
    }

    override fun resume() {
        super.resume()
        impl?.resume()
    }

    /**
     * 设置副标题淡入淡出动画时长
     *
     * @param duration 动画时长
     */
    fun setSubTitleFadeDuration(duration: Long) {
        // Ignored if called before createAdapter, since impl is still null.
        impl?.setSubTitleFadeDuration(duration)
    }

    /**
     * 启动缩小动画
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun startScaleDown(onEnd: (() -> Unit)? = null) {
        impl?.startScaleDown(onEnd = onEnd)
    }

    /**
     * 启动放大动画
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun startScaleUp(onEnd: (() -> Unit)? = null) {
        impl?.startScaleUp(onEnd = onEnd)
    }
}
