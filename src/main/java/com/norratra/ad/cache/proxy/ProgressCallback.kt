package com.norratra.ad.cache.proxy

/**
 * Common contract for classes that needs progress of caching.
 *
 */
interface ProgressCallback {

    /**
     * Reports the caching progress.
     *
     * @param downloadedLength bytes that have been cached by proxy.
     * @param totalLength total bytes of the source.
     */
    fun onProgress(downloadedLength: Long, totalLength: Long)
    /**
     * Reports that length bytes starting at offset have been cached, out of total bytes.
     */
    fun onPartialDownloadCompleted(offset: Long, length: Int, total: Long)
    /**
     * Called once the stream length and range support are known; completed tells whether it is
     * already fully cached.
     */
    fun onConnected(streamLength: Long, supportRange: Boolean, completed: Boolean)
    fun onComplete()
}
