/*
 * Sets a view to INVISIBLE, keeping its layout space, when an animation ends or is cancelled, so
 * an interrupted animation still hides it.
 */
package com.norratra.ad.rewardview

import android.animation.Animator
import android.view.View

internal class HideOnAnimationEndListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
