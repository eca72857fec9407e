/*
 * Wraps a VideoView.PlaybackListener that may be null and passes each playback callback to it
 * through runIfNeeded, with the arguments unchanged. The end, prepare, start, play and error
 * events are first logged under the CoreLogger tag, with playerIndex in each line. Logging comes
 * before the null check, so those five events are logged even without a listener.
 */
package com.norratra.ad.core.player

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.log2.CoreLog

/**
 * VideoView.PlaybackListener 事件分发
 */
class PlayerEventForwarder(@JvmField val listener: VideoView.PlaybackListener?, @JvmField val playerIndex: Int) :
    VideoView.PlaybackListener {

    /**
     * Only the end marker is logged, not isMute, which goes to the listener as received.
     */
    override fun onVideoEnd(isMute: Boolean) {
        CoreLog.i("CoreLogger", "[Player]End-$playerIndex-")
        // Inside apply, the unqualified call resolves to the listener, the innermost receiver, not
        // to this forwarder, so it does not recurse; every method below relies on this.
        listener?.apply {
            runIfNeeded {
                onVideoEnd(isMute)
            }
        }
    }

    override fun onVideoPrepare() {
        CoreLog.i("CoreLogger", "[Player]Prepare-$playerIndex-")
        listener?.apply {
            runIfNeeded {
                onVideoPrepare()
            }
        }
    }

    override fun onInfoChanged(info: PlayerInfo) {
        listener?.apply {
            runIfNeeded {
                onInfoChanged(info)
            }
        }
    }

    override fun onVideoBufferingEnd() {
        listener?.apply {
            runIfNeeded {
                onVideoBufferingEnd()
            }
        }
    }

    override fun onVideoBufferingStart() {
        listener?.apply {
            runIfNeeded {
                onVideoBufferingStart()
            }
        }
    }

    /**
     * Both codes are logged and forwarded in this order; for example, what 1, extra -5 logs
     * "what:1, extra:-5".
     */
    override fun onVideoError(what: Int, extra: Int) {
        CoreLog.i("CoreLogger", "[Player]Fail-$playerIndex-what:$what, extra:$extra")
        listener?.apply {
            runIfNeeded {
                onVideoError(what, extra)
            }
        }
    }

    override fun onVideoPause() {
        listener?.apply {
            runIfNeeded {
                onVideoPause()
            }
        }
    }

    override fun onVideoReady() {
        listener?.apply {
            runIfNeeded {
                onVideoReady()
            }
        }
    }

    override fun onVideoRelease() {
        listener?.apply {
            runIfNeeded {
                onVideoRelease()
            }
        }
    }

    override fun onVideoResume() {
        listener?.apply {
            runIfNeeded {
                onVideoResume()
            }
        }
    }

    /**
     * onVideoStart and onVideoStarted are separate callbacks, and each is forwarded on its own;
     * only this one is logged.
     */
    override fun onVideoStart() {
        CoreLog.i("CoreLogger", "[Player]Start-$playerIndex-")
        listener?.apply {
            runIfNeeded {
                onVideoStart()
            }
        }
    }

    override fun onVideoStarted() {
        listener?.apply {
            runIfNeeded {
                onVideoStarted()
            }
        }
    }

    override fun onVideoStop() {
        listener?.apply {
            runIfNeeded {
                onVideoStop()
            }
        }
    }

    override fun onVideoPlay() {
        CoreLog.i("CoreLogger", "[Player]Play-$playerIndex-")
        listener?.apply {
            runIfNeeded {
                onVideoPlay()
            }
        }
    }
}
