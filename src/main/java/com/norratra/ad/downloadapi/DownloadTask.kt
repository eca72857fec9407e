package com.norratra.ad.downloadapi

/** One running part of a download (download3.DownloadSnapshot and its subclasses). */
interface DownloadTask : Runnable {
    val isDownloading: Boolean

    val isCompleted: Boolean

    fun cancel()

    fun pause()

    /** The downloader a part reports to. */
    interface DownloadTaskListener
}
