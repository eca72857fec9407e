/*
 * Handles video state bundles for one playSeq. A non-zero position is recorded in VideoCache, and
 * a mute flag, when present, is rebroadcast through ReceiverManager as an Intent extra named
 * ad_video.
 */
package com.norratra.ad.videocallback

import android.content.Intent
import android.os.Bundle
import android.webkit.ValueCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.receiver.ReceiverManager
import com.norratra.ad.store.VideoCache

/**
 * 接收视频回调，记录播放进度并转发静音状态
 */
class AmsVideoCallback(val playSeq: String) : ValueCallback<Bundle?> {
    @Suppress("ALL")
    override fun onReceiveValue(bundle: Bundle?) {
        try {
            if (bundle == null) {
                CoreLog.error("AmsVideoReceiver", "onReceiveValue, bundle is null")
                return
            }
            CoreLog.info("AmsVideoReceiver", "onReceiveValue:$bundle")
            val videoPlayPosition = bundle.getLong("key_video_position", 0)
            // A position of 0, which is also the default for a missing key, is treated as nothing
            // to record.
            if (videoPlayPosition != 0L) {
                playSeq?.let { VideoCache.playSeqSet.add(it) }
                VideoCache.savePlayPosition(playSeq, videoPlayPosition)
            }
            if (bundle.get("key_landing_page_video_muted") != null) {
                // A value that is not a Boolean throws here, and the catch below only logs it.
                val videoMuted = bundle.get("key_landing_page_video_muted") as Boolean
                val playerState = Bundle().apply {
                    putBoolean("key_landing_page_video_muted", videoMuted)
                }
                ReceiverManager.getInstance().send(Intent().putExtra("ad_video", playerState))
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("AmsVideoReceiver", "onReceiveValue error :", e)
        }
    }
}
