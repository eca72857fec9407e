/*
 * A FrameLayout that reports through a ValueCallback whether enough of itself is on screen.
 * Attaching, detaching and visibility changes each cancel any pending check and post a fresh one
 * 100 ms later through ExecutorUtils, so a burst of these events leads to one check. That check
 * asks ViewVisibilityCalculator.isGroupVisible with the stored threshold and passes the answer to
 * the callback. Window focus changes skip the calculation and hand the focus flag straight to the
 * callback.
 */
package com.norratra.ad.base.viewtrack

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.tracking.ViewVisibilityCalculator

/**
 * 检测view可见性的自定义view
 */
class TMEAdCheckVisibleFrameLayout : FrameLayout {
    companion object {
        private const val DEFAULT_FLAG = 0

        // 检测view是否可见
        fun checkVisibility(view: TMEAdCheckVisibleFrameLayout) {
            // The calculation runs even when no callback is set; with a null callback the result
            // is simply dropped.
            if (ViewVisibilityCalculator.isGroupVisible(view.context, view, view.visibleThreshold, false)) {
                view.visibleCallback?.onReceiveValue(true)
            } else {
                view.visibleCallback?.onReceiveValue(false)
            }
        }

    }

    // 可见性占比
    private var visibleThreshold = 50

    private var visibleCallback: ValueCallback<Boolean>? = null

    /** Each check tells callback whether at least threshold percent of this view is visible. */
    fun setVisibleCallback(threshold: Int, callback: ValueCallback<Boolean>?) {
        visibleThreshold = threshold
        visibleCallback = callback
    }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, DEFAULT_FLAG)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)


    /**
     * A single Runnable instance lets removeCallbacks2 cancel exactly the task that an earlier
     * event posted.
     */
    private val checkVisibleTask: Runnable = run {
        Runnable {
            checkVisibility(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkVisibleTask?.also {
            ExecutorUtils.removeCallbacks2(it)
            ExecutorUtils.postDelayedInternal(checkVisibleTask, 100, false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        checkVisibleTask?.also {
            ExecutorUtils.removeCallbacks2(it)
            ExecutorUtils.postDelayedInternal(checkVisibleTask, 100, false)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        checkVisibleTask?.also {
            ExecutorUtils.removeCallbacks2(it)
            ExecutorUtils.postDelayedInternal(checkVisibleTask, 100, false)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Losing focus reports false even if the view is still on screen, and gaining focus
        // reports true without checking the threshold.
        visibleCallback?.onReceiveValue(hasWindowFocus)
    }
}
