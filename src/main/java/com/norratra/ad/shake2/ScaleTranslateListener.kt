/*
 * Chains the second stage of the icon's move onto a final view: when the translation ends, the
 * icon scales from 1 to scale on both axes over 600 ms. Once that scaling ends,
 * startFinalIconAnimator takes over, receiving overlayView as the target and targetScale as its
 * finalViewSize.
 */
package com.norratra.ad.shake2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView

class ScaleTranslateListener(
    private val scale: Float,
    private val targetScale: Float,
    private val iconView: ImageView,
    private val overlayView: ImageView,
    private val shakeWidget: ShakeInteractiveWidget
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Drops any view animation on the widget's current icon before the property scale starts.
        shakeWidget.iconView?.clearAnimation()

        val scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1f, scale).apply {
            duration = 600
        }
        val scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1f, scale).apply {
            duration = 600
        }
        AnimatorSet().run {
            playTogether(scaleX, scaleY)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // Runs only after the scale finishes, so the final view takes the icon's drawable
                // once the icon already matches its size and position.
                override fun onAnimationEnd(animation: Animator) {
                    shakeWidget.startFinalIconAnimator(
                        iconView,
                        overlayView,
                        targetScale,
                        scale
                    )
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
