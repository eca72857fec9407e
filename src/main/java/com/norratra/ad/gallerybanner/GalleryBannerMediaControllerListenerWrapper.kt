/*
 * Wraps an optional MediaControllerListener, logging each player callback with the wrapper's id
 * and then forwarding it unchanged to the wrapped listener, if there is one. With no listener, the
 * callbacks only log. The class is open, so a subclass can override single callbacks and call
 * super to keep the logging and forwarding.
 */
package com.norratra.ad.gallerybanner

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.AdDebugLogger

open class GalleryBannerMediaControllerListenerWrapper(
    private val wrapperId: Int,
    private val listener: MediaControllerListener? = null
) : MediaControllerListener {
    private val tag = "GalleryBannerMediaControllerListenerWrapper"

    override fun onADButtonClicked() {
        // A fresh StringBuilder is passed on each call, so no log text is shared between callbacks
        // or threads.
        LogHelper.log(StringBuilder(), wrapperId, "  onADButtonClicked", tag)
        listener?.onADButtonClicked()
    }

    override fun onEnterFSButtonClicked() {
        LogHelper.log(StringBuilder(), wrapperId, "  onEnterFSButtonClicked", tag)
        listener?.onEnterFSButtonClicked()
    }

    /**
     * playerInfo is forwarded as given, including null.
     */
    override fun onInfoChanged(playerInfo: PlayerInfo?) {
        LogHelper.log(StringBuilder(), wrapperId, "  onInfoChanged", tag)
        listener?.onInfoChanged(playerInfo)
    }

    /**
     * Progress is forwarded without logging; the elvis to Unit keeps the expression body's type
     * Unit when no listener is set.
     */
    override fun onProgressUpdate(progress: Int, buffer: Int, duration: Int) = listener?.onProgressUpdate(progress, buffer, duration) ?: Unit

    override fun onReplayButtonClicked() {
        LogHelper.log(StringBuilder(), wrapperId, "  onReplayButtonClicked", tag)
        listener?.onReplayButtonClicked()
    }

    override fun onVideoBufferingEnd() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoBufferingEnd", tag)
        listener?.onVideoBufferingEnd()
    }

    override fun onVideoBufferingStart() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoBufferingStart", tag)
        listener?.onVideoBufferingStart()
    }

    override fun onVideoComplete(duration: Int, needToast: Boolean) {
        // Completion logs through CoreLog directly so that the duration appears in the message;
        // needToast is forwarded but not logged.
        CoreLog.info(tag, "$wrapperId  onVideoComplete, duration:$duration")
        listener?.onVideoComplete(duration, needToast)
    }

    override fun onVideoError(what: Int, extra: Int) {
        // The message is built from the id, what and the extra label, and extra itself is handed
        // separately to appendAndLog along with the tag.
        AdDebugLogger.appendAndLog(
            StringBuilder().append(wrapperId).append("  onVideoError, what:").append(what).append(", extra:"),
            extra,
            tag
        )
        listener?.onVideoError(what, extra)
    }

    override fun onVideoPause() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoPause", tag)
        listener?.onVideoPause()
    }

    override fun onVideoPlayJank() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoPlayJank", tag)
        listener?.onVideoPlayJank()
    }

    override fun onVideoReady() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoReady", tag)
        listener?.onVideoReady()
    }

    override fun onVideoRelease() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoRelease", tag)
        listener?.onVideoRelease()
    }

    override fun onVideoRenderingStart() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoRenderingStart", tag)
        listener?.onVideoRenderingStart()
    }

    override fun onVideoResume() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoResume", tag)
        listener?.onVideoResume()
    }

    override fun onVideoStart() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoStart", tag)
        listener?.onVideoStart()
    }

    override fun onVideoStop() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoStop", tag)
        listener?.onVideoStop()
    }

    override fun onVideoViewAttached() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoViewAttached", tag)
        listener?.onVideoViewAttached()
    }

    override fun onVideoViewDetached() {
        LogHelper.log(StringBuilder(), wrapperId, "  onVideoViewDetached", tag)
        listener?.onVideoViewDetached()
    }

    /**
     * Download progress is neither logged nor passed to the wrapped listener.
     */
    override fun updateDownloadPlayProgress(progress: Int) {}
}
