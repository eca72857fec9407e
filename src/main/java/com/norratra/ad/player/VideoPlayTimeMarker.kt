/*
 * Collects timestamps for the stages of each video play, keyed by a play sequence string, then
 * logs them and turns them into a performance report. Callers get or create a shared record
 * through getOrCreateInfo and fill it with updatePlayInfo and markTime. printTimeInfo can log the
 * record at any point, and finishMark reports it and then drops it along with the matching
 * cache-proxy entry. Records sit in a concurrent map, and their fields are volatile or concurrent,
 * so marks can arrive from several threads. After finishMark, a new markTime for the same playSeq
 * starts a fresh, empty record.
 */
package com.norratra.ad.player

import android.content.pm.ApplicationInfo
import android.widget.Toast
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

object VideoPlayTimeMarker {

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

    @JvmField
    internal val markInfos = ConcurrentHashMap<String, VideoPlayMarkInfo>()

    /**
     * timeInfo is sorted by PlayAction's natural ordering, so iteration follows action order
     * rather than arrival order; -1 in the three numeric fields means the value was never set.
     */
    internal data class VideoPlayMarkInfo(
        val playSeq: String,
        val timeInfo: ConcurrentSkipListMap<PlayAction, Long>,
        @Volatile var playerType: Int,
        @Volatile var playScene: Int,
        @Volatile var preDownloadSize: Long
    )

    internal fun getOrCreateInfo(playSeq: String): VideoPlayMarkInfo {
        // The fast path reads without locking. The interned string gives every caller with the
        // same playSeq one shared monitor while other playSeqs proceed. The second lookup inside
        // the lock means two racing threads receive the same record, never two.
        return markInfos[playSeq] ?: synchronized(("${playSeq}_video_mark").intern()) {
            markInfos[playSeq] ?: VideoPlayMarkInfo(
                playSeq = playSeq,
                timeInfo = ConcurrentSkipListMap(),
                playerType = -1,
                playScene = -1,
                preDownloadSize = -1L
            ).apply {
                markInfos[playSeq] = this
            }
        }
    }

    /**
     * Records player type, play scene and pre-downloaded size of the play with this playSeq.
     */
    @JvmStatic
    fun updatePlayInfo(playSeq: String, playerType: Int, playScene: Int, preDownloadSize: Long) {
        // Each field is written on its own, so a concurrent reader may see some new and some old
        // values.
        val info = getOrCreateInfo(playSeq)
        info.playerType = playerType
        info.playScene = playScene
        info.preDownloadSize = preDownloadSize
    }

    @JvmStatic
    fun markTime(playSeq: String?, action: PlayAction, ts: Long) {
        if (playSeq == null) return
        try {
            val info = getOrCreateInfo(playSeq)
            // Once RENDER_FIRST is stored, the timeline is frozen: every later mark, including
            // overwriting ones, is dropped.
            if (info.timeInfo.containsKey(PlayAction.RENDER_FIRST)) return
            // Overwriting actions keep the latest timestamp; the others keep the first. For
            // example, marks at 100 then 200 store 200 in the first case and 100 in the second.
            if (action.overwrite) {
                info.timeInfo[action] = ts
            } else {
                // 防止覆盖已经记录的
                if (!info.timeInfo.containsKey(action)) {
                    info.timeInfo[action] = ts
                }
            }
        } catch (error: Throwable) {
            // Failures are logged and not rethrown, so a failed mark does not reach the playback
            // caller.
            CoreLog.errorWithThrowable(TAG, "mark error", error)
        }
    }

    @JvmStatic
    fun printTimeInfo(playSeq: String?, videoUrl: String?) {
        if (playSeq == null) return
        try {
            val info = markInfos[playSeq]
            if (info != null && info.timeInfo.isNotEmpty()) {

                val sb = StringBuilder()
                val iterator = info.timeInfo.iterator()

                // preTs of -1 flags the first entry, which is printed without a delta. Later lines
                // show the ms since the previous entry in action order, e.g. entries at 1000 then
                // 1120 print "120 ms".
                var preTs = -1L
                var costStartMark = 0L
                var costEndMark = 0L
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val date = Date(entry.value)
                    val formattedTime = timeFormat.format(date)
                    if (entry.key == PlayAction.VIEW_VISIBLE) {
                        costStartMark = entry.value
                    }
                    if (entry.key == PlayAction.RENDER_FIRST) {
                        costEndMark = entry.value
                    }
                    if (preTs == -1L) {
                        preTs = entry.value
                        sb.append("\n        >>> " + entry.key + ": " + formattedTime + "\n")
                    } else {
                        sb.append("        >>> " + entry.key + ": " + formattedTime + ", " + (entry.value - preTs) + " ms")
                        sb.append("\n")
                    }
                    preTs = entry.value
                }

                // Cost is RENDER_FIRST minus VIEW_VISIBLE, e.g. 1000 and 1350 give 350. If either
                // mark is absent, or holds 0, the cost is null and the log shows "null".
                val costTime = if (costStartMark != 0L && costEndMark != 0L) (costEndMark - costStartMark) else null
                val extInfo = "\nplayerType:${info.playerType}, playScene:${info.playScene}, preDownloadSize:${info.preDownloadSize}"
                val logInfo = "playSeq:${playSeq} , time cost: ${costTime}ms. ${extInfo}, \n url:$videoUrl, $sb"
                CoreLog.info(TAG, logInfo)

                if (AppUtils.isDebugMode()) {
                    CoreLog.info("ReflectProxyLogger", "$TAG >> $logInfo")
                }
                // 仅在可调试的应用中弹出起播耗时
                if (costTime != null && costTime > 0 &&
                    (TmeAdSdk.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // The toast needs a positive cost and a host app whose applicationInfo carries
                    // FLAG_DEBUGGABLE, which is separate from the isDebugMode check above.
                    runIfNeeded({
                        showPlayCost(costTime)
                    })
                }
            }
        } catch (error: Throwable) {
            CoreLog.errorWithThrowable(TAG, "print error", error)
        }
    }

    private fun showPlayCost(costTime: Long?) {
        Toast.makeText(TmeAdSdk.getContext(), "起播耗时:$costTime ms", Toast.LENGTH_SHORT).show()
    }

    fun finishMark(adInfo: AdInfo, loadAdParams: Params?) {
        // A null playSeq or a missing or empty record means nothing is reported and nothing is
        // removed.
        val info = adInfo.playSeq?.let { markInfos[it] }
        if (info != null && info.timeInfo.isNotEmpty()) {
            // This is the byte count the player had read at render start, taken from the
            // cache-proxy entry; it is -1 when there is no entry.
            val startPlaySize = adInfo.playSeq?.let { VideoCacheProxyWrapper.cacheEntries[it]?.renderStartPlayerReadBytes } ?: -1L
            // The lambda captures info and startPlaySize, so building the report does not depend
            // on the map entries removed below.
            PerformanceReporter.reportWithRandomFilter {
                buildPerformanceInfo(info, adInfo, startPlaySize, loadAdParams)
            }
            adInfo.playSeq?.let { playSeq ->
                try {
                    // Removing both entries ends tracking for this playSeq; a later printTimeInfo
                    // finds nothing.
                    markInfos.remove(playSeq)
                    VideoCacheProxyWrapper.cacheEntries.remove(playSeq)
                } catch (error: Throwable) {
                    CoreLog.errorWithThrowable(TAG, "remove error", error)
                }
            }
        }
    }

    /**
     * Returns null for an empty timeline or when any step throws.
     */
    private fun buildPerformanceInfo(info: VideoPlayMarkInfo,
                                     adInfo: AdInfo,
                                     startPlaySize: Long,
                                     loadAdParams: Params?): PerformanceInfo? {
        if (info.timeInfo.isEmpty()) return null
        try {
            val sb = StringBuilder()
            val iterator = info.timeInfo.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Each entry becomes "#label#timestamp" with no separator between entries, e.g.
                // two actions give "#a#100#b#250".
                sb.append("#" + entry.key.label + "#" + entry.value + "")
            }
            val strExperimentIds = ArrayList<String>()
            val arrSdkExpId = loadAdParams?.get("experiment_id") as Array<String>?
            if (arrSdkExpId != null) strExperimentIds.addAll(arrSdkExpId)
            val arrSdkNewExpId = loadAdParams?.get("new_experiment_id") as Array<String>?
            if (arrSdkNewExpId != null) strExperimentIds.addAll(arrSdkNewExpId)
            val expIds: StringBuilder? = StringBuilder("")
            // Ids from both params are joined with "#", e.g. ["1","2"] and ["3"] give "1#2#3";
            // with no ids the result is an empty string.
            for (i in 0 until strExperimentIds.size) {
                expIds!!.append(strExperimentIds[i])
                if (i != strExperimentIds.size - 1) {
                    expIds.append("#")
                }
            }

            val totalSize = adInfo.totalSize
            val calculateSize = adInfo.partPreDownloadSize
            val partPreDownloadStrategy = adInfo.partialDownloadStrategy
            // 用来记录是否使用了边下边播策略
            val marginalRenderSuccess = if (VideoCacheProxyWrapper.activeUrls.contains(info.playSeq)) 1L else 0L
            CoreLog.debug(TAG, "reportVideoStart, playSeq:${adInfo.playSeq}\nstartPlaySize: $startPlaySize, totalSize: ${totalSize}, calculateSize: $calculateSize, partPreDownloadStrategy: $partPreDownloadStrategy\nplayerType:${info.playerType}, realPlayScene:${info.playScene},preDownloadSize:${info.preDownloadSize}\npartialDownloadStrategy:${adInfo.partialDownloadStrategy}, 边下边播方案：$marginalRenderSuccess")
            // Generic report fields carry playback data here. The ticket holds the size summary
            // text, imgType holds 1 when activeUrls contains playSeq (else 0), and errorCode holds
            // the partial download strategy.
            val performanceInfo = PerformanceInfo("VideoPlay")
                    .setPosId(adInfo.posId)
                    .setErrorMsg(sb.toString())
                    .setResLink(adInfo.ui?.video)    // 广告视频url
                    .setExperimentIdss(expIds.toString())
                    .setHttpCode(info.playerType)    // 播放器类型
                    .setResult(info.playScene) // 播放场景类型
                    .setTicket("startPlaySize: $startPlaySize, totalSize: ${totalSize}, calculateSize: $calculateSize, partPreDownloadStrategy: $partPreDownloadStrategy")
                    .setDownBytes(info.preDownloadSize.toLong())    // 实际下载大小，未设置时为-1
                    .setImgType(marginalRenderSuccess)
                    .setErrorCode(adInfo.partialDownloadStrategy)
            CoreLog.info(TAG, "report, loadAdParams experimentIds:${performanceInfo.getExperimentIds()}")
            return performanceInfo
        } catch (error: Throwable) {
            CoreLog.errorWithThrowable(TAG, "get report performanceinfo error", error)
        }
        return null
    }

    private const val TAG = "VideoPlayTimeMarker"
}
