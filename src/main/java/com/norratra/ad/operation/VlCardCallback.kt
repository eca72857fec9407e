/*
 * Reports how a vlCard download ends through ReportHelper. A completed download reports the value
 * given to the constructor, while a cancelled or failed one reports an empty string. Connection,
 * progress, pause and the other intermediate events do nothing.
 */
package com.norratra.ad.operation

import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download.DownloadListener
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.operationsplash2.ReportHelper

class VlCardCallback(
    val presenter: OperationSplashConfig,
    val value: String
) : DownloadListener {

    override fun onCanceled() {
        // Each report starts from a new, empty StringBuilder and uses the presenter's
        // operationConfig.
        ReportHelper.appendAndReport(presenter, StringBuilder(), "vlCardId", presenter.operationConfig, "")
    }

    override fun onCompleted() {
        // The only difference from the cancel and failure paths is the constructor value passed
        // here.
        ReportHelper.appendAndReport(presenter, StringBuilder(), "vlCardId", presenter.operationConfig, value)
    }

    override fun onConnected(totalLength: Long, acceptRanges: Boolean, resumed: Boolean) {
    }

    override fun onConnecting() {
    }

    override fun onFailed(exception: DownloadException) {
        ReportHelper.appendAndReport(presenter, StringBuilder(), "vlCardId", presenter.operationConfig, "")
    }

    override fun onPartialDownloadCompleted(completedBytes: Long, percent: Int, totalBytes: Long) {
    }

    override fun onPaused() {
    }

    override fun onProgress(currentBytes: Long, totalBytes: Long, percent: Int) {
    }

    override fun onStarted() {
    }
}
