/*
 * Decodes image files into bitmaps scaled down to fit an ImageView. decodeBitmapFromFile maps the
 * file first and logs any IOException, then decodes by path through decodeSampledBitmap. That
 * method reads the image size in a first pass. It then picks a sample size from the view's size,
 * its layout params or the screen size, and decodes again.
 */
package com.norratra.ad.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.ScreenUtils2.getScreenHeight
import com.norratra.ad.util.ScreenUtils2.getScreenWidth
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer

object BitmapUtils {
    fun decodeBitmapFromFile(file: File, view: ImageView?): Bitmap? {
        try {
            val mappedByteBuffer: MappedByteBuffer =
                MappedFileUtils.mapFile(file)
            if (!mappedByteBuffer.isDirect) {
                val directBuffer =
                    ByteBuffer.allocateDirect(mappedByteBuffer.remaining())
                directBuffer.put(mappedByteBuffer)
                directBuffer.flip()
            }
        } catch (e: IOException) {
            CoreLog.error(TAG, "decodeBitmapFromFile error:$e")
        }
        return decodeSampledBitmap(file.absolutePath, view)
    }

    private const val TAG = "BitmapUtils"

    /**
     * 返回更加高效的图片
     */
    fun decodeSampledBitmap(filePath: String, view: ImageView?): Bitmap? {
        val options = BitmapFactory.Options()
        // This first pass fills only outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeFile(filePath, options)
        if(view!=null) {
            val outWidth: Int = options.outWidth
            val outHeight: Int = options.outHeight
            val appContext = TmeAdSdk.getInstance().getAppContext()
            // Width falls back from the measured width to the layout params width, then to the
            // screen width. Non-positive values such as MATCH_PARENT (-1) or WRAP_CONTENT (-2)
            // skip to the next source. Height follows the same steps.
            val reqWidth = view.width.let {
                if( it > 0 ) return@let it
                val param = view.layoutParams
                param?.width ?: 0
            }.let {
                if( it > 0 ) return@let it
                getScreenWidth(appContext)
            }

            val reqHeight = view.height.let {
                if( it > 0 ) return@let it
                val param = view.layoutParams
                param?.height ?: 0
            }.let {
                if( it > 0 ) return@let it
                getScreenHeight(appContext)
            }

            var inSampleSize = 1
            // The sample size is the larger of the two rounded ratios. For example, a 4000x3000
            // image for a 1000x1000 view gives max(4, 3) = 4.
            if (outWidth > reqWidth || outHeight > reqHeight) {
                inSampleSize = Math.max(
                    Math.round(outWidth * 1.0f / reqWidth),
                    Math.round(outHeight * 1.0f / reqHeight)
                )
            }
            options.inSampleSize = inSampleSize
        }else{
            // BitmapFactory treats values below 1 as 1, so without a view the image decodes at
            // full size.
            options.inSampleSize = 0
        }
        // The second pass decodes pixels, preferring RGB_565.
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }
}
