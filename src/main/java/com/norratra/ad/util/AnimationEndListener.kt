/*
 * Hides the animated container when the animation ends and then runs the end callback. The start
 * is only logged, and repeats are ignored.
 */
package com.norratra.ad.util

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.norratra.ad.log2.CoreLog

class AnimationEndListener(
    private val v: ViewGroup,
    private val endCallback: () -> Unit
) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        CoreLog.d("AnimatorUtils", "onAnimationStart")
    }

    override fun onAnimationEnd(animation: Animation?) {
        // INVISIBLE keeps the container's space in the layout, unlike GONE.
        v.visibility = View.INVISIBLE
        endCallback.invoke()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
