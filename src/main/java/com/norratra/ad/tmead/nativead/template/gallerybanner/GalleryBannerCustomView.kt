/*
 * Declares the view and sizing hooks of a gallery banner; GalleryBannerWidgetConfig.getCustomView
 * supplies one from setCustomView, from the template params, or a default.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import android.content.Context
import android.view.View
import com.norratra.ad.keep.KeepAnnotation

@KeepAnnotation
public interface GalleryBannerCustomView
{
    public abstract fun checkBannerExposeRatio(view: View): Int?
    public abstract fun createHeaderView(
        context: Context,
        title: String,
        adMark: String?,
        showAdMarkView: Boolean,
        showCloseView: Boolean,
        onClickCloseListener: View.OnClickListener?
    ): View
    public abstract fun createOverScrollItemView(context: Context): View
    public abstract val itemDecorationDp: Float
    public abstract val itemRadiusDp: Float
    // Both the dp and the px radius must be supplied, and nothing here derives one from the other.
    public abstract val itemRadiusPx: Float
    public abstract val overScrollBackgroundColor: String
    public abstract val overScrollMaxDistancePx: Int
    public abstract val recyclerViewMarginStartDp: Float
}
