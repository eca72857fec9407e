/*
 * Holds the size and style settings for a native ad template. It covers the container's size,
 * corner radii and size ratios, plus one optional parameter object for each element, such as the
 * ad mark, close text and icon, advertiser icon, title, subtitle and voice icon. Each element's
 * style comes from a subclass of the nested ViewParams family, whose open methods return defaults
 * that a subclass overrides only where it wants a value. All properties are mutable and mostly
 * nullable, so a caller sets only what it needs.
 */
package com.norratra.ad.integration.nativead

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
open class TMETemplateParams(
    var containerWidth: Int,                                // 点位容器 宽度
    var containerHeight: Int                                // 点位容器 高度
) {

    @KeepAnnotation
    abstract class ViewParams {
        /**
         * Defaults to true, so an element stays enabled unless a subclass returns false.
         */
        open fun enable(): Boolean = true

        /**
         * Width and height default to the WRAP_CONTENT constant, so overrides return a size or a
         * LayoutParams constant.
         */
        open fun width(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

        open fun height(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * A null from these getters, unlike 0, marks that the subclass set no value.
         */
        open fun layoutGravity(): Int? = null

        open fun marginLeft(): Int? = null

        open fun marginRight(): Int? = null

        open fun marginTop(): Int? = null

        open fun alpha(): Float? = null

        open fun marginBottom(): Int? = null

        open fun paddingLeft(): Int? = null

        open fun paddingRight(): Int? = null

        open fun paddingTop(): Int? = null

        open fun paddingBottom(): Int? = null

        open fun backgroundDrawable(): Drawable? = null
    }

    @KeepAnnotation
    abstract class TextViewParams : ViewParams() {
        open fun textSize(): Float? = null

        open fun textColor(): String? = null          // ColorFormat string

        open fun gravity(): Int? = null

        open fun typeface(): Typeface? = null

        open fun ellipsize(): TextUtils.TruncateAt? = null

        open fun maxLines(): Int? = null
    }

    @KeepAnnotation
    abstract class ImageViewParams : ViewParams() {
        /**
         * Abstract, so each image subclass must implement it, though it may still return null.
         */
        abstract fun defaultBitmap(): Bitmap?

        open fun clickedBitmap(): Bitmap? = null

        /**
         * FIT_XY stretches the bitmap to fill the view, ignoring its aspect ratio.
         */
        open fun scaleType(): ImageView.ScaleType? = ImageView.ScaleType.FIT_XY
    }

    @KeepAnnotation
    abstract class LinearLayoutParams : ViewParams() {
        abstract fun orientation(): Int?
    }

    var cardRadius: Float? = null

    var containerRadius: Float? = null

    var containerWidthRatio: Float? = null

    var containerHeightRatio: Float? = null

    var adMarkAndCloseContainerParams: LinearLayoutParams? = null

    var adMarkTextParams: TextViewParams? = null

    var closeTextParams: TextViewParams? = null

    var closeIconParams: ImageViewParams? = null

    var advertiserIconParams: ImageViewParams? = null

    var titleTextParams: TextViewParams? = null

    var subtitleParams: TextViewParams? = null

    var actionViews: List<View>? = null

    var extraParams: Map<String, Any>? = null

    var customParams: Any? = null

    var voiceIconParams: ImageViewParams? = null
}
