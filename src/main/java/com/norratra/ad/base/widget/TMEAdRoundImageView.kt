/*
 * An image view that clips its picture to rounded corners or to a circle. Drawing goes through a
 * Processor: onDraw brackets the normal image drawing with beginDraw and endDraw, and
 * onSizeChanged passes the new size to updateSize. setRadius and setToCircleImageView change the
 * shape and then call refresh. OutlineClipProcessor clips through the view outline.
 * PathMaskProcessor draws into a layer and masks it with a path, choosing its blend mode by API
 * level.
 */
package com.norratra.ad.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.util.ScreenUtils2
import com.norratra.adsdk.R

@KeepAnnotation
open class TMEAdRoundImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * The roundRadius attribute (20 by default) is read as a dimension and stored in pixels.
     * Only OutlineClipProcessor is installed here.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.TMEAdRoundImageView)
        // toInt truncates, so a radius of 12.5 px becomes 12.
        radius = array.getDimension(R.styleable.TMEAdRoundImageView_roundRadius, 20F).toInt()
        mProcessor = OutlineClipProcessor()
        array.recycle()
    }

    private val path = Path()
    private val rectF = RectF()
    internal var radius = 20
    internal var circleImageView = false

    override fun onDraw(canvas: Canvas) {
        // With no processor the view draws as a plain ImageView, with no clipping.
        mProcessor?.beginDraw(canvas)
        super.onDraw(canvas)
        mProcessor?.endDraw(canvas)
    }

    private var mProcessor: Processor? = null


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // OutlineClipProcessor installs its outline provider only in updateSize, so no clipping
        // applies before the first size change.
        mProcessor?.updateSize(w, h)
    }

    fun setRadius(radius: Int) {
        this.radius = radius
        // refresh runs before invalidate; with the outline processor it recomputes the outline,
        // and the provider reads radius at that moment.
        mProcessor?.refresh()
        invalidate()

    }

    fun setToCircleImageView() {
        circleImageView = true
        mProcessor?.refresh()
        invalidate()

    }

    interface Processor {
        fun beginDraw(canvas: Canvas?)
        fun endDraw(canvas: Canvas?)
        fun updateSize(width: Int, height: Int)
        fun refresh()
    }

    inner class PathMaskProcessor : Processor {

        private val maskPath = Path()
        private val invertPath = Path()
        private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val layerBounds = RectF()

        override fun refresh() {
            // Up to API 26 the mask path is drawn with DST_IN, which keeps layer pixels only
            // inside the path. Later levels draw the inverted path with DST_OUT, which erases the
            // pixels outside it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            } else {
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            }
            postInvalidate()

        }

        override fun endDraw(canvas: Canvas?) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                canvas?.drawPath(maskPath, maskPaint)
                canvas?.restore()
            } else {
                invertPath.reset()
                // The inverse region is a rectangle reaching past the layer edges, minus the mask,
                // so edge pixels outside the rounded shape are erased too. A 100×100 layer gives a
                // rectangle from -1 to 102.
                invertPath.addRect(
                    -1f, -1f,
                    layerBounds.width().toInt() + 2f,
                    layerBounds.height().toInt() + 2f,
                    Path.Direction.CW
                )
                invertPath.op(maskPath, Path.Op.DIFFERENCE)
                canvas?.drawPath(invertPath, maskPaint)
                canvas?.restore()
            }
        }

        override fun beginDraw(canvas: Canvas?) {
            // endDraw's blend mode acts on this layer, and the restore in endDraw composites the
            // layer back onto the canvas.
            canvas?.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG)
        }

        override fun updateSize(width: Int, height: Int) {
            layerBounds.set(0f, 0f, width.toFloat(), height.toFloat())
            maskPath.reset()
            if (circleImageView) {
                // For a circle the corner radii are half the width and half the height, which
                // gives an ellipse on a non-square view.
                maskPath.addRoundRect(
                    rectF,
                    this@TMEAdRoundImageView.width / 2F,
                    this@TMEAdRoundImageView.height / 2F,
                    Path.Direction.CW
                )
            } else {
                maskPath.addRoundRect(
                    rectF,
                    radius.toFloat(),
                    radius.toFloat(),
                    Path.Direction.CW
                )
            }
        }
    }

    // api >= 21 直接使用 outlineProvider 裁切
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private inner class OutlineClipProcessor : Processor {

        private val clipRect = Rect()

        override fun beginDraw(canvas: Canvas?) {
            // 默认 outline 直接裁切就行，不做其他操作
        }

        override fun endDraw(canvas: Canvas?) {
        }

        override fun updateSize(width: Int, height: Int) {
            clipRect.set(0, 0, width, height)
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (circleImageView) {
                        // setOval inside the full bounds also yields an ellipse when the view is
                        // not square.
                        outline.setOval(clipRect)
                    } else {
                        outline.setRoundRect(clipRect, radius.toFloat())

                    }

                }
            }

        }

        override fun refresh() {
            // invalidateOutline makes the view ask the provider again, so new radius or circle
            // settings take effect.
            invalidateOutline()
        }
    }

}
