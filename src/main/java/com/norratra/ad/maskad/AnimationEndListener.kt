/*
 * Adapts an optional callback to Animator.AnimatorListener, running it only when the animation
 * ends and ignoring start, repeat and cancel.
 */
package com.norratra.ad.maskad

import android.animation.Animator

/**
 * 动画结束监听器
 **/
class AnimationEndListener(private val endCallback: (() -> Unit)?) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        endCallback?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
