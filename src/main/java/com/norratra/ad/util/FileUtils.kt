/*
 * Builds paths under the SDK's TMEAds folders and reads, writes, locks, sizes, lists and deletes
 * files there. Cache paths come from getCacheSubDir (app cache dir: VIDEO, IMAGE, OPERATION) and
 * stored data paths from getFilesSubDir (app files dir). Per-URL cache entries are named by
 * EncryptManager's MD5 of the URL. getLocalCacheAds parses a stored RspBody, keeps only ads inside
 * their time window and returns a JSON array string through a ValueCallback. The cleanup helpers
 * skip any directory named OPERATION, and many methods catch their own exceptions and return null,
 * "" or false instead of throwing.
 */
package com.norratra.ad.util

import android.content.Context
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache5.FileCleanBean
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.Charset
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

/**
 * File and cache directory utilities
 */
object FileUtils {

    /**
     * Asynchronous form of getLocalCacheAds; the callback then runs on the executor's worker
     * thread, not on the caller's thread.
     */
    fun getLocalCacheAdsAsync(posId: String, valueCallback: ValueCallback<String>) {
        ExecutorUtils.execute(ExecutorType.URGENT, Runnable {
            getLocalCacheAds(posId, valueCallback)
        })
    }

    /**
     * get cache ads string locally
     */
    fun getLocalCacheAds(posId: String, valueCallback: ValueCallback<String>) {
        // Starts as "[]" so that any failure below still hands the caller a valid, empty JSON
        // array.
        var result = JSONArray().toString()
        try {
            // For posId "123" this is the files-dir path TMEAds/tme_ads_resp123; a missing file
            // makes readFileToString return "".
            val filePath = getFilesSubDir(TmeAdSdk.getContext(), "tme_ads_resp" + posId)
            val fileContent = FileUtils.readFileToString(filePath)
            CoreLog.d("FileUtils", "getLocalCacheAds, filePath = $filePath, \n fileContent = $fileContent")
            val localCacheAds = JSONArray()
            // rspBody and each nested list may be null, so every level is reached through a safe
            // call and a null level contributes no ads.
            val rspBody = JsonUtils.fromJson(fileContent, RspBody::class.java)
            rspBody?.rptMsgPosAdInfo?.let { rptMsgPosAdInfo ->
                rptMsgPosAdInfo.forEach { posAdInfo ->
                    posAdInfo.rptMsgAdInfo?.let { rptMsgAdInfo ->
                        rptMsgAdInfo.forEach {
                            val adInfo = it
                            // Converted to seconds because effectiveTime and expiresTime are
                            // compared in seconds here.
                            val currentTime = System.currentTimeMillis() / 1000
                            // The window is half-open: with effectiveTime 1000 and expiresTime
                            // 2000, now 1500 keeps the ad while now 2000 drops it. A missing
                            // expiresTime becomes 0, so that ad is always dropped.
                            if (currentTime >= (adInfo.base?.effectiveTime ?: 0L)
                                && currentTime < (adInfo.base?.expiresTime ?: 0L)) {
                                // If serialization throws, adJson is "" and that ad is skipped,
                                // so one bad ad does not end the whole read.
                                val adJson = try {
                                    JsonUtils.toJson(JsonUtils.gson(), adInfo)
                                } catch (t: Throwable) {
                                    ""
                                }
                                // Each ad is re-parsed into a JSONObject so the result is an array
                                // of objects rather than an array of strings.
                                if (adJson.isNotEmpty()) localCacheAds.put(JSONObject(adJson))
                            } else {
                                // 广告不在有效期内
                                CoreLog.e("FileUtils", "cache ad not time valid, ignore")
                            }
                        }
                    }
                }

            }
            // The callback always fires; on any exception above it is logged and the caller
            // receives an empty array.
            result = localCacheAds.toString()
        } catch (t: Throwable) {
            // Also catches a parse failure of the file content; result keeps whatever it held
            // before the throw.
            CoreLog.e("FileUtils", "getLocalCacheAds", t)
        }
        valueCallback.onReceiveValue(result)
    }

    /**
     * Gets the video cache file path
     */
    fun getVideoFilePath(url: String): String {
        // Result is <cacheDir>/TMEAds/VIDEO/<md5 of url>, so the same URL always maps to the same
        // file.
        val b = StringBuilder()
        b.append(FileUtils.getVideoDir()).append(File.separator)
            .append(EncryptManager.instance.computeMd5(url))
        return b.toString()
    }

    /**
     * Gets the image cache file path
     */
    @JvmStatic
    fun getImageFilePath(url: String): String {
        // Gives the same path as getImageCachePath: <cacheDir>/TMEAds/IMAGE/<md5 of url>.
        val b = StringBuilder()
        b.append(FileUtils.getImageCacheDir()).append(File.separator)
            .append(EncryptManager.instance.computeMd5(url))
        return b.toString()
    }

    /**
     * Gets the image cache file path
     */
    fun getImageCachePath(url: String): String {
        val b = StringBuilder()
        b.append(FileUtils.getImageCacheDir()).append(File.separator)
            .append(EncryptManager.instance.computeMd5(url))
        return b.toString()
    }

    /**
     * A path still being written carries a .temp or .download marker and is not treated as a
     * finished cache entry.
     */
    fun isCacheableFile(path: String): Boolean {
        // This is a substring test on the whole path, so a directory named "x.temp" also makes
        // every file under it non-cacheable.
        return !(path.contains(".temp") || path.contains(".download"))
    }

    /**
     * Determines whether a file exists
     * <p>
     */
    fun fileExists(filePathName: String): Boolean {
        // Stays false both when the file is absent and when the check throws.
        var exist = false
        try {
            exist = toFile(filePathName)?.exists() ?: false
        } catch (e: Exception) {
            // 忽略
        }
        return exist
    }

    /**
     * Determine whether the file cache exists
     * <p>
     */
    fun isUrlCached(url: String): Boolean {
        val filePathName = FileUtils.getVideoFilePath(url)
        // Requires the MD5-named file in the video directory to exist and its path to carry no
        // partial-download marker.
        return fileExists(filePathName) && isCacheableFile(filePathName)
    }

    /**
     * Convert file path to File
     * <p>
     * If the path is all empty, return null
     * <p>
     */
    fun toFile(dirPath: String): File? {
        // Only an empty string yields null; a blank path such as " " still becomes a File.
        return if (dirPath.isEmpty()) {
            null
        } else File(dirPath)
    }

    /**
     * 读取assets内文件
     * @param fileName
     */
    fun readAssetAsString(fileName: String): String {
        try {
            val builder = StringBuilder()
            // Assets are opened through the SDK's stored Context, so the SDK must be initialised
            // before this is called.
            val stream = TmeAdSdk.getContext().assets.open(fileName)
            stream.use {
                // Both the stream and the reader are closed by use even if reading throws.
                it.bufferedReader().use { reader ->
                    reader.forEachLine { line -> builder.append(line).append('\n') }
                }
            }
            // Each line gets a '\n' appended, so a file without a trailing newline gains one.
            return builder.toString()
        } catch (e: Exception) {
            // 出现异常
            CoreLog.e("FileUtils", "loadAssetTextAsString error", e)
        }
        // A read failure and an empty asset both give "", so callers cannot tell them apart.
        return ""
    }

    /**
     * Reads the file as a string
     */
    fun readFileToString(filePath: String): String {
        // Decodes as UTF-8; a missing or unreadable file gives "" rather than null.
        return readFileToByteArray(File(filePath))?.let { String(it, Charsets.UTF_8) } ?: ""
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks and returns null when the file is
     * absent or reading fails.
     */
    private fun readFileToByteArray(file: File?): ByteArray? {
        if (file?.exists() == true) {
            try {
                val input = BufferedInputStream(FileInputStream(file), 8192)
                var output: ByteArrayOutputStream? = null
                try {
                    output = ByteArrayOutputStream()
                    val buffer = ByteArray(8192)
                    var len = 0
                    // read returns -1 at end of stream; each chunk's actual length len is copied,
                    // so a short last chunk adds no stale bytes.
                    while (input.read(buffer, 0, 8192).also { len = it } != -1) {
                        output.write(buffer, 0, len)
                    }
                    return output.toByteArray()
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                } finally {
                    // Closing runs on both the success and the error path; the return value chosen
                    // in try or catch is kept.
                    try {
                        input.close()
                        output?.close()
                    } catch (e: IOException) {
                        CoreLog.e("FileUtils", "readFileToByteArray close io exception", e)
                        e.printStackTrace()
                    }
                }
            } catch (fileNotFoundE: FileNotFoundException) {
                CoreLog.e("FileUtils", "readFileToByteArray fileNotFound", fileNotFoundE)
            }
        }
        return null
    }

    /**
     * Resolves to <cacheDir>/TMEAds/IMAGE with no trailing separator.
     */
    fun getImageCacheDir(): String = getCacheSubDir(TmeAdSdk.getContext(), "IMAGE")

    /**
     * get operation directory.
     */
    fun getOperationDir(): String {
        // Directories with this name are skipped by collectFiles and getDirSize, so its files are
        // left out of size counts and sorted listings.
        return getCacheSubDir(TmeAdSdk.getContext(), "OPERATION")
    }

    /**
     * Delete files that are not locked
     */
    fun deleteIfUnlocked(file: File): Boolean {
        // Returns true only if the file existed, an exclusive lock was obtained, and delete
        // succeeded.
        var delete = false
        if (file.exists()) {
            var stream: FileOutputStream? = null
            try {
                // Opening the FileOutputStream in append mode leaves the file's content intact
                // before the lock is tried, so nothing is lost when the delete does not follow.
                stream = FileOutputStream(file, true)
                // write lock
                val isLocked = tryWriteLock(stream)
                if (isLocked) {
                    // The lock is released when the stream is closed in the finally block below,
                    // after the delete has been tried.
                    delete = file.delete()
                }
            } catch (e: Exception) {
                CoreLog.e("FileUtils", "build stream, $e")
            } finally {
                try {
                    stream?.close()
                } catch (e: Exception) {
                }
            }
        }
        return delete
    }

    /**
     * Returns delete's own result, so a missing file gives false; a thrown SecurityException also
     * gives false.
     */
    fun deleteFile(needDeleteFile: File): Boolean = try {
        needDeleteFile.delete()
    } catch (e: Exception) {
        false
    }

    /**
     * tryLock returns null when another process holds the lock and throws
     * OverlappingFileLockException when this JVM already holds one; either way this method ends
     * with false.
     */
    fun tryWriteLock(it: FileOutputStream): Boolean {
        try {
            return it.channel.tryLock().isValid
        } catch (e: Exception) {
            CoreLog.e("FileUtils", "write lock, $e")
            return false
        }
    }

    /**
     * Gets the list of files under the specified path directory, sorted by last modified time
     *
     * @param path specified directory path
     */
    fun getFilesSortedByModifyTime(path: String): ArrayList<File>? {
        // collectFiles returns the same list it was given, so files and output below refer to one
        // list.
        var files = mutableListOf<File>()
        val output = ArrayList<File>()
        files = collectFiles(path, output) ?: return null
        // Pairs each file with its lastModified time so the sort uses one timestamp per file.
        val outputSet = ArrayList<FileCleanBean>()
        try {
            for (file in files) {
                outputSet.add(FileCleanBean(file, file.lastModified()))
            }
            if (outputSet.size > 0) {
                // Ascending order: the oldest file comes first, so callers can delete from the
                // front.
                outputSet.sortWith(Comparator { cache1, cache2 ->
                    FileUtils.compareByModifyTime(cache1, cache2)
                })
            }
            // Clearing files also clears output, since both are the same list; output is then
            // refilled in sorted order.
            files.clear()
            for (fileCleanBean in outputSet) {
                fileCleanBean.file?.let {
                    output.add(it)
                }
            }
            return output
        } catch (e: Exception) {
            CoreLog.e("FileUtils", "getFilesSortedByModifyTimeDesc error, $e")
        }

        return null
    }

    /**
     * Null beans or times count as 0; times 100 and 200 give -1, 200 and 100 give 1.
     */
    fun compareByModifyTime(cache1: FileCleanBean?, cache2: FileCleanBean?): Int {
        if ((cache1?.lastModifyTime ?: 0L) < (cache2?.lastModifyTime ?: 0L)) {
            return -1
        } else if ((cache1?.lastModifyTime ?: 0L) == cache2?.lastModifyTime) {
            return 0;
        }
        return 1
    }

    /**
     * Appends every non-directory entry under folderPath to files and returns that same list, or
     * null when folderPath is an OPERATION directory or empty.
     */
    fun collectFiles(folderPath: String, files: ArrayList<File>): ArrayList<File>? {
        // file() will return a new File instance by given file path
        val dir = File(folderPath)
        // A path that is not a directory returns the list unchanged and adds nothing.
        if (dir.isDirectory) {
            if ("OPERATION" == dir.name) {
                return null
            }
            // 列出目录下的文件
            val children = dir.listFiles()
            // An empty directory at the top level makes the whole result null; inside recursion
            // this return value is ignored.
            if (children.isNullOrEmpty()) {
                return null
            }
            for (file in children) {
                if (file != null) {
                    // A subdirectory whose listing fails (listFiles() is null) is added to the
                    // list as if it were a file.
                    if (file.isDirectory && file.listFiles() != null) {
                        // recurse into sub directory
                        val childDirPath = file.absolutePath
                        // The recursive result is ignored because the child writes into the same
                        // list.
                        collectFiles(childDirPath, files)
                    } else {
                        // Prevents duplicates, at the cost of a linear scan of the list for each
                        // file.
                        if (!files.contains(file)) {
                            files.add(file)
                        }
                    }
                }
            }
        }
        return files
    }

    /**
     * Returns the directory size in bytes
     */
    fun getDirSize(dir: File): Long {
        // Sums file lengths recursively; a plain file, an unreadable or empty directory, or an
        // OPERATION directory counts as 0.
        if (!dir.isDirectory) return 0L
        if (dir.name == "OPERATION") return 0L
        val files = dir.listFiles()
        if (files.isNullOrEmpty()) {
            return 0L
        }
        // Example: a directory holding a 10-byte file and a subdirectory holding a 5-byte file
        // gives 15.
        return files.map { if (it.isDirectory) getDirSize(it) else it.length() }.sum()
    }

    /**
     * 读取一个文件
     */
    fun readFileText(file: File): String? {
        var content: String? = null
        if (file.exists()) {
            var stream: FileInputStream? = null
            try {
                stream = FileInputStream(file)
                // Sizes the buffer from available() and reads it with one call.
                val buffer = ByteArray(stream.available())
                stream.read(buffer)
                val encoding = "UTF-8"
                // Stays null when the file does not exist or an IOException occurs.
                content = String(buffer, Charset.forName(encoding))
            } catch (e: IOException) {
                e.message?.let {
                    CoreLog.e("FileUtils", it)
                }

            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return content
    }

    /**
     * Overwrites the file (append false), creating it and its parent directories first through
     * ensureFile.
     */
    fun writeFileFromString(file: File?, content: String): Boolean {
        if (file == null) return false
        // Returns false without writing if the path exists as a directory or cannot be created.
        if (!ensureFile(file)) {
            CoreLog.e("FileIOUtils", "create file <" + file + "> failed.")
            return false
        }
        var result = false
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(file, false))
            writer.write(content)
            // True means the content was written to the buffered writer, before close flushes it.
            result = true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                writer?.close()
                writer?.close()
            } catch (e: Throwable) {
                CoreLog.e("FileUtils", "writeFileFromString error", e)
            }
        }
        return result
    }

    @JvmStatic
    fun deleteFileByPath(path: String): Boolean {
        // Returns false for an empty path, a missing file, or an exception; otherwise true.
        if (TextUtils.isEmpty(path)) {
            return false
        }
        try {
            val needDeleteFile = File(path)
            if (needDeleteFile.exists()) {
                needDeleteFile.delete()
                return true
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex, StringBuilder("deleteFile error ex:"), "FileUtils")
        }
        return false
    }

    /**
     * 创建文件夹
     *
     * @param dirPath
     */
    fun createDir(dirPath: String) {
        // Creates the directory and any missing parents; an empty path is ignored.
        val dirFile = FileUtils.toFile(dirPath)
        if (dirFile != null) {
            // 文件夹不存在时，创建文件夹
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
        }
    }

    /**
     * 将该字符串写入对应的目标文件,utf8编码 (append: false)
     * 如果文件不存在, 会自动创建
     *
     * @param targetFile 目标文件
     * @param content    String数据
     */
    fun writeUtf8File(targetFile: File?, content: String) {
        // The write below is still attempted if ensureFile fails; any exception it throws is
        // caught and logged.
        if (!ensureFile(targetFile)) {
            CoreLog.e("FileIOUtils", "create file <" + targetFile + "> failed.")
        }
        // Empty content leaves the file created but not written, so existing contents are not
        // truncated.
        if (TextUtils.isEmpty(content)) {
            return
        }
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(targetFile!!)
            // Encoded as UTF-8 and written without a trailing newline.
            val inBytes: ByteArray = content.toByteArray(Charsets.UTF_8)
            outputStream.write(inBytes)
            outputStream.flush()
        } catch (e: Exception) {
            CoreLog.e("FileUtils", e.message.toString())
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 确保文件存在
     *
     * @param file 待判断的文件
     * @return `true`: 存在或创建成功<br></br>`false`: 不存在或创建失败
     */
    fun ensureFile(file: File?): Boolean {
        // 文件为null，返回false
        if (file == null) return false
        // 文件存在，并且为文件时返回true，存在但不为文件时返回false
        if (file.exists()) return file.isFile
        // 父目录为空时返回false；父目录不存在就创建，创建失败或不是目录时返回false
        val parent = file.parentFile
        // Example: for a/b/c.txt with a/b missing, mkdirs creates a and a/b before the file is
        // created.
        if (parent == null ||
            if (parent.exists()) !parent.isDirectory
            else !parent.mkdirs()
        ) {
            return false
        }
        try {
            // createNewFile returns false if another caller created the file between the exists
            // check and this call.
            return file.createNewFile() // 文件不存在，则创建文件，并返回bool值
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Deletes everything inside dir, depth first, while dir itself is not deleted; true means
     * every child was removed.
     */
    fun deleteDirectory(dir: File): Boolean {
        // A non-directory or an unreadable directory gives true, as nothing was listed to delete.
        val filesInDir = dir.listFiles() ?: return true
        var isSuccess = true
        for (file in filesInDir) {
            // Children are emptied first because a non-empty directory cannot be deleted.
            if (file.isDirectory) {
                if (!deleteDirectory(file)) {
                    isSuccess = false
                }
            }
            // The exists check skips entries already removed, and one failure does not stop the
            // rest of the loop.
            if (file.exists()) {
                if (!deleteFile(file)) {
                    isSuccess = false
                }
            }
        }
        BoolLogger.logWithFlag(" deleteDir ", isSuccess, "FileUtils")
        return isSuccess
    }

    /**
     * Gets the operation file path
     */
    fun getOperationFilePath(md5: String?): String {
        // Returns "" for a null or empty input; otherwise the given string is hashed again with
        // MD5 and placed under the OPERATION directory.
        if (md5.isNullOrEmpty()) {
            return ""
        }
        val b = StringBuilder()
        b.append(FileUtils.getOperationDir()).append(File.separator)
            .append(EncryptManager.instance.computeMd5(md5))
        return b.toString()
    }

    /**
     * Resolves to <cacheDir>/TMEAds/VIDEO with no trailing separator.
     */
    fun getVideoDir(): String = getCacheSubDir(TmeAdSdk.getContext(), "VIDEO")

    /**
     * 缓存文件子目录
     */
    @JvmStatic
    /** The SDK's cache directory (see [getCacheSubDir]). */
    fun getCacheDir(): String = getCacheSubDir(TmeAdSdk.getContext(), null)

    /** [time] (ms) as a local date, e.g. "2024-05-01". */
    fun getDateString(time: Long): String =
        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date(time))

    /** Same as [getCacheSubDir]. */
    fun getCacheDirPath(context: Context, tag: String?): String = getCacheSubDir(context, tag)

    /** Same as [getFilesSubDir]. */
    fun getDataDirPath(context: Context, tag: String?): String = getFilesSubDir(context, tag)

    /**
     * Gives <cacheDir>/TMEAds, plus /<tag> when tag is non-null, and never ends with a separator.
     */
    fun getCacheSubDir(context: Context, tag: String?): String {
        val b = StringBuilder()
        b.append(context.cacheDir.absolutePath).append(File.separator).append("TMEAds")
        if (tag != null) {
            b.append(File.separator).append(tag)
        }
        return b.toString()
    }

    /**
     * Unlike getCacheSubDir, a non-null tag adds a trailing separator: tag "VLBundle" gives
     * <filesDir>/TMEAds/VLBundle/, while a null tag gives <filesDir>/TMEAds.
     */
    fun getFilesSubDir(context: Context, tag: String?): String {
        val b = StringBuilder()
        b.append(context.filesDir.absolutePath).append(File.separator).append("TMEAds")
        if (tag != null) {
            b.append(File.separator).append(tag).append(File.separator)
        }
        return b.toString()
    }

    /**
     * Lives under the files directory rather than the cache directory, so it is not part of the
     * cache folders sized and listed above.
     */
    fun getVLBundleDir(): String = getFilesSubDir(TmeAdSdk.getContext(), "VLBundle")

}
