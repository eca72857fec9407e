/*
 * Draws a span's text as a badge: a rounded rectangle in backgroundColor, the text centred
 * vertically inside it, and an optional bitmap icon on the right. The text layout calls getSize
 * before draw. getSize stores the measured width in textWidth, and draw reads that value to place
 * the background's right edge and the icon. textRect and iconRect are reset on each draw rather
 * than made anew.
 */
package com.norratra.ad.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * 自定义ReplacementSpan
 * @param backgroundColor 背景色
 * @param borderWidth 边框宽度
 * @param textColor 文本颜色
 * @param horizontalPadding 水平边距
 * @param textSize 文本大小
 * @param textStrokeWidth 文本笔触宽度，当文本样式不为FILL时生效，类似于文本像素不足时通过加粗文本让显示更明显
 * @param icon icon图片
 * @param iconSize icon大小
 * @param style 背景绘制样式
 */
class BadgeSpan constructor(
    private val backgroundColor: Int,//背景色
    private val borderWidth: Float = 0.5f,//圆角矩形的线宽
    private val textColor: Int,//标签颜色
    private val horizontalPadding: Float = 5f,//默认的水平padding
    private val textSize: Float = 24f,//文字大小
    private val textStrokeWidth: Float = 5f,//文字描边的线宽
    private val icon: Bitmap? = null,//标签内右侧icon
    private val iconSize: Float = 20f,//标签内右侧icon大小
    private val style: Paint.Style,
) : ReplacementSpan() {

    private var textWidth = 0//标签文字宽度
    private val textRect = RectF()//标签矩形，矩形内会显示文本
    private val iconRect = RectF()//标签icon矩形，矩形内会显示icon

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val oldColor = paint.color//先保存旧的paint颜色
        paint.color = backgroundColor
        paint.style = this.style //圆角矩形样式
        paint.strokeWidth = borderWidth
        paint.isAntiAlias = true
        paint.textSize = textSize

        //label背景尺寸即位置
        val right = if (null != icon) {
            // With an icon, the background reaches 10 past the text width plus iconSize. For
            // example, with textWidth 60, iconSize 20 and x 0, right is 90, against 65 with no
            // icon.
            x + textWidth + 10 + iconSize
        } else {
            x + textWidth + 5
        }
        //1、画label背景
        textRect.set(x - 5, top + paint.descent(), right, bottom.toFloat())
        // horizontalPadding is also used as both corner radii of the rounded rectangle.
        canvas.drawRoundRect(textRect, horizontalPadding, horizontalPadding, paint)

        //2、画label文字
        //因为要画文字，所以需要变更画笔的颜色
        paint.color = textColor
        //文字使用FILL样式绘制
        paint.style = Paint.Style.FILL
        paint.strokeWidth = textStrokeWidth
        //为了让文字显示在label中间，需要从label矩形中心处作为基准线
        val fontMetrics = paint.fontMetrics
        val tmpHeight = fontMetrics.bottom - fontMetrics.top
        // The baseline centres the font's top-to-bottom box on the background. With top -28 and
        // bottom 7, tmpHeight is 35, so the baseline sits 10.5 below centerY.
        val textBaseLine = textRect.centerY() + (tmpHeight / 2 - fontMetrics.bottom)
        canvas.drawText(text, start, end, x + horizontalPadding, textBaseLine, paint)

        //3.绘制icon
        icon?.run {
            val space = (bottom - top) / 2f
            // This local top hides the top parameter and marks the icon's vertical centre: half
            // the line height below the line top, moved down by the descent.
            val top = paint.descent() + top + space
            //设置标签icon的位置
            iconRect.set(
                x + textWidth - 5,
                top - iconSize / 2,
                x + textWidth - 5 + iconSize,
                top + iconSize / 2
            )

            canvas.drawBitmap(this, null, iconRect, paint)
        }


        //复原之前的paint
        paint.color = oldColor
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ):
            Int {
        paint.textSize = textSize
        //标签宽度
        textWidth =
            (horizontalPadding * 2 + paint.measureText(text, start, end)).toInt()

        //返回标签的宽度
        return textWidth +
                (icon?.let {
                    iconSize.toInt()
                } ?: 0) + 10
    }
}
