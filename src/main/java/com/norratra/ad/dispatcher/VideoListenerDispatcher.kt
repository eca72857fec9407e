/*
 * Public pass-through for TMEVideoListener that hands each playback event to an optional delegate
 * via runIfNeeded, and skips the event entirely when the delegate is null. Unlike the download and
 * preload dispatchers, this class is not internal, so code outside the module can create one.
 */
package com.norratra.ad.dispatcher

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.TMEVideoListener

class VideoListenerDispatcher(private val delegate: TMEVideoListener?) : TMEVideoListener {
    override fun onMediaVolumeChanged(isVoiceOn: Boolean) {
        delegate?.let {
            runIfNeeded { it.onMediaVolumeChanged(isVoiceOn) }
        }
    }

    /**
     * current and duration are passed on exactly as given, with no checks, so a duration of 0 or a
     * current past duration reaches the delegate unchanged.
     */
    override fun onProgressUpdate(current: Long, duration: Long) {
        delegate?.let {
            runIfNeeded { it.onProgressUpdate(current, duration) }
        }
    }

    override fun onVideoAdComplete() {
        delegate?.let {
            runIfNeeded { it.onVideoAdComplete() }
        }
    }

    override fun onVideoAdPaused() {
        delegate?.let {
            runIfNeeded { it.onVideoAdPaused() }
        }
    }

    override fun onVideoAdStartPlay() {
        delegate?.let {
            runIfNeeded { it.onVideoAdStartPlay() }
        }
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
        delegate?.let {
            runIfNeeded { it.onVideoError(errorCode, errorMsg) }
        }
    }

    override fun onVideoLoad() {
        delegate?.let {
            runIfNeeded { it.onVideoLoad() }
        }
    }

    override fun onVideoPlayJank() {
        delegate?.let {
            runIfNeeded { it.onVideoPlayJank() }
        }
    }

    override fun onVideoResume() {
        delegate?.let {
            runIfNeeded { it.onVideoResume() }
        }
    }

    override fun onVideoSize(width: Int, height: Int, left: Int, top: Int) {
        delegate?.let {
            runIfNeeded { it.onVideoSize(width, height, left, top) }
        }
    }
}
