/*
 * Download callback for transparent video that only logs failure, cancellation and completion
 * under the "BaseTransparentVideoView" tag.
 */
package com.norratra.ad.transparentvideo

import com.norratra.ad.download4.DownloadCallbackAdapter
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.log2.CoreLog

/**
 * 透明视频监听器
 */
public class TransparentVideoListener : DownloadCallbackAdapter() {
    /**
     * Partial-progress reports are ignored, so progress never reaches the log.
     */
    override fun onPartialDownloadCompleted(
        completedSize: Long,
        completedPercentage: Int,
        totalSize: Long
    ) {

    }
    override fun onFailed(downloadException: DownloadException) {
        CoreLog.i("BaseTransparentVideoView", "onFailed")
    }
    override fun onCanceled() {
        CoreLog.i("BaseTransparentVideoView", "onCanceled")
    }

    override fun onCompleted() {
        CoreLog.i("BaseTransparentVideoView", "onCompleted")
    }

}
