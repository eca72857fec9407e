package com.norratra.ad.download.manager

import com.norratra.ad.download4.DownloadException

/**
 * Progress of a video fetched for playback by [ApkDownloader]. (com.norratra.ad.download.DownloadCallback
 * is the plain file-download listener; this one tells the player when the video is ready.)
 */
interface DownloadCallback {
    fun onStart()

    fun onStop()

    fun onPrepared()

    fun onProgress(progress: Long, duration: Long, loadingStatus: Int)

    fun onError(e: DownloadException)

    fun onSeekDone(position: Long, success: Boolean)

    fun onCancel()

    /** The video is in the cache: playback may start. */
    fun startWhenReady()
}
