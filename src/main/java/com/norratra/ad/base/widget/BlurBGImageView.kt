/*
 * An image view that shows a blurred snapshot of the part of another view lying under it.
 * startBlur runs blurView on an urgent executor. blurView captures the source view and crops it to
 * this view's screen rectangle, then downscales and blurs it with RenderScript into blurredBitmap.
 * It then posts showBlurredImage, which displays that bitmap, keeps it in shownBitmap and recycles
 * the one shown before. The callback gets true after showing and false if the background work
 * throws, and it gets nothing for a null or zero-size source.
 */
package com.norratra.ad.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import androidx.appcompat.widget.AppCompatImageView
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog

class BlurBGImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var blurredBitmap: Bitmap? = null
    private var shownBitmap: Bitmap? = null
    private val downscaleFactor = 8
    /**
     * Passed to ScriptIntrinsicBlur.setRadius, which accepts only values above 0 and up to 25.
     */
    private val blurRadius = 10

    fun startBlur(view: View?, callback: ValueCallback<Boolean>?) {
        ExecutorUtils.execute(ExecutorType.URGENT, Runnable {
            blurView(view, this, callback)
        })
    }

    private fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        canvas.save()

        val location = IntArray(2)
        this.getLocationOnScreen(location)
        val srcLocation = IntArray(2)
        view.getLocationOnScreen(srcLocation)

        // The crop offset is this view's screen position minus the source's. For example, this
        // view at (0, 300) over a source at (0, 100) crops from y = 200, using this view's width
        // and height. If that rectangle is not inside the capture, createBitmap throws and
        // blurView reports false.
        return Bitmap.createBitmap(
            bitmap,
            location[0] - srcLocation[0],
            location[1] - srcLocation[1],
            width,
            height
        )
    }

    /**
     * Shrinking by downscaleFactor before blurring cuts the pixel work: a 1080×600 capture becomes
     * 135×75. The previous blurredBitmap is recycled once the new one is shown. The scaled copy is
     * recycled once the blurred copy is written, and the RenderScript context is destroyed.
     */
    private fun applyBlur(bitmap: Bitmap, radius: Float) {
        blurredBitmap = Bitmap.createScaledBitmap(
            bitmap,
            bitmap.width / downscaleFactor,
            bitmap.height / downscaleFactor,
            false
        )
        blurredBitmap = blurredBitmap?.let {
            val rs = RenderScript.create(context)
            // This same-size copy backs the output allocation, and copyTo writes the blurred
            // pixels into it.
            val blurredBitmap = Bitmap.createBitmap(it)
            val input = Allocation.createFromBitmap(rs, it)
            val output = Allocation.createFromBitmap(rs, blurredBitmap)

            // U8_4 matches the four 8-bit channels of the ARGB_8888 capture.
            val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setRadius(radius)
            blur.setInput(input)
            blur.forEach(output)
            output.copyTo(blurredBitmap)

            it.recycle()
            rs.destroy()
            return@let blurredBitmap
        }
    }

    companion object {
        private fun blurView(view: View?, imageView: BlurBGImageView, callback: ValueCallback<Boolean>?) {
            if (view == null) {
                return
            }
            try {
                CoreLog.d("BlurBGImageView", "startBlurView run ")
                // Zero size returns before capturing, because createBitmap rejects a zero
                // dimension; the callback is not called here.
                if (view.width == 0 || view.height == 0) {
                    return
                }
                val bitmap = imageView.captureView(view)
                bitmap?.also {
                    imageView.applyBlur(it, imageView.blurRadius.toFloat())
                    // The cropped capture can be freed at this point because applyBlur only reads
                    // it.
                    it.recycle()
                }
                ExecutorUtils.post2(Runnable { showBlurredImage(imageView, callback) })
            } catch (error: Throwable) {
                callback?.onReceiveValue(false)
                CoreLog.e("BlurBGImageView", "startBlurView, error : ", error)
            }

        }

        private fun showBlurredImage(
            imageView: BlurBGImageView,
            callback: ValueCallback<Boolean>?
        ) {
            imageView.blurredBitmap?.let {
                val previous = imageView.shownBitmap
                imageView.setImageBitmap(it)
                imageView.shownBitmap = it
                // The identity check keeps a repeated show of the same bitmap from recycling the
                // one now displayed.
                if (previous != null && previous !== it) {
                    previous.recycle()
                }
            }
            callback?.onReceiveValue(true)
        }
    }
}
