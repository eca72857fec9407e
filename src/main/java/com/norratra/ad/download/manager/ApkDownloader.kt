package com.norratra.ad.download.manager

import com.norratra.ad.download.DownloadConfig
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadListener
import com.norratra.ad.download4.DownloadManager

/**
 * Fetches an ad video into the SDK's video cache (DownloadManager.createVideoRequest) and tells the
 * [DownloadCallback] when it can be played.
 */
class ApkDownloader private constructor() {

    companion object {
        object Holder {
            val instance = ApkDownloader()
        }
    }

    fun download(config: DownloadConfig, url: String, callback: DownloadCallback) {
        val request = DownloadManager.createVideoRequest(url, false)
        DownloadManager.getInstance(config.context).startTask(request, url, object : DownloadListener {
            override fun onConnecting() {}

            override fun onConnected(totalLength: Long, acceptRanges: Boolean, resumed: Boolean) {}

            override fun onStarted() = callback.onStart()

            override fun onProgress(currentBytes: Long, totalBytes: Long, percent: Int) =
                callback.onProgress(currentBytes, totalBytes, percent)

            override fun onPartialDownloadCompleted(completedBytes: Long, percent: Int, totalBytes: Long) {}

            override fun onPaused() = callback.onStop()

            override fun onCanceled() = callback.onCancel()

            override fun onFailed(exception: DownloadException) = callback.onError(exception)

            override fun onCompleted() {
                callback.onPrepared()
                callback.startWhenReady()
            }
        })
    }
}
