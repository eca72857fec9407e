/*
 * Callbacks for download state: idle, active with progress, paused, failed, finished, and
 * installed.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface TMEDownloadListener {

    fun onIdle()

    fun onDownloadActive(progress: Int)

    fun onDownloadPaused()

    fun onDownloadFailed()

    fun onDownloadFinished()

    fun onInstalled(fileName: String, appName: String)
}
