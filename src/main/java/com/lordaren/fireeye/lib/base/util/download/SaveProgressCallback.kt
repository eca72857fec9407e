package com.lordaren.fireeye.lib.base.util.download

/**
 * Receives the running count of bytes written, compared with the expected total size.
 */
interface SaveProgressCallback {
    fun onProgress(curSize:Long,totalSize:Long)
}
