/*
 * Serves reads of a cached file that may still carry a ".temp" suffix. The constructor picks the
 * finished file if it already exists, else its temp sibling, and opens it with a RandomAccessFile.
 * read and available first call ensureFileOpen, which switches to the finished file once the temp
 * one is gone, and complete switches to it when present. closeFile closes the handle and passes
 * the file to LruDiskOperator to trim the directory; methods touching raf lock the instance.
 */
package com.norratra.ad.cache

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.cache.proxy.CacheFile
import com.norratra.ad.util.FileUtils
import java.io.File
import java.io.RandomAccessFile

/**
 * 基于临时文件的cache实现
 */
internal class TempFileCache(file: File) : CacheFile {

    private val fileName: File = file
    private var file: File?
    private var raf: RandomAccessFile? = null
    @Volatile private var closed = false
    override val isCompleted: Boolean
        get() {
            // Also true when file is null, because the missing path defaults to false before the
            // negation.
            return !(file?.absolutePath?.endsWith(TEMP) ?: false)
        }
    @Volatile
    private var readOffset: Long = 0

    init {
        fileName.parent?.also { FileUtils.createDir(it) }
        // A name already ending in .temp always takes the temp branch and gains a second suffix,
        // e.g. a.temp becomes a.temp.temp.
        if (fileName.exists() && !fileName.name.endsWith(TEMP)) {
            this.file = fileName
        } else {
            this.file = File(fileName.parent, fileName.name + TEMP)
        }
        var mode: String
        try {
            this.file?.also { file ->
                if (!file.exists()) {
                    val createRet = file.createNewFile()
                    CoreLog.d(TAG, "create file result = $createRet")
                }
            }
            // Read-only when the file exists or was just created; if creating it throws, the mode
            // falls back to rwd.
            mode = "r"
        } catch (e: Exception) {
            CoreLog.e(TAG, "create file error", e)
            mode = "rwd"
        }
        CoreLog.d(TAG, "mutable file = ${this.file?.path}")
        this.raf = RandomAccessFile(this.file, mode)
    }

    @Synchronized
    override fun read(byteArray: ByteArray, offset: Long, length: Int): Int {
        if (closed) {
            CoreLog.w(TAG, "file has closed, return")
            return 0
        }
        return try {
            ensureFileOpen()
            raf?.seek(offset)
            val count = raf?.read(byteArray, 0, length) ?: 0
            // Records where this read ended, e.g. offset 100 with 50 bytes read gives 150;
            // getReadOffset reads it without the lock, and the volatile field keeps that read
            // current.
            readOffset = offset + count
            count
        } catch (e: Exception) {
            CoreLog.e(TAG, "read", e)
            throw e
        }
    }

    @Synchronized
    override fun available(): Long {
        if (closed) {
            CoreLog.w(TAG, "file has closed, return")
            return 0
        }
        return try {
            ensureFileOpen()
            raf?.length() ?: 0
        } catch (e: Exception) {
            CoreLog.e(TAG, "available, error: ", e)
            0
        }
    }

    override fun getFile(): File? {
        return file
    }

    @Synchronized
    override fun complete() {
        CoreLog.i(TAG, "complete")
        if (isCompleted) {
            raf?.close()
            raf = RandomAccessFile(this.file, "r")
        } else {
            var flag = false
            // raf file
            file?.also { file ->
                // raw file
                val originName = file.name.substring(0, file.name.length - TEMP.length)
                val rawFile = File(file.parent, originName)
                if (rawFile.exists()) {
                    flag = true
                    this.file = rawFile
                    try {
                        raf?.close()
                        raf = RandomAccessFile(this.file, "r")
                    } catch (e: Exception) {
                        flag = false
                        CoreLog.e(TAG, "complete, error: ", e)
                    }
                }
            }
            // When there is no finished file or it failed to open, the handle is closed and a trim
            // is scheduled without marking the cache closed.
            if (!flag) {
                closeFile(true)
            }
        }
    }

    /**
     *  检查raf是否有效, 如果无效 用原先 原始的文件重新开启一个
     */
    fun ensureFileOpen() {
        // Acts only when the current file is gone: if the finished file exists it becomes current
        // and is reopened read-only, otherwise a performance event is reported and raf is left as
        // it was.
        if (file?.exists() == false && fileName.exists()) {
            CoreLog.i(TAG, "reopen file")
            raf?.close()
            file = fileName
            raf = RandomAccessFile(fileName, "r")
        } else if (file?.exists() == false && !fileName.exists()) {
            CoreLog.i(TAG, "both temp file and complete file has been deleted!")
            PerformanceReporter.report { PerformanceInfo("play_online_file_deleted") }
        }
    }

    override fun getReadOffset() = readOffset

    @Synchronized
    override fun closeFile(close: Boolean) {
        try {
            raf?.close()
            // Only a false argument marks the cache closed, so that read and available return 0;
            // true just closes the handle.
            if (!close) {
                closed = true
            }
            file?.apply {
                // The trim also refreshes this file's modification time, keeping it newest in the
                // directory's eviction order.
                LruDiskOperator.trimAsync(this)
            }
        } catch (e: Exception) {
            CoreLog.e(TAG, "close, error: ", e)
        }
    }

    companion object {

        private const val TAG = "FileCache"
        private const val TEMP = ".temp"
    }
}
