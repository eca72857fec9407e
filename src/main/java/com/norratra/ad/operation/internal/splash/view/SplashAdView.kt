/*
 * Hosts a splash ad as a layout and turns window events into calls on the supplied
 * LifecycleListener. Attaching to a window calls onStop, detaching calls onDestroy, and focus
 * changes pass straight through. Window visibility VISIBLE maps to onResume and GONE to onPause. A
 * full-screen SplashImageView is added only when hideImage is exactly false, so the null default
 * leaves splashImage null.
 */
package com.norratra.ad.operation.internal.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.lifecycle.LifecycleListener

@SuppressLint("ViewConstructor")
class SplashAdView(context: Context, iAdLifeCycle: LifecycleListener, posId: String, hideImage: Boolean? = null) : ConstraintLayout(context) {

    val lifeCycle: LifecycleListener = iAdLifeCycle
    var splashImage: SplashImageView? = null

    init {
        isFocusable = true
        if (hideImage == false) {
            splashImage = SplashImageView(context).apply {
                //fitCenter 确保图片显示完全，centercrop确保充满屏幕
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(splashImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoreLog.d("SplashAdView", "onAttachedToWindow")
        lifeCycle.onStop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreLog.d("SplashAdView", "onDetachedFromWindow")
        lifeCycle.onDestroy()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        lifeCycle.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        CoreLog.d("SplashAdView", "onWindowVisibilityChanged $visibility")
        // INVISIBLE and any other value fall through with no lifecycle call.
        when (visibility) {
            View.VISIBLE -> {
                lifeCycle.onResume()
            }
            View.GONE -> {
                lifeCycle.onPause()
            }
        }
    }
}
