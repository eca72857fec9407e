package com.norratra.ad.feedlayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** When the fade ends, the shown view gives its place to the held one. */
class SwapVisibilityListener(private val shown: View?, private val held: View?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        shown?.visibility = View.INVISIBLE
        held?.visibility = View.VISIBLE
    }
}
