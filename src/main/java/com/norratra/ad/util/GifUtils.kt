package com.norratra.ad.util

import android.graphics.Bitmap
import android.graphics.Movie
import android.widget.ImageView
import com.norratra.ad.log2.CoreLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer

/**
 * Disk cache of downloaded ad images (FileUtils.getImageFilePath(url)): [cacheToDisk] stores the
 * downloaded bytes, [getMovie] reads a cached GIF as a Movie, [decodeBitmap] reads any other cached
 * image as a Bitmap sized for the target view. A missing or unreadable file gives null.
 */
object GifUtils {
    private const val TAG = "GifImageUtil"

    @JvmStatic
    fun cacheToDisk(url: String, buffer: ByteBuffer): Boolean {
        return try {
            val file = File(FileUtils.getImageFilePath(url))
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            FileOutputStream(tmp).use { out ->
                val copy = buffer.duplicate()
                copy.position(0)
                val bytes = ByteArray(copy.remaining())
                copy.get(bytes)
                out.write(bytes)
            }
            tmp.renameTo(file) || run { tmp.copyTo(file, true); tmp.delete(); true }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "cacheToDisk error", t)
            false
        }
    }

    @JvmStatic
    fun getMovie(url: String): Movie? {
        val file = File(FileUtils.getImageFilePath(url))
        if (!file.isFile || !isGif(file)) return null
        return try {
            FileInputStream(file).use { Movie.decodeStream(it) }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "getMovie error", t)
            null
        }
    }

    @JvmStatic
    fun decodeBitmap(url: String, imageView: ImageView?): Bitmap? {
        val file = File(FileUtils.getImageFilePath(url))
        if (!file.isFile) return null
        return BitmapUtils.decodeBitmapFromFile(file, imageView)
    }

    private fun isGif(file: File): Boolean = try {
        FileInputStream(file).use { input ->
            val head = ByteArray(4)
            input.read(head) == 4 && String(head, Charsets.US_ASCII) == "GIF8"
        }
    } catch (t: Throwable) {
        false
    }
}
