package com.norratra.ad.feedlayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/** Puts the animated view back in place (translationY 0) when its slide ends or is cancelled. */
class TranslationResetListener(private val animator: ObjectAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (animator.target as? View)?.translationY = 0f
    }

    override fun onAnimationCancel(animation: Animator) {
        (animator.target as? View)?.translationY = 0f
    }
}
