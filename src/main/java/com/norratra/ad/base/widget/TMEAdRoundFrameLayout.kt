/*
 * A FrameLayout whose drawing is clipped to a rounded rectangle through its outline. The corner
 * radius comes from the radius attribute and defaults to 5 dp. Each size change installs an
 * outline provider built from the current radius and size. clipToOutline is switched on in init so
 * that this outline does the clipping.
 */
package com.norratra.ad.base.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.norratra.ad.util.ScreenUtils2
import com.norratra.adsdk.R

class TMEAdRoundFrameLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    var radius = 0f
        set(value) {
            field = value
            invalidate()
        }

    val path = Path()
    val rectF = RectF()

    init {
        val a = context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.TMEAdRoundFrameLayout, 0, 0
        )
        radius = a.getDimensionPixelSize(
                R.styleable.TMEAdRoundFrameLayout_radius,
                ScreenUtils2.dpToPx(context, 5F)
        ).toFloat()
        a.recycle()
        clipToOutline = true
    }

    public override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        outlineProvider = RoundOutlineProvider()
    }

    /**
     * 利用ViewOutlineProvider 进行圆角裁剪
     */
    @TargetApi(21)
    private inner class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline spans the whole current size. For example, a 300×200 view with radius 15
            // gets 15 px corners on a 300×200 rectangle.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

}
