/*
 * Wraps another media listener for one face of a flip card and keeps the holder's playback state
 * and reporting in step. Every callback first forwards to super. isFront then chooses whether the
 * front or back flags, reporter and media view are touched. onVideoStart sets the started flag and
 * records a begin time, and onVideoError reads that flag to pick the play state. Completion sets
 * the end flag and reports progress, and a pause reports progress unless it came from a
 * landing-page jump. Attach resumes playback when the card is mostly visible, and detach pauses
 * both faces.
 */
package com.norratra.ad.flipgallerybanner

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.gallerybanner.GalleryBannerMediaControllerListenerWrapper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.logging.AdLogFormatter
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerViewHolder

/**
 * 翻转Gallery Banner 正/反面视频的播放回调
 */
class FlipGalleryBannerVideoListener(
    val position: Int,
    val holder: FlipGalleryBannerViewHolder,
    val isFront: Boolean,
    listener: MediaControllerListener?
) : GalleryBannerMediaControllerListenerWrapper(position, listener) {

    /**
     * Setting false arms the seek in onVideoStart, so the next start of the front video at
     * position 0 skips ahead.
     */
    override fun onVideoComplete(duration: Int, isReplay: Boolean) {
        super.onVideoComplete(duration, isReplay)
        // 标记视频已播放完成
        holder.playBackOnFlip = false

        CoreLog.i(
            "FlipGalleryBannerViewHolder",
            "${if (isFront) "front" else "back"} video onVideoComplete: position=${holder.boundPosition}, duration=$duration"
        )

        // 通知 MediaManager 视频播放完成
        holder.getGlobalSetting().mediaManager.notifyVideoPlayComplete(position)

        // The end flag is set before reportVideoProgress so the progress report carries it.
        if (isFront) {
            holder.frontVideoReporter?.endFlag = "1"
        } else {
            holder.backVideoReporter?.endFlag = "1"
        }
        holder.reportVideoProgress()
    }

    override fun onVideoError(what: Int, extra: Int) {
        super.onVideoError(what, extra)
        CoreLog.e(
            "FlipGalleryBannerViewHolder",
            "${if (isFront) "front" else "back"} video onVideoError: position=${holder.boundPosition}, what=$what, extra=$extra"
        )

        if (isFront) {
            // The *VideoStarted flags are set in onVideoStart, so "3" means the error came after
            // playback had started and "2" means it came before.
            holder.frontVideoReporter?.playState = when (holder.frontVideoStarted) {
                true -> "3"
                else -> "2"
            }
        } else {
            holder.backVideoReporter?.playState = when (holder.backVideoStarted) {
                true -> "3"
                else -> "2"
            }
        }
    }

    override fun onVideoPause() {
        super.onVideoPause()
        AdLogFormatter.appendAndLog(
            StringBuilder().append(if (isFront) "front" else "back").append(" video onVideoPause: position="),
            holder.boundPosition,
            "FlipGalleryBannerViewHolder"
        )

        // 检查是否因跳转到落地页而需要重置暂停状态
        if (holder.jumpedToLandingPage) {
            holder.jumpedToLandingPage = false
            // 对于跳转到落地页的情况，不上报视频进度，重置 reportState 为 "0"
            holder.reportState = "0"
        } else {
            holder.reportVideoProgress()
        }
    }

    override fun onVideoStart() {
        super.onVideoStart()
        AdDebugLogger.appendAndLog(
            StringBuilder().append(if (isFront) "front" else "back").append(" video onVideoStart: position="),
            holder.boundPosition,
            "FlipGalleryBannerViewHolder"
        )

        // 通知 MediaManager 视频开始播放
        holder.getGlobalSetting().mediaManager.notifyVideoPlayStart(position)

        if (isFront) {
            holder.frontVideoStarted = true
            // The begin time is the player's current position as text, or "0" when the media view
            // or its video view is absent.
            holder.frontVideoReporter?.beginTime = holder.mediaView?.videoView?.currentPosition?.toString() ?: "0"
        } else {
            holder.backVideoStarted = true
            holder.backVideoReporter?.beginTime = holder.backMediaView?.videoView?.currentPosition?.toString() ?: "0"
        }

        // 仅正面第一个 item 复播时跳过指定时间
        if (isFront && position == 0 && holder.playBackOnFlip == false) {
            holder.mediaView?.seekTo(holder.widgetConfig.timeSkippedWhenFirstVideoReplay)
            CoreLog.d(
                "FlipGalleryBannerViewHolder",
                "position=$position, skip:${holder.widgetConfig.timeSkippedWhenFirstVideoReplay}"
            )
            holder.playBackOnFlip = null
        }
    }

    override fun onVideoViewAttached() {
        super.onVideoViewAttached()
        // 视频View 附加时，item 可见则按翻转状态播放
        if (holder.isMostlyVisible) {
            AdDebugLogger.appendAndLog(
                StringBuilder().append(if (isFront) "front" else "back")
                    .append(" video onVideoViewAttached: item visible, play by flip state, position="),
                holder.boundPosition,
                "FlipGalleryBannerViewHolder"
            )
            // The card to play is the holder's bound position, not this listener's position.
            holder.playVideoByFlipState(true, needResetStart = false, cardIndexToPlay = holder.boundPosition)
        }
    }

    override fun onVideoViewDetached() {
        super.onVideoViewDetached()
        AdDebugLogger.appendAndLog(
            StringBuilder().append(if (isFront) "front" else "back")
                .append(" video onVideoViewDetached: pause all videos, position="),
            holder.boundPosition,
            "FlipGalleryBannerViewHolder"
        )
        // Both faces are paused, whichever one was detached.
        holder.mediaView?.pausePlay()
        holder.backMediaView?.pausePlay()
    }
}
