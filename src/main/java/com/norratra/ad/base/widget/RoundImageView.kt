/*
 * Clips the image to a rounded rectangle, or to an ellipse after setToCircleImageView. The radius
 * comes from an XML attribute (default 20dp) and can be changed at runtime; each draw rebuilds the
 * path from the current size.
 */
package com.norratra.ad.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.norratra.ad.base.R
import com.norratra.ad.common.util.ui.DensityUtil
import com.norratra.ad.proguard.annotation.KeepAnnotation

/**
 * 圆角imageView
 */
@KeepAnnotation
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context, attributeSet, defStyleAttr
) {

    /**
     * 切成圆形
     */
    private var circleImageView = false
    // 控制圆角半径 px
    var radius: Int = 20
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Both objects are reused across draws, so onDraw allocates nothing.
     */
    private val path: Path = Path()
    private val rectF: RectF = RectF()

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.tmeAdroundImageView)
        radius = typedArray.getDimensionPixelSize(R.styleable.tmeAdroundImageView_roundRadius, DensityUtil.dp2px(context, 20))
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        // 若设置了变圆形，则以宽、高各自的一半作为圆角半径
        if (circleImageView) {
            // For a 200x100 view the corner radii are 100 and 50, which gives an ellipse; the
            // result is a true circle only when width equals height.
            path.addRoundRect(rectF, width / 2f, height / 2f, Path.Direction.CW)
        } else {
            path.addRoundRect(rectF, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        }
        // The clip must come before super.onDraw so that the image is drawn inside the path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    fun setToCircleImageView() {
        // No method resets this flag.
        circleImageView = true
        invalidate()
    }
}
