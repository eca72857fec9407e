/*
 * Runs shell commands through Runtime.exec, either without reading any output or with standard
 * output captured into a file. Both paths destroy the process when they finish and log IO errors
 * instead of propagating them. Only execToFile reports success, as a boolean.
 */
package com.lordaren.fireeye.memory.util

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShellTool {

    companion object {

        private const val TAG = "ShellTool"

        fun exec(command: String) {
            try {
                MLog.i(TAG, "exec command: $command")
                // The process is destroyed once it has finished.
                // Output and exit status are never read.
                val proc = Runtime.getRuntime().exec(command) ?: return
                proc.waitFor()
                proc.destroy()
            } catch (e: IOException) {
                MLog.e(TAG, "exec error", e)
            } catch (e: InterruptedException) {
                // Restores the interrupt flag so that callers further up the stack can still see
                // the interruption.
                Thread.currentThread().interrupt()
                MLog.e(TAG, "exec interrupted", e)
            }
        }

        /**
         * Returns false when path has no parent, when the directory cannot be created, or when an
         * IOException occurs. True means standard output was copied to its end, whatever the
         * command's exit status.
         */
        fun execToFile(command: String, path: String): Boolean {
            var pro: Process? = null
            var bis: BufferedInputStream? = null
            var bos: BufferedOutputStream? = null
            try {
                val file = File(path).parentFile ?: return false
                if (file.exists() == false) {
                    file.mkdirs()
                }
                if (file.exists() == false) {
                    MLog.e(TAG, "execToFile fail, cannot create directory ${file.absolutePath}")
                    return false
                }

                MLog.i(TAG, "execToFile command: $command")
                pro = Runtime.getRuntime().exec(command)
                bis = BufferedInputStream(pro.inputStream)
                bos = BufferedOutputStream(FileOutputStream(path))
                // Copies in 1024-byte chunks until read returns -1, which happens once the process
                // closes its output. Standard error is never read.
                val buffer = ByteArray(1024)
                var len = bis.read(buffer, 0, buffer.size)
                while (len != -1) {
                    bos.write(buffer, 0, len)
                    len = bis.read(buffer, 0, buffer.size)
                }
                return true
            } catch (e: IOException) {
                MLog.e(TAG, "execToFile error", e)
                return false
            } finally {
                // The streams are closed before the process is destroyed, so on success the
                // buffered output is written to the file first.
                try {
                    bis?.close()
                    bos?.close()
                } catch (e: IOException) {
                    MLog.e(TAG, "execToFile finally error", e)
                }
                pro?.destroy()
            }
        }
    }
}
