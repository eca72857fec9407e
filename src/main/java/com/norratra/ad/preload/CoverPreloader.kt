/*
 * Downloads an ad's cover image ahead of use and reports the outcome as an "image_preload" event
 * through AttaReportManager. preloadCover does nothing for a null adInfo and only logs for a null
 * or empty URL. When the position's strategy disables preload, it reports success with zero length
 * at once. Otherwise it records the URL under the request id in coverUrlsByPosition, and the
 * download's completion or failure triggers reportPreload.
 */
package com.norratra.ad.preload

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download.DownloadListener
import com.norratra.ad.download4.DownloadManager
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

object CoverPreloader {
    @JvmField
    val coverUrlsByPosition = ConcurrentHashMap<Int, HashSet<String>>()

    fun preloadCover(requestId: Int, adInfo: AdInfo?, coverUrl: String?) {
        if (adInfo == null) return
        if (coverUrl != null && coverUrl.length != 0) {

            if (!PosConfigManager.videoCoverStrategy.isPreloadEnabled(adInfo.posId)) {
                CoreLog.info("MADRewardVideoAdAdapter", "image cover preload strategy false")
                reportPreload(adInfo, 0L, /* 未预加载上报为预加载完成 */1L, /* isSuccess */ true)
                return
            }
            coverUrlsByPosition.getOrPut(requestId) { HashSet() }.add(coverUrl)

            val downloadInfo = DownloadManager.createRequest(coverUrl)
            CoreLog.info("MADRewardVideoAdAdapter", "start preload image cover")
                DownloadManager.getInstance(TmeAdSdk.getContext())
                    .download(downloadInfo, downloadInfo.fileName,
                        object : DownloadListener {
                            // Cancellation and partial progress report nothing, so only completion
                            // or failure produces an event.
                            override fun onCanceled() {
                            }

                            override fun onCompleted() {
                                // On completion the downloaded file's size is reported with
                                // costTime 0; on failure both values are 0 with isSuccess false.
                                val length: Long = DownloadManager.getFileSize(downloadInfo.fileName)
                                reportPreload(adInfo, length, 0L, true)
                            }

                            override fun onFailed(downloadException: DownloadException) {
                                reportPreload(adInfo, 0L, 0L, false)
                            }

                            override fun onPartialDownloadCompleted(completedSize: Long, progress: Int, totalSize: Long) {
                            }
                        })
        } else {
            CoreLog.info("MADRewardVideoAdAdapter", "image cover is null, dismiss cover preload" )
        }
    }

    fun reportPreload(
        adInfo: AdInfo?,
        dataLength: Long,
        costTime: Long,
        isSuccess: Boolean
    ) {
        AttaReportManager.reportWithDefaults(
            "image_preload",
            adInfo,
            dataLength = dataLength,
            costTime = costTime,
            isSuccess = isSuccess
        )
    }
}
