/*
 * Draws a circular countdown badge. It shows a translucent disc, the remaining whole seconds
 * centred inside it, a faint full ring, and a white progress arc starting at the top. Setting
 * totalDuration redraws at once. sweepAngle has no setter, so whoever changes it must call
 * invalidate() before the arc updates. One Paint draws every shape, so onDraw resets the style and
 * colour before each one.
 */
package com.norratra.ad.tmead.reward.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.util.ScreenUtils2

public final class CountDownView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?= null, defStyleAttr:Int = 0) : View(context, attributeSet, defStyleAttr) {

    /**
     * The value is in milliseconds and is shown truncated to whole seconds, so 15999 displays as
     * 15.
     */
    var totalDuration = 0

        set(value) {
            field = value
            invalidate()
        }

    private val textPaint = Paint()

    private var text = ""

    /**
     * Degrees measured clockwise from the top, where 360 draws a complete white ring.
     */
    var sweepAngle = 0f

    private val ringColor = Color.parseColor("#4DFFFFFF")
    private val backgroundColor = Color.parseColor("#33000000")
    private val strokeInset = ScreenUtils2.dpToPx(context, 6f).toFloat()
    private var fontMetrics = textPaint.fontMetrics
    private var textWidth = 0f

    init {
        with(textPaint) {
            color = Color.WHITE
            isAntiAlias = true
            textSize = ScreenUtils2.dpToPx(context, 14f).toFloat()
            this@CountDownView.fontMetrics = textPaint.fontMetrics
        }
    }
    override fun onDraw(canvas: Canvas) {
        with(textPaint) {
            style = Paint.Style.FILL
            color = backgroundColor
        }
        // The disc radius is 5px smaller than the ring radius, and the ring's 5px stroke reaches
        // only 2.5px inward, so a thin gap separates the two.
        canvas.drawCircle(width / 2f, height / 2f, height / 2f - strokeInset - 5f, textPaint)

        with(textPaint) {
            color = Color.WHITE
            text = (totalDuration / 1000).toString()
            // Three or more digits (100 seconds and up) use 12dp text; shorter values go back to
            // 14dp.
            if (text.length > 2) {
                this.textSize = ScreenUtils2.dpToPx(context, 12f).toFloat()
            } else {
                this.textSize = ScreenUtils2.dpToPx(context, 14f).toFloat()
            }
            textWidth = measureText(text)
        }
        // The baseline centres the ascent-to-descent box vertically. With height 100, ascent -13
        // and descent 3 the baseline is 42 + 13 = 55, so the box spans 42 to 58 with its middle at
        // 50.
        canvas.drawText(
            text,
            (width - textWidth) / 2f,
            (height.toFloat() - fontMetrics.descent + fontMetrics.ascent) / 2f - fontMetrics.ascent,
            textPaint
        )

        with(textPaint) {
            style = Paint.Style.STROKE
            strokeWidth = 5f
            color = ringColor
        }
        canvas.drawCircle(width / 2f, height / 2f, height / 2f - strokeInset, textPaint)

        with(textPaint) {
            color = Color.WHITE
        }
        // The arc's bounds are inset by strokeInset on every side, so it lies on the ring only
        // when the view is square. The start angle of 270 puts its beginning at the top.
        canvas.drawArc(strokeInset, strokeInset, width - strokeInset, height - strokeInset, 270f, sweepAngle, false, textPaint)
        super.onDraw(canvas)
    }
}
