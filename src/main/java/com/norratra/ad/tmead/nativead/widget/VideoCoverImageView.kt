/*
 * Shows a video cover image and, when custom measuring is on, sizes itself to the cover's aspect
 * ratio within the space offered, using the video's size while the cover size is unknown.
 * updateCoverSize records the cover's pixel size and posts a relayout when its ratio differs from
 * the video's, and onMeasure then uses that size. setScaleType(Int) decides whether custom
 * measuring is used or a standard ImageView scale type applies. The sizes and the flag are
 * volatile, so a write on one thread is seen by the thread that measures.
 */
package com.norratra.ad.tmead.nativead.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.log2.CoreLog

@SuppressLint("AppCompatCustomView")
internal class VideoCoverImageView(context: Context) : ImageView(context) {
    private val TAG = "VideoCoverImageView"
    @Volatile var videoWidth = 0
    @Volatile var videoHeight = 0
    @Volatile var coverImageWidth = 0
    @Volatile var coverImageHeight = 0
    @Volatile var needCustomMeasure = false // 是否需要重新设置图片大小以达到自适应


    /**
     * Does nothing unless custom measuring is on and the size has changed. Ratios are compared by
     * cross-multiplying in Long to avoid Int overflow: a 1280x720 cover against a 1920x1080 video
     * gives 1382400 on both sides, so there is no relayout. While the video size is still 0x0 both
     * sides are 0, and no relayout is posted either.
     */
    fun updateCoverSize(width: Int, height: Int) {
        CoreLog.debug(
            TAG,
            "requestLayoutOnBitmapChanged width:$width, height:$height, needCustomMeasure:$needCustomMeasure"
        )
        if (needCustomMeasure &&
            (
                coverImageWidth != width ||
                    coverImageHeight != height
                )
        ) {
            coverImageWidth = width
            coverImageHeight = height
            // 封面与视频宽高比不一致时重新布局
            if (coverImageWidth.toLong() * videoHeight != videoWidth.toLong() * coverImageHeight) {
                ExecutorUtils.post2 {
                    requestLayout()
                }
            }
        }
    }

    /**
     * Without custom measuring, default ImageView measuring applies; any exception thrown below
     * also falls back to it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            if (!needCustomMeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }

            var scaledWidth = coverImageWidth
            var scaledHeight = coverImageHeight
            var viewWidth = MeasureSpec.getSize(widthMeasureSpec)
            var viewHeight = MeasureSpec.getSize(heightMeasureSpec)

            // 首先尝试根据封面图宽高来计算ImageView的大小，封面图宽高都未知时使用视频宽高来计算

            val dumpString = StringBuilder(
                "setMeasuredDimension, scaleType:${this.scaleType}," +
                    "coverImageWidth:$coverImageWidth," +
                    "coverImageHeight:$coverImageHeight," +
                    "width:$viewWidth," +
                    "height:$viewHeight," +
                    "widthMeasureSpec:$widthMeasureSpec," +
                    "heightMeasureSpec:$heightMeasureSpec"
            )
            var dumpViewSize = false

            // The video size is used only when both cover sides are unset. With just one cover
            // side known, or with the video size also unknown, no custom size is computed and
            // default measuring runs.
            if (scaledWidth <=0 && scaledHeight <=0) {
                scaledWidth = videoWidth
                scaledHeight = videoHeight
            }
            if (scaledWidth > 0 && scaledHeight > 0) {
                dumpString.append("\n,imageWidth:" + scaledWidth + ",imageHeight:" + scaledHeight)
                // 按图片宽高比缩小测量尺寸中超出比例的一边
                val widthOverHeight = viewWidth * scaledHeight
                val heightOverWidth = scaledWidth * viewHeight
                val hasHeight = (viewHeight != 0)
                // A measured height of 0 always takes the else branch, so the height is derived
                // from the width.
                if (widthOverHeight >= heightOverWidth && hasHeight) {
                    if ( widthOverHeight > heightOverWidth || viewWidth == 0) {
                        viewWidth = heightOverWidth / scaledHeight
                    }
                } else {
                    viewHeight = widthOverHeight / scaledWidth
                }
                dumpViewSize = true
                dumpString.append("\n result:")
                    .append(",width:" + viewWidth)
                    .append(",height:" + viewHeight)
            }
            if (dumpViewSize) {
                CoreLog.debug(TAG, dumpString.toString())
                setMeasuredDimension(viewWidth, viewHeight)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } catch (t: Throwable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Values 0 and 3 turn custom measuring on and leave the ImageView scale type unchanged. 1 and
     * 2 set CENTER_CROP and 4 sets FIT_START, each with default measuring. Any other value changes
     * nothing.
     */
    fun setScaleType(type: Int) {
        LogHelper.logWithInt("setScaleType:", type, TAG)
        when (type) {
            0,
            3 -> {
                needCustomMeasure = true
            }
            1,
            2 -> {
                needCustomMeasure = false
                setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
            4 -> {
                needCustomMeasure = false
                setScaleType(ImageView.ScaleType.FIT_START)
            }
        }
    }
}
