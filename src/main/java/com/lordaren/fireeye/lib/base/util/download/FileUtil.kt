/*
 * Writes an InputStream to a file in 16 KiB chunks. After each chunk it reports the running byte
 * count against the caller's totalSize. Any error deletes the partial file and returns false, and
 * true is returned only once the whole stream is written.
 */
package com.lordaren.fireeye.lib.base.util.download

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

private const val STREAM_READ_BUFFER_SIZE = 16 * 1024

@Throws(IOException::class)
private fun InputStream.readStreamBuffered(onBufferRead: (Int, ByteArray) -> Unit) {
    val buffer = ByteArray(STREAM_READ_BUFFER_SIZE)
    var bytesRead: Int = read(buffer)

    while (bytesRead != -1) {
        onBufferRead(bytesRead, buffer)
        bytesRead = read(buffer)
    }
}


fun InputStream.saveToFile(
    file: File,
    totalSize: Long,
    progressCallback: SaveProgressCallback?
): Boolean {
    try {
        FileOutputStream(file).use { fos ->
            var curSize = 0L
            readStreamBuffered { bytesRead, buffer ->
                fos.write(buffer, 0, bytesRead)
                // For example, if totalSize is 40000, progress is reported at 16384, 32768 and
                // 40000, assuming each read fills the buffer.
                curSize += bytesRead
                progressCallback?.onProgress(curSize, totalSize)
            }
        }
        return true
    } catch (e: Throwable) {
        e.printStackTrace()
        // The partial file is removed so that a truncated download is not left behind.
        file.delete()
    }
    return false
}
