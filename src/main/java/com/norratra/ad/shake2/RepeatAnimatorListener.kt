/*
 * Loops an AnimatorSet by restarting it each time it ends, until the owning ShakeInteractiveWidget
 * is marked destroyed.
 */
package com.norratra.ad.shake2

import android.animation.Animator
import android.animation.AnimatorSet
import com.norratra.ad.log2.CoreLog

class RepeatAnimatorListener(
    private val shakeWidget: ShakeInteractiveWidget,
    private val animatorSet: AnimatorSet?
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // destroy sets destroyed before cancelling, so the end callback from that cancel does not
        // restart the set.
        if (!shakeWidget.destroyed) {
            CoreLog.info("ShakeWidget", "repeatAnimatorSet, ${System.identityHashCode(animatorSet)}")
            animatorSet?.start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
