/*
 * Shows a reward badge with an icon and a +amount label, and fades itself out on request.
 * scheduleToast posts one shared Runnable. Two seconds later that Runnable animates alpha from 1
 * to 0 over 1.5 seconds and leaves the end of the animation to HideOnAnimationEndListener.
 * Detaching from the window cancels both the pending Runnable and any fade in progress.
 */
package com.norratra.ad.tmead.reward.widget

import android.animation.ValueAnimator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.rewardview.HideOnAnimationEndListener
import com.norratra.adsdk.R

public final class RewardToast @JvmOverloads constructor(context: FragmentActivity, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0, public val iconUrl: String, public val goldAmount: Int) :
    LinearLayout(context, attributeSet, defStyleAttr) {

    private var animator: ValueAnimator? = null
    /**
     * This is lazy so that the very same Runnable is both posted and removed. removeCallbacks
     * matches by instance, so building a new Runnable each time would let a pending fade outlive
     * detachment.
     */
    private val toastAction by lazy { createToastAction(this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.tme_ad_reward_toast_layout, this, true)
        bindViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        removeCallbacks(toastAction)
    }

    private fun bindViews() {
        ImageLoader.display(iconUrl, findViewById<ImageView>(R.id.tme_ad_iv_gold_icon))
        findViewById<TextView>(R.id.tme_ad_tv_reward_gold)?.text = "+$goldAmount"
    }

    /**
     * Each call posts another run; a later fade cancels the earlier animator and starts again from
     * full opacity.
     */
    fun scheduleToast() {
        postDelayed(toastAction, 2000L)
    }

    /**
     * Any running fade is cancelled first, so only one animator ever drives the alpha.
     */
    private fun fadeOut(view: View) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1500
            addListener(HideOnAnimationEndListener(view))
            addUpdateListener(viewUpdateListener(view))
        }
        animator?.start()
    }

    public companion object {
        private fun viewUpdateListener(view: View): ValueAnimator.AnimatorUpdateListener =
            ValueAnimator.AnimatorUpdateListener { it ->
                view.alpha = it.animatedValue as Float
            }

        private fun createToastAction(rewardToast: RewardToast): Runnable {
            return Runnable {
                rewardToast.fadeOut(rewardToast)
            }
        }
    }
}
