/*
 * Starts the AnimatorSet held in a shared Ref whenever the observed animation ends. The Ref is
 * read at that moment, so it may be filled after the listener is attached.
 */
package com.norratra.ad.reward2

import android.animation.Animator
import android.animation.AnimatorSet
import kotlin.jvm.internal.Ref

class RefAnimationEndListener(private val animatorSetRef: Ref.ObjectRef<AnimatorSet>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animatorSetRef.element.start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
