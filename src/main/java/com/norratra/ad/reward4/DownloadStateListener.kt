/*
 * Forwards download events for the reward video to the owning SingleModeRewardAd. A failure with
 * code 1002 resets its data source. A partial completion resumes the ad when the video view is not
 * playing, and full completion sets videoDownloadCompleted. Every other event is ignored.
 */
package com.norratra.ad.reward4

import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.log2.CoreLog

/**
 * 视频下载状态回调
 * */
class DownloadStateListener(private val logic: SingleModeRewardAd) : DownloadListener2 {

    override fun onStarted() {
    }

    override fun onPaused() {
    }

    override fun onFailed(exception: DownloadException?) {
        if (exception?.httpCode == 1002) {
            logic.resetDataSource()
        }
    }

    override fun onProgress(currentBytes: Long, totalBytes: Long, percent: Int) {
    }

    override fun onCanceled() {
    }

    override fun onPartialDownloadCompleted(completedBytes: Long, percent: Int, totalBytes: Long) {
        CoreLog.i(logic.logTag, "onPartialDownloadCompleted")
        // A null videoView gives null, which is not false, so nothing resumes when there is no
        // view.
        if (logic.videoView?.playing == false) {
            logic.resumeRewardAd(true)
        }
    }

    override fun onCompleted() {
        logic.videoDownloadCompleted = true
    }

    override fun onConnecting() {
    }

    override fun onConnected(totalLength: Long, acceptRanges: Boolean, resumed: Boolean) {
    }
}
