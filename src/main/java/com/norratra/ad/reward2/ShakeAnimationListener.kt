/*
 * Restarts an AnimatorSet each time the observed animation ends. Android also calls onAnimationEnd
 * after onAnimationCancel, so the cancelled flag, which is cleared on each start, stops the
 * restart after a cancel.
 */
package com.norratra.ad.reward2

import android.animation.Animator
import android.animation.AnimatorSet

class ShakeAnimationListener(private val animatorSet: AnimatorSet) : Animator.AnimatorListener {
    private var cancelled = false

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) animatorSet.start()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
    }

}
