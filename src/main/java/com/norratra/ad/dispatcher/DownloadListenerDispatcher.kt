/*
 * Forwards each download event to an optional TMEDownloadListener, routing every call through
 * runIfNeeded, and a null delegate turns every event into a no-op.
 */
package com.norratra.ad.dispatcher

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.TMEDownloadListener

internal class DownloadListenerDispatcher(private val delegate: TMEDownloadListener?) : TMEDownloadListener {
    override fun onDownloadActive(percent: Int) {
        delegate?.let {
            // The lambda captures percent, so the delegate sees the value passed to this call even
            // if runIfNeeded runs it later.
            runIfNeeded { it.onDownloadActive(percent) }
        }
    }

    override fun onDownloadFailed() {
        delegate?.let {
            runIfNeeded { it.onDownloadFailed() }
        }
    }

    override fun onDownloadFinished() {
        delegate?.let {
            runIfNeeded { it.onDownloadFinished() }
        }
    }

    override fun onDownloadPaused() {
        delegate?.let {
            runIfNeeded { it.onDownloadPaused() }
        }
    }

    override fun onIdle() {
        delegate?.let {
            runIfNeeded { it.onIdle() }
        }
    }

    override fun onInstalled(fileName: String, appName: String) {
        delegate?.let {
            runIfNeeded { it.onInstalled(fileName, appName) }
        }
    }
}
