/*
 * Reports a view's window lifecycle to a WindowListener. Each attach, detach and window-visibility
 * callback first runs the View default, then forwards to statusListener if one is set.
 */
package com.norratra.ad.tmead.core.track

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.exposure.WindowListener

/**
 * 曝光上报专用空view，利用onAttachedToWindow等回调，将view的窗口状态转发给监听器
 */
class TrackExposureEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @JvmField
    var statusListener: WindowListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        statusListener?.onAttachToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        statusListener?.onDetachFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        statusListener?.onWindowVisibilityChanged(visibility)
    }

    /**
     * Sets the same field as statusListener; callbacks that fire before either is set are dropped.
     */
    fun setStatusListener(listener: WindowListener) {
        statusListener = listener
    }

}
