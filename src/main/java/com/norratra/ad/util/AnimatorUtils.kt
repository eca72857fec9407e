/*
 * Shrinks and fades a container toward the centre of a target view over 440 ms. Afterwards,
 * AnimationEndListener hides the container and runs the callback.
 */
package com.norratra.ad.util

import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout

object AnimatorUtils {

    fun startCollapseAnimation(
        container: ViewGroup?,
        v: RelativeLayout?,
        isRewardAd: Boolean,
        interpolator: Interpolator?,
        endAnimationCallback: () -> Unit
    ) {
        // Reward ads or missing views skip the animation, but the callback still runs at once.
        if (isRewardAd || container == null || v == null) {
            endAnimationCallback.invoke()
            return
        }
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // Target centre on screen. For example, a left edge at 100 and a width of 200 give targetX
        // 200.
        val targetX = (location[0] + v.measuredWidth / 2.0f).toInt()
        val targetY = (location[1] + v.measuredHeight / 2.0f).toInt()

        // 获取容器左上角的位置
        container.getLocationOnScreen(location)
        // Both values are always 0, so the scale goes from full size down to nothing.
        val topWidth = 0f * container.measuredWidth
        val topHeight = 0f * container.measuredHeight

        // 获取容器对应目标的相对比例
        val pixelX = targetX - location[0]
        val pixelY = targetY - location[1]
        // The pivot is the target centre expressed as a fraction of the container. For example, a
        // container at x 0 and 1000 wide with a target centre at 200 gives ratioX 0.2.
        val ratioX = pixelX.toFloat() / container.measuredWidth
        val ratioY = pixelY.toFloat() / container.measuredHeight
        val scaleAnimation = ScaleAnimation(
            1.0f, topWidth,
            1.0f, topHeight, Animation.RELATIVE_TO_SELF, ratioX,
            Animation.RELATIVE_TO_SELF,
            ratioY
        )
        scaleAnimation.duration = 440
        // fillAfter keeps the end state on screen until the listener hides the view.
        scaleAnimation.fillAfter = true

        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 440
        alphaAnimation.fillAfter = true

        // Passing true makes both child animations use the set's interpolator.
        val set = AnimationSet(true)
        set.addAnimation(scaleAnimation)
        set.addAnimation(alphaAnimation)
        interpolator?.let {
            set.interpolator = it
        }
        val animationEndListener = AnimationEndListener(container, endAnimationCallback)
        set.setAnimationListener(animationEndListener)
        container.startAnimation(set)
    }
}
