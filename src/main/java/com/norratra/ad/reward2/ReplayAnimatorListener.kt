/*
 * Loops an AnimatorSet by starting it again whenever it ends. Holding the set in a Ref lets it be
 * created after the listener that restarts it.
 */
package com.norratra.ad.reward2

import android.animation.Animator
import android.animation.AnimatorSet
import kotlin.jvm.internal.Ref

class ReplayAnimatorListener(@JvmField val animatorSetRef: Ref.ObjectRef<AnimatorSet>) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
    }

    // Starts the referenced set again once it ends.
    override fun onAnimationEnd(animation: Animator) {
        // The Ref's element must be assigned before the set first ends.
        animatorSetRef.element.start()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
