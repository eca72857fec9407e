/*
 * Loads panorama card images through three tiers: an in-memory LruCache keyed by URL, a disk
 * directory of files named by the MD5 hex of the URL plus .jpg, and a background LoadImageTask.
 * saveToDisk and loadImage build file names the same way, so a file written by one is found by the
 * other. The companion resolves the cache directory once, on its first use.
 */
package com.norratra.ad.imagecache

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.panorama.PanoramaLayout
import com.norratra.ad.util.FileUtils
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

/**
 * 全景卡片图片加载
 */
class PanoramaImageLoader {

    /**
     * The LruCache counts bitmap bytes through sizeOf, so this allows up to 104857600 bytes.
     */
    val memoryCache: LruCache<String, Drawable> = object : LruCache<String, Drawable>(
        104857600) {
        // A drawable that is not a BitmapDrawable, or that holds no bitmap, counts as 1, so such
        // entries barely use the budget.
        override fun sizeOf(key: String, value: Drawable): Int {
            return (value as? BitmapDrawable)?.bitmap?.byteCount ?: 1
        }
    }

    companion object {

        var instance: PanoramaImageLoader? = null

        // 全景卡片专用缓存目录
        val cacheDir = FileUtils.getCacheSubDir(TmeAdSdk.getAppContext(TmeAdSdk.appContext), "panorama")

        /**
         * MD5加密
         */
        fun md5(string: String): String {
            // If MD5 cannot be obtained, the error is printed and an empty string is returned.
            var md5: MessageDigest? = null
            try {
                md5 = MessageDigest.getInstance("MD5")
            } catch (e: Exception) {
                println(e.toString())
                e.printStackTrace()
                return ""
            }
            // Each char is narrowed to its low 8 bits, so only chars up to U+00FF hash as their
            // own byte values.
            val charArray = string.toCharArray()
            val byteArray = ByteArray(charArray.size)
            for (i in charArray.indices) {
                byteArray[i] = charArray[i].code.toByte()
            }
            val md5Bytes: ByteArray = md5.digest(byteArray)
            val hexValue = StringBuffer()
            for (i in md5Bytes.indices) {
                // Masking with 0xff turns the signed byte into 0..255. Values under 16 get a
                // leading 0 so every byte gives exactly two hex digits; for example, 0x0a becomes
                // "0a", and the whole result is 32 characters.
                val `val`: Int = md5Bytes[i].toInt() and 0xff
                if (`val` < 16) {
                    hexValue.append("0")
                }
                hexValue.append(Integer.toHexString(`val`))
            }
            return hexValue.toString()
        }
    }

    /**
     * 从inputStream中读取到byte数组
     */
    private fun readStream(inputStream: InputStream): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        try {
            // Copies in 1024-byte chunks until read returns -1. On an IOException the bytes read
            // so far are returned, and the input stream is closed in every case.
            while (inputStream.read(buffer).also { len = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, len)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                byteArrayOutputStream.close()
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * 将文件保存到本地
     */
    fun saveToDisk(bytes: ByteArray, url: String?) {
        val folder = File(cacheDir)
        if (!folder.exists()) {
            folder.mkdir()
        }
        // url must not be null; the !! throws before any file is touched.
        val fileName = md5(url!!) + ".jpg"
        val file = File(folder, fileName)

        var fos: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            // An existing file for the same URL is deleted and recreated, so the write replaces
            // it. Write errors are only printed.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            fos = FileOutputStream(file)
            bos = BufferedOutputStream(fos)
            bos.write(bytes)
            bos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

            try {
                bos?.close()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * 加载图片 如果本地缓存存在则使用本地缓存
     */
    @Synchronized
    fun loadImage(
        url: String,
        listener: PanoramaLayout.b,
        options: BitmapFactory.Options?
    ): Drawable? {
        // Synchronized, so the cache checks of concurrent callers do not interleave. A memory hit
        // calls the listener at once and also returns the drawable.
        if (memoryCache.get(url) != null) {
            val cached = memoryCache.get(url)
            listener.onReceiveValue(cached)
            CoreLog.info("Panorama_ImageLoader", "loadImage, from cache.")
            return cached
        }

        val fileName = md5(url) + ".jpg"
        val file: File? = File(cacheDir + File.separator + fileName).takeIf { it.exists() }

        // A disk hit is decoded with the given options, put into the memory cache, and passed to
        // the listener before it is returned.
        if (file != null) {
            val drawable = BitmapDrawable(BitmapFactory.decodeFile(file.path, options))
            memoryCache.put(url, drawable)
            listener.onReceiveValue(drawable)
            CoreLog.info("Panorama_ImageLoader", "loadImage, from local file.")
            return drawable
        }

        // On a full miss the work moves to LoadImageTask on the URGENT executor and null is
        // returned, so no image comes from this call.
        ExecutorUtils.execute(ExecutorType.URGENT, LoadImageTask(this, url, options, listener))
        return null
    }
}
