/*
 * Forwards the two preload outcomes to an optional TMEVideoPreloadListener through runIfNeeded,
 * and does nothing when the listener is null.
 */
package com.norratra.ad.dispatcher

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.TMEVideoPreloadListener

internal class VideoPreloadListenerDispatcher(private val delegate: TMEVideoPreloadListener?) : TMEVideoPreloadListener {
    override fun onVideoCache() {
        // The bound reference it::onVideoCache fixes its target when this line runs.
        delegate?.let { runIfNeeded(it::onVideoCache) }
    }

    override fun onVideoCacheFailed(code: Int, errorMsg: String) {
        delegate?.let { runIfNeeded { it.onVideoCacheFailed(code, errorMsg) } }
    }
}
