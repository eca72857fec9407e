/*
 * Builds a centered loading overlay, with a spinning icon above a white loading text, and shows or
 * hides it on demand. The icon, its container and its rotation animator are held lazily, so no
 * view exists until view, isVisible, show or hide is first touched. The animator rotates the same
 * ImageView the container holds.
 */
package com.norratra.ad.loadingui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norratra.ad.loading.LoadingView
import com.norratra.adsdk.R

internal class LoadingViewImpl(protected val context: Context?) : LoadingView {

    private val imageHolder = lazy {
        ImageView(context).apply {
            setImageResource(R.drawable.tme_ad_ic_loading)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    private val containerHolder = lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(imageHolder.value)

            addView(TextView(context).apply {
                text = context.getString(R.string.tme_ad_common_loading_text)
                setTextColor(Color.WHITE)
            })
        }
    }

    /**
     * One full turn every 1200 ms at constant speed, restarting forever until hide cancels it.
     */
    private val animatorHolder = lazy {
        ObjectAnimator.ofFloat(imageHolder.value, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            duration = 1200L
            interpolator = LinearInterpolator()
        }
    }

    protected val container: View
        get() = containerHolder.value

    override val view: View
        get() = container

    /**
     * Only VISIBLE counts as shown, and reading this also forces the views to be built.
     */
    override val isVisible: Boolean
        get() = container.visibility == View.VISIBLE

    override fun show() {
        container.visibility = View.VISIBLE
        animatorHolder.value.start()
    }

    /**
     * Cancel stops the spin at its current angle, and the next show starts again from 0 degrees.
     */
    override fun hide() {
        container.visibility = View.GONE
        animatorHolder.value.cancel()
    }

    override fun setProgress(progress: Int) {

    }
}
