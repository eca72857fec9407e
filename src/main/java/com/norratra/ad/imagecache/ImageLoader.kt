package com.norratra.ad.imagecache

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.FileUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Image loading of the panorama card: a drawable comes from memory, then from the image cache
 * file, else it is downloaded into that file on the URGENT executor and handed to the callback.
 * [sphereList] holds the sphere mesh (vertices, texture coordinates) the panorama renderer builds
 * once and shares.
 */
class ImageLoader {

    /** Told of an image loaded in the background (null when it could not be had). */
    interface Callback {
        fun onImageLoaded(url: String, drawable: Drawable?)
    }

    @JvmField
    var sphereList: ArrayList<FloatArray>? = null

    companion object {
        private const val TAG = "Panorama_ImageLoader"

        @JvmField
        var instance: ImageLoader? = null

        /** A few panorama images at most are on screen, so a handful of entries is kept. */
        private val memoryCache = LruCache<String, Drawable>(8)

        /**
         * Returns the drawable of [url] at once when it is in memory or in the cache file;
         * otherwise null, and [callback] gets it when the download is done.
         */
        @JvmStatic
        fun loadDrawable(url: String?, callback: Callback?): Drawable? {
            if (url.isNullOrEmpty()) return null
            memoryCache.get(url)?.let {
                CoreLog.info(TAG, "loadDrawable, from cache.")
                return it
            }
            val file = File(FileUtils.getImageCachePath(url))
            if (file.exists()) {
                decode(url, file)?.let {
                    CoreLog.info(TAG, "loadDrawable, from local file.")
                    return it
                }
            }
            ExecutorUtils.execute(ExecutorType.URGENT, Runnable {
                val drawable = try {
                    if (download(url, file)) decode(url, file) else null
                } catch (e: Exception) {
                    CoreLog.error(TAG, "loadDrawable, download $url failed: ${e.message}")
                    null
                }
                callback?.onImageLoaded(url, drawable)
            })
            return null
        }

        private fun decode(url: String, file: File): Drawable? {
            val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
            return BitmapDrawable(null, bitmap).also { memoryCache.put(url, it) }
        }

        private fun download(url: String, target: File): Boolean {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                if (connection.responseCode !in 200..299) return false
                val part = File(target.path + ".part")
                part.parentFile?.mkdirs()
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                return part.renameTo(target)
            } finally {
                connection.disconnect()
            }
        }
    }
}
