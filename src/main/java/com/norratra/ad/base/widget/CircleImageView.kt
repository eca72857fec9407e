package com.norratra.ad.base.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view drawn as a circle: the content is clipped to the largest circle that fits the
 * view's padded area (used for the advertiser icon of the slider cards).
 */
open class CircleImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val width = view.width - view.paddingLeft - view.paddingRight
                val height = view.height - view.paddingTop - view.paddingBottom
                val diameter = minOf(width, height)
                if (diameter <= 0) {
                    outline.setEmpty()
                    return
                }
                val left = view.paddingLeft + (width - diameter) / 2
                val top = view.paddingTop + (height - diameter) / 2
                outline.setOval(left, top, left + diameter, top + diameter)
            }
        }
        clipToOutline = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidateOutline()
    }
}
