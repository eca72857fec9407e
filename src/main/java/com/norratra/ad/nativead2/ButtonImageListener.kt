/*
 * Handles download callbacks for an AnimVideoAdAsset's button image. On completion it posts a task
 * that marks the image ready and calls notifyIfReady. On failure it clears the flag, logs, and
 * reports ad_download_fail through the owner's event listener. The other callbacks do nothing
 * beyond a start log.
 */
package com.norratra.ad.nativead2

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.log2.CoreLog

class ButtonImageListener(val owner: AnimVideoAdAsset) : DownloadListener2 {
    override fun onCanceled() {}

    override fun onCompleted() {
        // The flag change and readiness check run inside the task given to ExecutorUtils.post, not
        // directly in the callback.
        ExecutorUtils.post {
            CoreLog.d("AnimVideoAdAssetImpl", "download button image completed")
            owner.buttonImageReady = true
            owner.notifyIfReady()
        }
    }

    override fun onConnected(connectedStartOffset: Long, isNewTask: Boolean, taskConfigChanged: Boolean) {}

    override fun onConnecting() {}

    override fun onFailed(e: DownloadException) {
        owner.buttonImageReady = false
        CoreLog.e("AnimVideoAdAssetImpl", "download resource failed", e)
        owner.eventListener?.onAdLandingPage("ad_download_fail")
    }

    override fun onPartialDownloadCompleted(partialDownloadCompletedStartOffset: Long, index: Int, partialDownloadCompletedEndOffset: Long) {}

    override fun onPaused() {}

    override fun onProgress(currentTotal: Long, jumpToOffset: Long, downloadPercent: Int) {}

    override fun onStarted() {
        CoreLog.d("AnimVideoAdAssetImpl", "download button image started")
    }
}
