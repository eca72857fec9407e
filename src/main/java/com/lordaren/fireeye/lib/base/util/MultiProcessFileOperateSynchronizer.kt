/*
 * Serializes file work across processes by holding an exclusive OS lock on the file at path.
 * lockFileOperate creates the file and its parent directories if needed, opens a write channel,
 * blocks in lock(), and stores the lock and channel in volatile fields. unlockFileOperate releases
 * the lock and closes the channel. safeFileOperate wraps an action between the two so that unlock
 * runs even when the action throws. Errors are logged, not thrown, so the action still runs if
 * locking fails.
 */
package com.lordaren.fireeye.lib.base.util

import com.lordaren.fireeye.lib.base.FireEyeLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

private const val TAG = "MultiProcessFileOptLock"

class MultiProcessFileOperateSynchronizer(val path: String) {
    @Volatile
    var lock: FileLock? = null
    @Volatile
    var lockFileChannel: FileChannel? = null
    private fun getLockChannel(): FileChannel? {
        return try {
            FileOutputStream(path.safeCreateFile()).channel
        } catch (e: Throwable) {
            FireEyeLog.e(TAG, "[getLockChannel] err=", e)
            null
        }
    }

    @Synchronized
    private fun mkdirs(directory: File) {
        if (directory.exists()) {
            if (directory.isDirectory) {
                return
            }

            // A plain file sitting at the directory path is removed so the directory can take its
            // place.
            if (!directory.delete()) {
                throw IOException(directory.absolutePath)
            }
        }

        // mkdirs returns false if another thread or process created the directory first, so
        // isDirectory checks again before failing.
        if (!directory.mkdirs() && !directory.isDirectory) {
            throw IOException(directory.absolutePath)
        }
    }

    @Synchronized
    private fun String.safeCreateFile(): File {
        val f = File(this)
        if (!f.exists()) {
            f.parentFile?.let { mkdirs(it) }

            f.createNewFile()
        }
        return f
    }

    fun lockFileOperate() {
        try {
            val lockChannel = getLockChannel()
            // lock() blocks until no other process holds a lock on this file.
            lock = lockChannel?.lock()
            lockFileChannel = lockChannel
        } catch (tr: Throwable) {
            FireEyeLog.e(TAG, "[lockFileOperate] err=", tr)
        }
    }

    inline fun safeFileOperate(action: () -> Unit) {
        lockFileOperate()
        try {
            action()
        } finally {
            unlockFileOperate()
        }
    }
    fun unlockFileOperate() {
        try {
            lock?.release()
            lockFileChannel?.close()
        } catch (tr: Throwable) {
            FireEyeLog.e(TAG, "[unlockFileOperate] err=", tr)
        }
    }

}
