package com.norratra.ad.downloadapi

/** A download of one file (download3.Downloader), kept by its tag in the download manager. */
interface AdDownloader {
    val isRunning: Boolean

    fun start()

    fun pause()

    fun cancel()

    fun destroy()

    /** The owner that keeps the downloaders by tag (the download manager); told when one has finished. */
    interface Store : DownloadTaskListener

    /** Told when the download with [tag] has finished. */
    interface DownloadTaskListener {
        fun onDownloadTaskFinished(tag: String?)
    }
}
