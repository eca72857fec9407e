/*
 * Trims a cache directory in one pass that a shared flag keeps from overlapping. Files are listed
 * sorted by modification time, deleted first for age and then for total size. Only files older
 * than a day are removed for size, unless deleteToday allows a second pass over recent files. A
 * running size estimate drops only when a delete succeeds, and the final size is reported in
 * megabytes.
 */
@file:JvmName("TimeLimitLruCleaner")

package com.norratra.ad.cache5

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.util.FileUtils
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicBoolean

/** Set while a cleanup pass runs, so that concurrent calls are skipped. */
@JvmField
val isCleaning = AtomicBoolean(false)

/**
 * Deletes files older than [expireDays] days, then the oldest files that are at least a day old
 * while the directory is larger than [maxSizeMb]; with [deleteToday] newer files may go as well.
 */
fun clean(file: File?, maxSizeMb: Int, expireDays: Int, deleteToday: Boolean) {
    CoreLog.info("TimeLimitLRUClean", "start clean ")
    // getAndSet claims the flag atomically, so a second caller returns at once without clearing
    // it; every later exit path must reset it to false.
    if (isCleaning.getAndSet(true)) {
        CoreLog.info("TimeLimitLRUClean", "isCleaning ")
    } else if (file == null || !file.exists()) {
        CoreLog.error("TimeLimitLRUClean", "dir is null ")
        isCleaning.set(false)
    } else if (maxSizeMb == 0 && expireDays == 0) {
        CoreLog.info("TimeLimitLRUClean", "do not clean ")
        isCleaning.set(false)
    } else {
        var dirSize = FileUtils.getDirSize(file)
        CoreLog.info("TimeLimitLRUClean", "cleanDownloadDirByModifyTimeDesc size:" + dirSize + " ")
        // Megabytes to bytes, e.g. 100 gives 104857600.
        val maxSize = maxSizeMb * 1048576
        val filesSortedByModifyTime = FileUtils.getFilesSortedByModifyTime(file.absolutePath)
        if (filesSortedByModifyTime.isNullOrEmpty()) {
            CoreLog.error("TimeLimitLRUClean", "缓存清除: getFilesSortedByModifyTimeDesc is null")
            isCleaning.set(false)
            return
        }
        try {
            // A Long literal keeps the product in Long, e.g. 3 days gives 259200000 ms; with
            // expireDays 0 any file with a past timestamp counts as expired.
            val expireTime = 86400000L * expireDays
            for (cachedFile in filesSortedByModifyTime) {
                // Files that vanished since listing are skipped without changing the size.
                if (cachedFile.exists()) {
                    val lastModified = cachedFile.lastModified()
                    CoreLog.info("TimeLimitLRUClean", "cleanDownloadDirByModifyTimeDesc fileName:" + cachedFile.name + "  " + FileUtils.getDateString(lastModified))
                    val length = cachedFile.length()
                    // Expired files go regardless of the current size.
                    if (System.currentTimeMillis() - lastModified > expireTime) {
                        CoreLog.info("TimeLimitLRUClean", "delete expired file:" + cachedFile.name)
                        if (!FileUtils.deleteIfUnlocked(cachedFile)) {
                            CoreLog.error("TimeLimitLRUClean", "delete expired fail")
                            // continue skips the size decrement, since the file is still there.
                            continue
                        }
                    } else if (dirSize <= maxSize || System.currentTimeMillis() - lastModified < 86400000L) {
                        // Ends the whole first pass at the first unexpired file once the size fits
                        // or that file is under a day old.
                        break
                    } else {
                        CoreLog.info("TimeLimitLRUClean", "delete oversize file:" + cachedFile.name)
                        if (!FileUtils.deleteIfUnlocked(cachedFile)) {
                            CoreLog.error("TimeLimitLRUClean", "delete oversize fail ")
                            continue
                        }
                    }
                    // Uses the length read before deletion, because a deleted file reports zero.
                    dirSize -= length
                }
            }
            if (dirSize > maxSize && deleteToday) {
                CoreLog.info("TimeLimitLRUClean", "start delete today")
                // Lists the directory again, since the first pass deleted files.
                val recentFiles = FileUtils.getFilesSortedByModifyTime(file.absolutePath)
                if (recentFiles != null) {
                    for (recentFile in recentFiles) {
                        // Size is checked per file, so deletion stops once under the limit, though
                        // the loop keeps iterating.
                        if (dirSize > maxSize && System.currentTimeMillis() - recentFile.lastModified() < 86400000L) {
                            val recentLength = recentFile.length()
                            if (FileUtils.deleteIfUnlocked(recentFile)) {
                                CoreLog.info("TimeLimitLRUClean", "delete today file:" + recentFile.name)
                                dirSize -= recentLength
                            } else {
                                CoreLog.error("TimeLimitLRUClean", "delete today fail")
                            }
                        }
                    }
                }
            }
            CoreLog.info("TimeLimitLRUClean", "clear end size: " + dirSize + " ")
            val decimalFormat = DecimalFormat("0.##")
            decimalFormat.roundingMode = RoundingMode.FLOOR
            // Floors the size to two decimals in megabytes, e.g. 1000000 bytes gives 0.953… and
            // reports "0.95".
            AttaReportManager.reportAtta("cleanCache", null, ext = decimalFormat.format(dirSize.toDouble() / 1048576).toString())
        } catch (th: Throwable) {
            // Errors are only logged; the flag is still reset below.
            CoreLog.errorWithThrowable("TimeLimitLRUClean", "缓存清除: Exception:", th)
        }
        isCleaning.set(false)
    }
}
