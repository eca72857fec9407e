package com.norratra.ad.tmead.reward.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A vertical container whose children scroll as one column: a drag scrolls the whole column,
 * a(child) scrolls so that child's top reaches the top, and the listener hears every scroll with
 * the state (0 = idle, 1 = dragging).
 */
class ConsecutiveScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnVerticalScrollChangeListener {
        fun onScrollChange(view: View, scrollY: Int, oldScrollY: Int, scrollState: Int)
    }

    /** Layout params of a child of this container. */
    class c(width: Int, height: Int) : LinearLayout.LayoutParams(width, height)

    private var listener: OnVerticalScrollChangeListener? = null

    private var canScroll = true

    private var lastY = 0f

    private var scrollState = 0

    init {
        orientation = VERTICAL
    }

    fun setOnVerticalScrollChangeListener(listener: OnVerticalScrollChangeListener?) {
        this.listener = listener
    }

    fun setCanScrollVertically(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /** Scrolls so that view (a child of this container) starts at the top. */
    fun a(view: View?) {
        if (view == null || view.parent !== this) {
            return
        }
        moveTo(view.top, 0)
    }

    private fun maxScrollY(): Int {
        var contentHeight = paddingTop + paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                contentHeight += child.height
            }
        }
        return (contentHeight - height).coerceAtLeast(0)
    }

    private fun moveTo(y: Int, state: Int) {
        val old = scrollY
        val target = y.coerceIn(0, maxScrollY())
        scrollState = state
        if (target != old) {
            scrollTo(0, target)
        }
        listener?.onScrollChange(this, target, old, state)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = ev.y
            MotionEvent.ACTION_MOVE -> return canScroll && Math.abs(ev.y - lastY) > 0f
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canScroll) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                val dy = (lastY - event.y).toInt()
                lastY = event.y
                moveTo(scrollY + dy, 1)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> moveTo(scrollY, 0)
        }
        return true
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(context, attrs)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LinearLayout.LayoutParams
}
