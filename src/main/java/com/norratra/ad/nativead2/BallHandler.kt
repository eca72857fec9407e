/*
 * Polls once a second whether the asset's media container is visible enough to play, and starts or
 * stops the video to match. Each message schedules the next one, so the loop keeps running until
 * the asset is marked released. A check only acts when a container exists, auto play is enabled
 * and the ball is not visible; otherwise it just logs and reschedules. Starting playback also
 * resets the asset's timer and restarts the 1000 ms schedule on the asset's own handler.
 */
package com.norratra.ad.nativead2

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tracking.ExposeRatioUtil

/**
 * 负责反复启动和停止视频
 *
 */
class BallHandler(val asset: WorldCupCardAdAsset, looper: Looper)
    : Handler(looper) {

    override fun handleMessage(msg: Message) {
        val MSG_CHECK_MEDIA_VISIBILITY = 1001
        when (msg.what) {
            MSG_CHECK_MEDIA_VISIBILITY -> {
                // Returning here skips the reschedule at the end, so a released asset ends the
                // polling loop for good.
                if (asset.released) {
                    return
                }
                CoreLog.info("WorldCupCardAdAsset", "MSG_CHECK_MEDIA_VISIBILITY")
                val container = asset.mediaContainer
                if (container != null && asset.autoPlayEnabled && !asset.ballVisible) {
                    // The container counts as visible only if it passes the exposure check at
                    // threshold 50, using the asset's checkVisibility flag.
                    val visible = ExposeRatioUtil.isViewVisible(container, 50, true, asset.checkVisibility, false)
                    if (visible) {//已出现
                        if (asset.mediaView?.isPlaying() != true) {
                            CoreLog.info("WorldCupCardAdAsset", "expo video start")
                            if (asset.mediaView?.isPlaying() != true && asset.autoPlayEnabled) {
                                //开始播放视频
                                CoreLog.info("WorldCupCardAdAsset", "startPlay")
                                asset.startVideo()
                                asset.resetTimer()
                                asset.handler.removeMessages(MSG_CHECK_MEDIA_VISIBILITY)
                                asset.handler.sendEmptyMessageDelayed(MSG_CHECK_MEDIA_VISIBILITY, 1000)

                            }
                        }

                    } else {

                        // Once the container is out of view, playback stops, but only if it is
                        // currently playing.
                        if (asset.mediaView?.isPlaying() == true) {
                            CoreLog.info("WorldCupCardAdAsset", "not expo video stop")
                            asset.stopVideo()
                        }

                    }
                } else {
                    CoreLog.debug("WorldCupCardAdAsset", "video not loaded or media is null ballShowing:" + asset.ballVisible)
                }

                //1000毫秒后继续检测是否可见
                removeMessages(MSG_CHECK_MEDIA_VISIBILITY)
                sendEmptyMessageDelayed(MSG_CHECK_MEDIA_VISIBILITY, 1000)

            }
        }
    }

}
