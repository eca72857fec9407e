package com.norratra.ad.overscroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.norratra.ad.scrolladapter.RecyclerViewWrapper

/**
 * Drags the list past its start or end by the finger distance divided by dragRatio, and animates
 * it back to its place when the finger lifts.
 */
class OverScrollControllerImpl(
    private val adapter: RecyclerViewWrapper,
    private val dragRatio: Float
) : OverScrollController, View.OnTouchListener {

    private var stateListener: ((Int, Int) -> Unit)? = null
    private var updateListener: ((Int, Float) -> Unit)? = null
    private var state = STATE_IDLE
    private var lastX = Float.NaN
    private var offset = 0f
    private var bounceAnimator: ValueAnimator? = null

    init {
        adapter.view.setOnTouchListener(this)
    }

    override fun setStateListener(listener: (oldState: Int, newState: Int) -> Unit) {
        stateListener = listener
    }

    override fun setUpdateListener(listener: (state: Int, offset: Float) -> Unit) {
        updateListener = listener
    }

    override fun detach() {
        adapter.view.setOnTouchListener(null)
        bounceAnimator?.cancel()
        adapter.view.translationX = 0f
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = if (lastX.isNaN()) 0f else event.x - lastX
                lastX = event.x
                if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) {
                    val side = when {
                        dx > 0 && adapter.isInAbsoluteStart() -> STATE_DRAG_START_SIDE
                        dx < 0 && adapter.isInAbsoluteEnd() -> STATE_DRAG_END_SIDE
                        else -> return false
                    }
                    bounceAnimator?.cancel()
                    setState(side)
                }
                val next = offset + dx / (if (dragRatio > 0f) dragRatio else 1f)
                // Dragging back across the resting position ends the over-scroll and hands the
                // touch back to the list.
                if ((state == STATE_DRAG_START_SIDE && next <= 0f) || (state == STATE_DRAG_END_SIDE && next >= 0f)) {
                    moveTo(0f)
                    setState(STATE_IDLE)
                    return false
                }
                moveTo(next)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastX = Float.NaN
                if (state == STATE_DRAG_START_SIDE || state == STATE_DRAG_END_SIDE) {
                    bounceBack()
                    return true
                }
            }
        }
        return false
    }

    private fun bounceBack() {
        setState(STATE_BOUNCE_BACK)
        bounceAnimator = ValueAnimator.ofFloat(offset, 0f).apply {
            duration = BOUNCE_BACK_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener { moveTo(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (state == STATE_BOUNCE_BACK) {
                        moveTo(0f)
                        setState(STATE_IDLE)
                    }
                }
            })
            start()
        }
    }

    private fun moveTo(value: Float) {
        offset = value
        adapter.view.translationX = value
        updateListener?.invoke(state, value)
    }

    private fun setState(newState: Int) {
        if (newState == state) return
        val old = state
        state = newState
        stateListener?.invoke(old, newState)
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_DRAG_START_SIDE = 1
        const val STATE_DRAG_END_SIDE = 2
        const val STATE_BOUNCE_BACK = 3
        private const val BOUNCE_BACK_MS = 300L
    }
}
