/*
 * An ImageView that records the size of each bitmap given to setImageBitmap and, when drawing,
 * sets the drawable's bounds itself so the image fills the view without changing its aspect ratio.
 * Images set by any other route leave bitmapWidth at 0, so onDraw falls back to plain ImageView
 * drawing. Clearing boundsEnabled also keeps whatever bounds the drawable already has.
 */
package com.norratra.ad.operation.internal.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import com.norratra.ad.log2.CoreLog
import kotlin.jvm.JvmOverloads

/**
 * 开屏专用视图，对于 center - crop 的处理；
 *
 */
@SuppressLint("AppCompatCustomView")
class SplashImageView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attributeSet, defStyleAttr) {

    /**
     *  imageView 的高
     */
    var viewHeight = 0

    /**
     *  imageView 的宽
     */
    var viewWidth = 0
    var bitmapHeight = 0
    var bitmapWidth = 0

    /**
     * 像素偏移量（宽度铺满时为缩放后的高度）
     */
    var offsetX = 0

    /**
     * 控制是否启用bounds位置
     */
    @Volatile
    var boundsEnabled = true

    override fun onDraw(canvas: Canvas) {
        try {
            viewHeight = height
            viewWidth = width
            if (viewWidth == 0 || bitmapWidth == 0) {
                super.onDraw(canvas)
                return
            }
            if (boundsEnabled) {
                // 视图的高宽比小于图片的高宽比时，图片宽度与视图宽度一致，高度按比例缩放；否则高度与视图一致，左右对称偏移
                if (viewHeight.toDouble() / viewWidth.toDouble() < bitmapHeight.toDouble() / bitmapWidth.toDouble()) {
                    // Example: view 1080x1920 and bitmap 1080x2400 gives 1.78 < 2.22, so offsetX =
                    // 2400*1080/1080 = 2400 and the bounds are 0,0,1080,2400, with the overflow
                    // below the bottom edge rather than centred.
                    offsetX = bitmapHeight * viewWidth / bitmapWidth
                    drawable.setBounds(0, 0, viewWidth, offsetX)
                } else {
                    // Example: view 1080x1920 and bitmap 1080x1440 gives scaled width
                    // 1080*1920/1440 = 1440, so offsetX = (1440-1080)/2 = 180 and the bounds are
                    // -180..1260. Integer division truncates odd remainders.
                    offsetX =
                        (bitmapWidth * viewHeight / bitmapHeight - viewWidth) / 2
                    drawable.setBounds(-offsetX, 0, viewWidth + offsetX, viewHeight)
                }
                CoreLog.d("SplashImageView", "onDraw drawable bounds" + drawable.bounds)
            }
            super.onDraw(canvas)
        } catch (ex: Exception) {
            CoreLog.w("SplashImageView", "onDraw error:" + ex.message)
        }

    }

    override fun setImageBitmap(bm: Bitmap?) {
        if (bm != null) {
            bitmapHeight = bm.height
            bitmapWidth = bm.width
        } else {
            bitmapHeight = 0
            bitmapWidth = 0
        }
        super.setImageBitmap(bm)
    }

}
