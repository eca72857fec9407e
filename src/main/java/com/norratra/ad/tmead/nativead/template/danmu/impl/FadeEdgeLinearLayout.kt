/*
 * Draws a LinearLayout whose left and right edges fade to transparent. When a fade width is set,
 * draw renders the children into an offscreen layer, then erases a gradient strip at each side
 * with DST_OUT before compositing the layer back. A width of zero or less skips the layer and
 * draws normally.
 */
package com.norratra.ad.tmead.nativead.template.danmu.impl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 支持左右边缘渐隐效果的 LinearLayout
 */
open class FadeEdgeLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Reused for both edge masks; draw sets its transfer mode and swaps its shader per side.
     */
    private val fadePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fade strip width in pixels; zero or less turns the effect off.
     */
    private var fadeEdgeWidth: Int = 0

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Ensures the draw override runs even without a background.
        setWillNotDraw(false)
        // Forces vertical orientation, overriding any orientation from XML attributes.
        orientation = VERTICAL
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun draw(canvas: Canvas) {
        // 如果 fadeEdgeWidth <= 0，直接调用父类绘制，省略额外开销
        if (fadeEdgeWidth <= 0) {
            super.draw(canvas)
            return
        }

        // 为当前控件离屏绘制
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        // Content lands in the layer, so the masks below erase only this view's pixels.
        super.draw(canvas)

        // 采用 DST_OUT 模式，在左右两侧绘制透明渐变遮罩，
        // 实现渐隐效果：区域不透明度低时，实际显示背景或边缘内容
        fadePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        // 左侧渐变：从不透明（ARGB(255,0,0,0)）渐变到透明(0)
        val leftShader = LinearGradient(
            0f, 0f, fadeEdgeWidth.toFloat(), 0f,
            intArrayOf(Color.BLACK, Color.TRANSPARENT),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        fadePaint.shader = leftShader
        // Black at x=0 removes all content and transparent at fadeEdgeWidth removes none; with a
        // width of 20, content at x=10 keeps about half its alpha.
        canvas.drawRect(0f, 0f, fadeEdgeWidth.toFloat(), height.toFloat(), fadePaint)

        // 右侧渐变：从透明渐变到不透明（ARGB(255,0,0,0)）
        val rightShader = LinearGradient(
            (width - fadeEdgeWidth).toFloat(), 0f, width.toFloat(), 0f,
            intArrayOf(Color.TRANSPARENT, Color.BLACK),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        fadePaint.shader = rightShader
        // Mirror of the left mask: full erase at the right edge, none at width minus
        // fadeEdgeWidth.
        canvas.drawRect((width - fadeEdgeWidth).toFloat(), 0f, width.toFloat(), height.toFloat(), fadePaint)

        // Composites the masked layer back onto the parent canvas.
        canvas.restoreToCount(saveCount)
    }

    /**
     * 设置渐隐区域宽度（像素值）
     */
    fun setFadeEdgeWidth(width: Int) {
        // No clamping is applied here; a value of zero or less disables fading on the next draw.
        fadeEdgeWidth = width
        invalidate()
    }
}
