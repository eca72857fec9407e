package com.norratra.ad.cache.proxy

import com.norratra.ad.download4.DownloadException
import com.norratra.ad.log2.CoreLog

/**
 * Listens to the download that [HttpProxyCache] starts for its source: passes connection, progress,
 * part completion and completion on to the cache's ProgressCallback, and hands a failure to every
 * callback of the requests the cache is serving.
 */
class DownloadListener2(private val proxyCache: HttpProxyCache) : com.norratra.ad.download4.DownloadListener2 {

    override fun onConnecting() {
        CoreLog.d(TAG, "onConnecting")
    }

    override fun onConnected(totalLength: Long, acceptRanges: Boolean, resumed: Boolean) {
        proxyCache.progressCallback.onConnected(totalLength, acceptRanges, resumed)
    }

    override fun onStarted() {
        CoreLog.d(TAG, "onStarted")
    }

    override fun onProgress(currentBytes: Long, totalBytes: Long, percent: Int) {
        proxyCache.progressCallback.onProgress(currentBytes, totalBytes)
    }

    override fun onPartialDownloadCompleted(completedBytes: Long, percent: Int, totalBytes: Long) {
        proxyCache.progressCallback.onPartialDownloadCompleted(completedBytes, percent, totalBytes)
    }

    override fun onCompleted() {
        proxyCache.progressCallback.onComplete()
    }

    override fun onPaused() {
        CoreLog.d(TAG, "onPaused")
    }

    override fun onCanceled() {
        CoreLog.d(TAG, "onCanceled")
    }

    override fun onFailed(exception: DownloadException) {
        CoreLog.e(TAG, "onFailed, ${exception.errorMessage}")
        for (callback in proxyCache.callbacks) {
            callback.onReceiveValue(exception)
        }
    }

    companion object {
        private const val TAG = "DownloadListener2"
    }
}
