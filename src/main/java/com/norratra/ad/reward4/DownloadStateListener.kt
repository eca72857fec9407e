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

    override fun onFailed(printexception: DownloadException?) {
        // Only HTTP code 1002 resets the data source. Every other failure is ignored.
        if (printexception?.httpCode == 1002) {
            logic.resetDataSource()
        }
    }

    override fun onProgress(downloadInfo: Long, length: Long, interval: Int) {
    }

    override fun onCanceled() {
    }

    override fun onPartialDownloadCompleted(partialDownloadLength: Long, length: Int, interval: Long) {
        CoreLog.i(logic.logTag, "onPartialDownloadCompleted")
        // The check compares with false, so a null video view does not resume. Playback resumes
        // once a partial download is available.
        if (logic.videoView?.playing == false) {
            logic.resumeRewardAd(true)
        }
    }

    override fun onCompleted() {
        // This flag is set only on full completion, not on partial completion.
        logic.videoDownloadCompleted = true
    }

    override fun onConnecting() {
    }

    override fun onConnected(length: Long, flag: Boolean, secondFlag: Boolean) {
    }
}
