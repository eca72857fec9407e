/*
 * Decodes image files into Bitmaps, either on the calling thread or on an ExecutorUtils worker
 * that hands the result back through ExecutorUtils.post. Both paths call decodeFile twice. The
 * first call sets inJustDecodeBounds so that only outWidth and outHeight are read. The second call
 * decodes the pixels with a power-of-two inSampleSize chosen from the requested size. Errors and
 * OutOfMemoryError end in a null result, and a failed asynchronous decode of an AVIF file
 * increments a counter in the "AvifChecker" storage.
 */
package com.norratra.ad.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.avif.AvifUtil
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.storage.KvStorageManager
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

public class BitmapLoader {

    companion object {
        /**
         * Built once by newInstance on first access; SYNCHRONIZED makes concurrent first reads get
         * the same object.
         */
        public val instance: BitmapLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BitmapLoader.newInstance() }

        public  fun newInstance(): BitmapLoader {
            return BitmapLoader()
        }

        /**
         * Runs on the worker started by loadBitmap. An empty path, a failed decode and each caught
         * exception all end in a single posted onReceiveValue call, with null when no bitmap was
         * produced.
         */
        private fun decodeInBackground(path: String?, requestWidth: Int, requestHeight: Int, loader: BitmapLoader, callback: ValueCallback<Bitmap>) {
            if (TextUtils.isEmpty(path)) {
                ExecutorUtils.post({
                    callback.onReceiveValue(null)
                })
                return
            }
            var result: Bitmap? = null
            try {
                val isAvif = AvifUtil.isAvifFile(path!!)
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // With inJustDecodeBounds set, decoding fills only options.outWidth and outHeight
                // and returns no bitmap, so the return value is ignored.
                decodeFile(path, options)
                var inSampleSize = 1
                // Only the width sets the sample size here. Example: outWidth 1000 and
                // requestWidth 200 give halfWidth 500. Then 500 > 200 makes the sample size 2, 250
                // > 200 makes it 4, and 125 stops the loop, so the image decodes about 250 pixels
                // wide.
                if ((requestWidth > 0 || requestHeight > 0) && options.outWidth > requestWidth) {
                    val halfWidth = options.outWidth / 2
                    while (halfWidth / inSampleSize > requestWidth) {
                        inSampleSize *= 2
                    }
                }
                options.inSampleSize = inSampleSize
                options.inJustDecodeBounds = false
                result = decodeFile(path, options)
                // 如果解码失败 并且是avif图片 则统计失败次数
                if (result == null && isAvif) {
                    CoreLog.w("TME-AD", "hardware decode avif fail")
                    // Read-then-write of the failure counter; a missing key counts as 0, so the
                    // first failure stores 1.
                    KvStorageManager.getStorage("AvifChecker").put(
                        AvifUtil.COUNT_KEY_DECODE_FAILURE,
                        KvStorageManager.getStorage("AvifChecker")
                            .getInt(AvifUtil.COUNT_KEY_DECODE_FAILURE, 0) + 1
                    )
                }
            } catch (e: Exception) {
                result = null
                CoreLog.d(
                    "TME-AD",
                    "error:${e.message}"
                )
            } catch (e: OutOfMemoryError) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                // turn an oversized decode into a null result.
                result = null
                CoreLog.d(
                    "TME-AD",
                    "error:${e.message}"
                )
            }
            ExecutorUtils.post({
                callback.onReceiveValue(result)
            })
        }

        /**
         * Decodes through an 8192-byte buffer and closes the FileInputStream in finally. A missing
         * file throws FileNotFoundException from the constructor, which both callers catch as an
         * Exception.
         */
        @Throws(FileNotFoundException::class)
        fun decodeFile(path: String, opts: BitmapFactory.Options): Bitmap? {
            var fis: FileInputStream? = null
            var bm: Bitmap? = null
            try {
                fis = FileInputStream(path)
                bm = if (opts.inJustDecodeBounds) {
                    BitmapFactory.decodeStream(BufferedInputStream(fis, 8192), null, opts)
                } else {
                    BitmapFactory.decodeStream(BufferedInputStream(fis, 8192), null, opts)
                }
            } finally {
                if (fis != null) {
                    try {
                        // A close failure is only logged, so it never replaces the decoded bitmap.
                        fis!!.close()
                    } catch (e: IOException) {
                        CoreLog.d(
                            "TME-AD",
                            "error:${e.message}"
                        )
                    }

                }
            }
            return bm
        }
    }



    /**
     * Decodes on the calling thread, sampled down by powers of two while the picture is more than
     * twice as wide or high as requested; null on an empty path or a failed decode.
     */
    public fun decodeBitmapWithSize(path: String?, requestWidth: Int, requestHeight: Int): Bitmap? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        return try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            decodeFile(path!!, options)
            var inSampleSize = 1
            // Doubles the sample size only while both dimensions stay at least the requested size
            // after one more halving, and only if both requested sizes are positive. Example:
            // 1000x800 requested at 200x200. Halving to 500x400 and then 250x200 both pass, and
            // 125x100 fails, so inSampleSize is 4 and the result is 250x200.
            while (requestWidth > 0 && requestHeight > 0 && options.outWidth / (inSampleSize * 2) >= requestWidth
                && options.outHeight / (inSampleSize * 2) >= requestHeight) {
                inSampleSize *= 2
            }
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false
            decodeFile(path, options)
        } catch (e: Exception) {
            CoreLog.d("TME-AD", "error:${e.message}")
            null
        } catch (e: OutOfMemoryError) {
            CoreLog.d("TME-AD", "error:${e.message}")
            null
        }
    }

    public fun loadBitmap(path: String?, requestWidth: Int, requestHeight: Int, callback: ValueCallback<Bitmap>) {
        // Returns at once; decoding runs on an URGENT executor and the callback fires later.
        ExecutorUtils.execute(ExecutorType.URGENT, {
            decodeInBackground(path, requestWidth, requestHeight, this, callback)
        })
    }
}
