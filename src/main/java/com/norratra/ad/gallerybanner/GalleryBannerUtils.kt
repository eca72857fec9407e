/*
 * Helpers for gallery banners: dp to pixel conversion, decoding a base64 image into a bitmap
 * scaled to a requested size, and view id generation.
 */
package com.norratra.ad.gallerybanner

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.View
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.atomic.AtomicInteger

object GalleryBannerUtils {

    private const val TAG = "GalleryBannerUtils"
    private val idCounter = AtomicInteger(1)
    fun dp2px(dp: Float): Float {
        // Uses the system display metrics rather than an app context; at density 3, 8dp gives 24
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
    }

    fun bitmapFromBase64StringSafe(base64String: String?, width: Int, height: Int): Bitmap? {
        CoreLog.info(TAG, "bitmapFromBase64String width:$width, height:$height")
        try {
            // Null or empty input, bytes that decode to nothing, and any thrown error all end in a
            // null result.
            if (!TextUtils.isEmpty(base64String)) {
                val decodeResult = Base64.decode(base64String, Base64.DEFAULT)
                if (decodeResult != null && decodeResult.isNotEmpty()) {
                    val decodeByteArray = BitmapFactory.decodeByteArray(decodeResult, 0, decodeResult.size)
                    // Scaling happens only when the decoded size differs from the request and both
                    // requested sides are positive; otherwise the bitmap is returned as decoded.
                    if (decodeByteArray != null && (decodeByteArray.width != width || decodeByteArray.height != height)) {
                        if (width > 0 && height > 0) {
                            try {
                                val bitmapWidth = decodeByteArray.width
                                val bitmapHeight = decodeByteArray.height

                                val matrix = Matrix()
                                // Example: a 100x50 image requested at 200x200 scales by 2
                                // horizontally and by 4 vertically, giving a 200x200 bitmap with
                                // filtering on.
                                matrix.postScale(
                                    width / bitmapWidth.toFloat(),
                                    height / bitmapHeight.toFloat()
                                )

                                return Bitmap.createBitmap(
                                    decodeByteArray,
                                    0,
                                    0,
                                    bitmapWidth,
                                    bitmapHeight,
                                    matrix,
                                    true
                                )
                            } catch (throwable: Throwable) {
                                // If scaling fails, execution falls through and the unscaled
                                // decoded bitmap is returned.
                                CoreLog.e(TAG, "scaleBitmapSafe error", throwable)
                            }
                        }
                    }
                    return decodeByteArray
                }
            }
        } catch (throwable: Throwable) {
            CoreLog.e(TAG, "bitmapFromBase64String error", throwable)
        }
        return null
    }

    fun generateViewId(): Int {
        return View.generateViewId()
    }

}
