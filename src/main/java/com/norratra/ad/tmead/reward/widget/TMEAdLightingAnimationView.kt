/*
 * Sweeps a white highlight across a rounded rectangle. startAnimation animates a start x from two
 * light widths left of the view to two past its right edge. On each frame it builds a
 * clear-white-clear LinearGradient along a 0.45 slope, stores it in the shared Paint and
 * invalidates. onDraw clips to the rounded bounds and fills the canvas with that paint. CLAMP
 * extends the clear end colours, so only the band between the gradient points is visible.
 */
package com.norratra.ad.tmead.reward.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.norratra.adsdk.R

public final class TMEAdLightingAnimationView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attributeSet, defStyleAttr) {

    private val paint = Paint()
    private val clipPath = Path()
    private val rect = RectF()
    private var lightWidth = 0
    private var lightRadius = 0
    private var animator: ValueAnimator? = null

    init {
        if (attributeSet != null) {
            val ta = context.obtainStyledAttributes(attributeSet, R.styleable.TMEAdLightingAnimationView)
            ta.getInt(R.styleable.TMEAdLightingAnimationView_light_repeat_count, 0)
            lightWidth = ta.getDimensionPixelSize(R.styleable.TMEAdLightingAnimationView_light_width, 0)
            lightRadius = ta.getDimensionPixelSize(R.styleable.TMEAdLightingAnimationView_light_radius, 0)
            ta.recycle()
        }
        // A fully transparent colour, so nothing shows until a gradient is set.
        paint.color = 0
    }

    public fun startAnimation() {
        // Reads the measured width, so this must be called after measurement. With a width of 0
        // the sweep only runs from -2 to +2 light widths.
        val viewWidth = measuredWidth.toFloat()
        paint.reset()

        animator?.cancel()
        // For example, lightWidth 40 on a 300px view sweeps x from -80 to 380 over 1880 ms, so the
        // band enters and leaves completely off-screen.
        animator = ValueAnimator.ofFloat(0 - lightWidth * 2f, viewWidth + lightWidth * 2f)
        animator?.run {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 940 * 2L
            addUpdateListener(lightUpdateListener(this@TMEAdLightingAnimationView))
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clipPath.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(rect, lightRadius.toFloat(), lightRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(clipPath)
        canvas.drawPaint(paint)
    }

    public companion object {

        private val GRADIENT_COLORS = intArrayOf(0x00FFFFFF, 0x99FFFFFF.toInt(), 0x00FFFFFF)
        private val GRADIENT_POSITIONS = floatArrayOf(0f, 0.5f, 1f)

        private fun lightUpdateListener(view: TMEAdLightingAnimationView): ValueAnimator.AnimatorUpdateListener =
            ValueAnimator.AnimatorUpdateListener {
                // With x = 100 and lightWidth 40 the gradient runs from (100, 45) to (140, 63). A
                // new shader is allocated on every frame.
                val startX = it.animatedValue as Float
                val endX = startX + view.lightWidth
                val startY = startX * 0.45f
                val endY = endX * 0.45f
                view.paint.shader = LinearGradient(
                    startX,
                    startY,
                    endX,
                    endY,
                    GRADIENT_COLORS,
                    GRADIENT_POSITIONS, Shader.TileMode.CLAMP
                )
                view.invalidate()
            }
    }
}
