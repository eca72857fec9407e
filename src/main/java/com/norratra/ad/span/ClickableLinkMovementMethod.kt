/*
 * A LinkMovementMethod that checks a touch against the horizontal span of each ClickableSpan's
 * text on the touched line, so several links on one line each react only to touches on their own
 * text. On ACTION_DOWN or ACTION_UP it maps the touch into layout coordinates and finds the line.
 * For the first span whose rectangle holds the point, it consumes the event and calls onClick only
 * on ACTION_UP. Other actions, and touches that miss every span, go to LinkMovementMethod.
 * Instances come from getInstance, which keeps one object in the companion.
 */
package com.norratra.ad.span

import android.graphics.RectF
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

/**
 * 允许链接同行时各链接独立点击，而不是整行
 * */
class ClickableLinkMovementMethod private constructor() : LinkMovementMethod() {


    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Padding is taken off and scroll added so that x and y are in the layout's own
            // coordinates, as used by getLineForVertical and getPrimaryHorizontal.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
            val line = layout.getLineForVertical(y)
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)

            // 获取该行的所有 ClickableSpan
            val clickableSpans = buffer.getSpans(lineStart, lineEnd, ClickableSpan::class.java)
            if (clickableSpans.isEmpty()) {
                return super.onTouchEvent(widget, buffer, event)
            }

            // 遍历所有 ClickableSpan
            for (span in clickableSpans) {
                val spanStart = buffer.getSpanStart(span)
                val spanEnd = buffer.getSpanEnd(span)

                // 检查 span 是否与该行相交
                if (spanStart <= lineEnd && spanEnd >= lineStart) {
                    val rect = RectF()
                    val startX = layout.getPrimaryHorizontal(max(spanStart, layout.getLineStart(line)))
                    val endX = layout.getPrimaryHorizontal(min(spanEnd, layout.getLineEnd(line)))
                    rect.set(
                        startX,
                        layout.getLineTop(line).toFloat(),
                        endX,
                        layout.getLineBottom(line).toFloat()
                    )

                    if (rect.contains(x.toFloat(), y.toFloat())) {
                        if (action == MotionEvent.ACTION_UP) {
                            // 触发点击事件
                            span.onClick(widget)
                        }
                        // A hit consumes DOWN as well as UP without calling the superclass, so
                        // LinkMovementMethod's own handling is skipped for that touch.
                        return true  // 阻止默认处理
                    }
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        fun getInstance(): ClickableLinkMovementMethod {
            // The instance is made on the first call and reused on every later call.
            return instance ?: ClickableLinkMovementMethod().also {
                instance = it
            }
        }

        private var instance: ClickableLinkMovementMethod? = null
    }
}
