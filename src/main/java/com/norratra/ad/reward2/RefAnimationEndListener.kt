package com.norratra.ad.reward2

import android.animation.Animator
import android.animation.AnimatorSet
import com.lordaren.push.tr.d0

class RefAnimationEndListener(private val animatorSetRef: d0<AnimatorSet>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * Ending this animation starts the set held in b, so one animation hands over to another.
     */
    override fun onAnimationEnd(animation: Animator) {
        animatorSetRef.b.start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
