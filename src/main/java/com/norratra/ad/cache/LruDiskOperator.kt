/*
 * Keeps a cache directory under a size cap in least-recently-used order. trimAsync queues trim on
 * one lazily created background thread, so trims never overlap. trim refreshes the given file's
 * modification time, lists the parent directory oldest first and deletes from the front until the
 * summed length is at most MAX_CACHE_SIZE.
 */
package com.norratra.ad.cache

import com.norratra.ad.concurrent.NamedThreadFactory
import com.norratra.ad.log2.CoreLog
import java.io.File
import java.io.RandomAccessFile
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object LruDiskOperator {
    private const val TAG = "LruDiskOperator"
    /**
     * 1 * 1024 * 1024 * 1024 = 1,073,741,824 bytes, which still fits in an Int.
     */
    internal const val MAX_CACHE_SIZE = 1 * 1024 * 1024 * 1024
    private val executor by lazy { createExecutor() }

    fun trimAsync(file: File) {
        executor.submit { trim(file) }
    }

    private fun trim(singleFile: File) {
        val time = System.currentTimeMillis()
        if (singleFile.exists()) {
            // Modification time is the recency key; if setting it fails, the last byte is read and
            // written back unchanged with synchronous writes so the file system stamps a new time,
            // and empty files are skipped because they have no byte to rewrite.
            if (!singleFile.setLastModified(time)) {
                val length = singleFile.length()
                if (length > 0) {
                    val raf = RandomAccessFile(singleFile, "rwd")
                    val pos = length - 1L
                    raf.seek(pos)
                    val lastByte = raf.readByte()
                    raf.seek(pos)
                    raf.write(lastByte.toInt())
                    raf.close()
                }
                if (singleFile.lastModified() < time) {
                    CoreLog.e(TAG, "set last modified failed ")
                }
            }
        }
        val parent = singleFile.parentFile ?: return
        val fileList = listSortedFiles(parent)
        val totalSize = fileList.fold(0L) { total, file -> total + file.length() }
        var cacheSize = totalSize
        // Example: with 1.2 GiB in total and a 300 MiB oldest file, deleting it leaves 0.9 GiB and
        // the loop stops at the next check; a failed delete leaves cacheSize unchanged, so the
        // next-oldest file is tried.
        for (file in fileList) {
            if (cacheSize > MAX_CACHE_SIZE) {
                val length = file.length()
                if (file.delete()) {
                    cacheSize -= length
                } else {
                    CoreLog.w(TAG, "delete $file failed")
                }
            } else {
                break
            }
        }
    }

    private fun listSortedFiles(parent: File): LinkedList<File> {
        return LinkedList<File>().apply {
            // A null listing leaves the list empty, so trim deletes nothing.
            parent.listFiles()?.also {
                addAll(it)
                sortWith(Comparator { l, r -> l.compareByModified(r) })
            }
        }
    }

    private fun File.compareByModified(another: File): Int {
        val thisModified = lastModified()
        val anotherModified = another.lastModified()
        return when {
            thisModified < anotherModified -> -1
            thisModified == anotherModified -> 0
            else -> 1
        }
    }

    private fun createExecutor(): ExecutorService {
        return Executors.newSingleThreadExecutor(NamedThreadFactory(
            Thread.NORM_PRIORITY, "TMEAds-LruDiskOperator"))
    }
}
