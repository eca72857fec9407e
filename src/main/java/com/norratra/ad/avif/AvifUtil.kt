/*
 * Detects whether an image is AVIF, either from a ByteBuffer or by reading a whole file into a
 * direct buffer and checking that. It also builds the storage key for the decode failure count.
 * Both checks log any error and return false instead of throwing.
 */
package com.norratra.ad.avif

import android.os.Build
import com.norratra.ad.imageformat.ImageTypeDetector
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.MappedFileUtils
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer

object AvifUtil {
    private const val LOG_TAG = "AvifUtil"

    @JvmField
    val failureCountKey = lazy { buildFailureCountKey() }

    /** Storage key of the AVIF decode failure count (same as [failureCountKey]). */
    val COUNT_KEY_DECODE_FAILURE: String
        get() = failureCountKey.value


    /**
     * The key is prefixed with Build.DISPLAY, so each system build string keeps its own failure
     * count; the lazy field builds it once per process.
     */
    fun buildFailureCountKey() = "${Build.DISPLAY}_decodingFailureCount"

    @JvmStatic
    fun isAvifBuffer(byteBuffer: ByteBuffer?): Boolean {
        return try {
            // 9 is the AVIF image type
            ImageTypeDetector.getImageType(byteBuffer!!) == 9
        } catch (e: Throwable) {
            CoreLog.error(LOG_TAG, "check byteBuffer error $e")
            false
        } finally {
            // Rewinds to 0 on every exit, so the caller can reuse the buffer however much the
            // detector read; a null buffer fails at !! and yields false.
            byteBuffer?.position(0)
        }
    }

    fun isAvifFile(filePath: String?): Boolean {
        // Only a non-null blank path is rejected here; a null path goes on, fails when opened, and
        // the catch turns that into false.
        val isAvif = if (filePath != null && filePath.isBlank()) {
            false
        } else {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(filePath)
                ByteArrayOutputStream(16384).let {
                    // Takes the shared scratch array out of the cache, leaving null, so another
                    // call here allocates its own; the array is put back after the read.
                    var buffer = MappedFileUtils.bufferCache.getAndSet(null)
                    if (buffer == null) {
                        buffer = ByteArray(16384)
                    }
                    while (true) {
                        val count = inputStream.read(buffer)
                        if (count < 0) break
                        it.write(buffer, 0, count)
                    }
                    MappedFileUtils.bufferCache.set(buffer)

                    val array = it.toByteArray()
                    // The whole file is held in memory twice, as the byte array and as this direct
                    // copy, rewound to 0 for detection.
                    val directBuffer = ByteBuffer.allocateDirect(array.size).put(array).position(0)
                    var byteBuffer = directBuffer as ByteBuffer
                    if (!byteBuffer.isDirect) {
                        byteBuffer = ByteBuffer.allocateDirect(byteBuffer.remaining()).apply {
                            put(byteBuffer)
                            flip()
                        }
                    }
                    isAvifBuffer(byteBuffer)
                }
            } catch (e: Throwable) {
                CoreLog.error(LOG_TAG, "check byteBuffer error $e")
                false
            } finally {
                inputStream?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        CoreLog.error(LOG_TAG, "error:${e.message}")
                    }
                }
            }
        }
        return isAvif
    }

}
