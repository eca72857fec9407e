/*
 * Listens to the splash video player and logs most callbacks under TAG. Three callbacks act on
 * SplashViewManager, each inside runIfNeeded. Video start is reported through eventReporter, a
 * player error finishes the ad with reason 0, and completion reports a skip-visible count of 0 and
 * then finishes the ad with reason 4. The rest, including pause, resume and buffering, only log or
 * do nothing, so the manager hears nothing of them from here.
 */
package com.norratra.ad.splash2

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.http.StringLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.text.MessageBuilder
import com.norratra.ad.logging.AdLogFormatter

internal class SplashPlayerListener(private val manager: SplashViewManager) :
    MediaControllerListener {

    override fun onEnterFSButtonClicked() {

    }

    override fun onVideoStart() {
        CoreLog.i(TAG, "onVideoStart")

        runIfNeeded {
            manager.eventReporter.onVideoStart()
        }
    }

    override fun onVideoStop() {
        CoreLog.i(TAG, "onVideoStop")
    }

    override fun onVideoPause() {
        CoreLog.i(TAG, "onVideoPause")
    }

    override fun onVideoResume() {
        CoreLog.i(TAG, "onVideoResume")
    }

    override fun onVideoPlayJank() {
        CoreLog.i(TAG, "onVideoPlayJank")

    }

    override fun onVideoRenderingStart() {
        CoreLog.i(TAG, "onVideoRenderingStart")
    }

    override fun onVideoViewAttached() {
        CoreLog.i(TAG, "onVideoViewAttached")
    }

    override fun onVideoViewDetached() {
        CoreLog.i(TAG, "onVideoViewDetached")
    }

    override fun onVideoRelease() {

    }

    override fun onVideoReady() {
        CoreLog.i(TAG, "onVideoReady")
   }

    override fun onADButtonClicked() {
        CoreLog.i(TAG, "onADButtonClicked")
    }

    override fun onVideoError(what: Int, extra: Int) {
        StringLogger.logConcat(
            "onVideoError what:",
            what,
            " extra:",
            extra,
            TAG
        )

        // Reason 0 is also what SkipCountdownTimer passes when the countdown expires, so the
        // reason alone does not tell a player error from a normal timeout.
        runIfNeeded {
            manager.finishAd(0)
        }
    }

    override fun onReplayButtonClicked() {
        CoreLog.i(TAG, "onReplayButtonClicked")
    }

    override fun onVideoBufferingStart() {
        CoreLog.i(TAG, "onVideoBufferingStart")
    }

    override fun onVideoBufferingEnd() {
        CoreLog.i(TAG, "onVideoBufferingEnd")
    }
    override fun onVideoComplete(type: Int, isLastIsVideo: Boolean) {
        CoreLog.i(TAG, "onVideoComplete")
        runIfNeeded {
            manager.eventReporter.onSkipVisible(0)
            manager.finishAd(4)
        }
    }

    override fun onProgressUpdate(currentPosition: Int, duration: Int, cachedPosition: Int) {
        // cachedPosition is passed separately so that it lands after the " progress:" label.
        AdLogFormatter.appendAndLog(
            MessageBuilder.build("onProgressUpdate position:", currentPosition, " duration:", duration, " progress:"),
            cachedPosition, TAG
        )
    }

    override fun onInfoChanged(info: PlayerInfo) {

    }

    override fun updateDownloadPlayProgress(progress: Int) {

    }

    companion object {
        /**
         * The other splash listeners use the same tag, so all their log lines appear under the
         * manager's name.
         */
        private const val TAG = "SplashViewManager"
    }
}
