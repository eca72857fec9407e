package com.norratra.ad.tmead.nativead.template.panorama

import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.abs
import kotlin.math.max

/**
 * The image part of [PanoramaLayout]: the panorama scaled to fill the height (at least the
 * width), centred, and moved sideways by a drag when [touchEnabled]; a touch that does not move
 * is a tap ([onTap]). Paused, it ignores drags; destroyed, it lets go of its image.
 */
class PanoramaImageView(context: Context) : ImageView(context) {

    var touchEnabled: Boolean = false

    var onTap: (() -> Unit)? = null

    private var paused = false
    private var offsetX = 0f
    private var downX = 0f
    private var lastX = 0f
    private var dragged = false

    init {
        scaleType = ScaleType.MATRIX
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun destroy() {
        paused = true
        onTap = null
        setImageDrawable(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        offsetX = 0f
        updateMatrix()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        offsetX = 0f
        updateMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                lastX = event.x
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > TAP_SLOP) dragged = true
                if (touchEnabled && !paused && dragged) {
                    offsetX += event.x - lastX
                    updateMatrix()
                }
                lastX = event.x
            }
            MotionEvent.ACTION_UP -> if (!dragged) onTap?.invoke()
        }
        return true
    }

    /** Scales the image to cover the view, centres it and applies the drag offset (clamped). */
    private fun updateMatrix() {
        val d = drawable ?: return
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight
        if (dw <= 0 || dh <= 0 || width <= 0 || height <= 0) return
        val scale = max(width.toFloat() / dw, height.toFloat() / dh)
        val extra = dw * scale - width
        offsetX = offsetX.coerceIn(-extra / 2, extra / 2)
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(-extra / 2 + offsetX, (height - dh * scale) / 2)
        }
    }

    private companion object {
        const val TAP_SLOP = 10f
    }
}
