package com.norratra.ad.feedlayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/** Leaves the animated view fully opaque when its fade ends or is cancelled. */
class AlphaResetListener(private val animator: ObjectAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (animator.target as? View)?.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
        (animator.target as? View)?.alpha = 1f
    }
}
