/*
 * Samples performance records and hands the ones that pass to AttaReportManager. Work moves to the
 * IO thread, and reports are held back until the SDK has been running for two seconds. Each entry
 * point takes a lambda that builds the PerformanceInfo, so nothing is built for a dropped sample.
 * reportAsync with a key checks a cached per-key sampling decision on the IO thread, while a
 * missing key or reportWithRandomFilter draws a fresh sample on each call. Every path that passes
 * ends in runReport, then reportOrDefer, then sendPerformanceInfo.
 */
package com.norratra.ad.performance.report

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReportManager
import java.util.Collections
import java.util.LinkedHashMap

class PerformanceReporter private constructor() {

    companion object {
        private const val TAG = "PerformanceStat"

        // Sampling decision per key, limited to the 10 most recent keys
        private val randomFilterReportMap = Collections.synchronizedMap(object : LinkedHashMap<String, Boolean>() {
            // A plain LinkedHashMap keeps insertion order, so the key decided earliest is evicted
            // once an 11th arrives, and an evicted key gets a fresh draw if it comes back.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Boolean>?): Boolean {
                return size > 10
            }
        })

        @JvmStatic
        fun reportAsync(randomFilterKey: String?, performanceInfoBlock: () -> PerformanceInfo?) {
            // A null or empty key skips the per-key cache and samples this call alone; the hop to
            // the IO thread then happens inside runReport.
            if (randomFilterKey.isNullOrEmpty()) {
                reportWithRandomFilter(performanceInfoBlock)
                return
            }

            // With a key, both the cached decision and the report run on the IO thread, which is
            // why reportIfNotFiltered calls runReport with sync set to true.
            postToIo {
                reportIfNotFiltered(randomFilterKey, performanceInfoBlock)
            }
        }

        private fun reportIfNotFiltered(
            randomFilterKey: String,
            performanceInfoBlock: () -> PerformanceInfo?
        ) {
            if (!isRandomFiltered(randomFilterKey)) {
                return
            }
            runReport(performanceInfoBlock, true)
        }

        @JvmStatic
        /** Same as [reportAsync]: reports once per [playSeq] (randomly sampled). */
        fun record(playSeq: String, block: () -> PerformanceInfo?) = reportAsync(playSeq, block)

        fun reportWithRandomFilter(performanceInfoBlock: () -> PerformanceInfo?) {
            // Passes with probability randomPercent/100: 1% normally, every call in debug mode,
            // and always when the app is debuggable; e.g. Math.random() = 0.004 passes at 1%,
            // while 0.3 is dropped.
            val randomPercent = if (AppUtils.isDebugMode()) 100 else 1
            if (!AppUtils.isDebuggable() && Math.random() > randomPercent / 100f) {
                if (AppUtils.isDebugMode()) {
                    CoreLog.d(
                        TAG,
                        "report random filter, percent:${randomPercent}, ignore"
                    )
                }
                return
            }
            runReport(performanceInfoBlock, false)
        }

        // Returns true when the report for this key passes sampling; the first decision is kept
        private fun isRandomFiltered(randomFilterKey: String): Boolean {
            val randomPercent = if (AppUtils.isDebugMode()) 100 else 1
            // A draw is made on every call but stored only when the key is new, so later calls for
            // a known key reuse its first outcome.
            val filtered = AppUtils.isDebuggable() || Math.random() <= randomPercent / 100f
            return randomFilterReportMap.getOrPut(randomFilterKey) { filtered }
        }

        /** Reports the info built by [performanceInfoBlock] on the IO thread. */
        @JvmStatic
        fun report(performanceInfoBlock: () -> PerformanceInfo?) = runReport(performanceInfoBlock, false)

        @JvmStatic
        fun runReport(
            performanceInfoBlock: () -> PerformanceInfo?,
            sync: Boolean
        ) {
            val reportBlock: () -> Unit = {
                reportOrDefer(performanceInfoBlock)
            }

            // sync=true runs the block on the caller's thread; reportIfNotFiltered passes it
            // because it already runs on the IO thread.
            if (sync) {
                reportBlock.invoke()
                return
            }

            postToIo {
                reportBlock.invoke()
            }
        }

        private fun reportOrDefer(performanceInfoBlock: () -> PerformanceInfo?) {
            // The info is built now, even when sending is deferred, and a null result ends the
            // report without sending.
            val info = performanceInfoBlock.invoke() ?: return

            // Send right away only when more than 2s have passed since initStartTime; otherwise delay by 2s
            if (AdSdkCore.initStartTime != -1L
                && System.currentTimeMillis() - AdSdkCore.initStartTime > 2000
            ) {
                // An initStartTime of -1 counts as not started and defers; e.g. a start at 10,000
                // ms and now at 11,500 ms gives 1,500 ms, so the send waits 2 s.
                sendPerformanceInfo(info)
                return
            }

            val cpuBasedPoolSize = ExecutorUtils.CPU_BASED_POOL_SIZE
            // A deferred send waits 2 s on ExecutorUtils' delay and is then moved to the IO
            // thread; the elapsed time is not checked again.
            ExecutorUtils.postDelayed({
                postToIo {
                    sendPerformanceInfo(info)
                }
            }, 2000L)
        }

        private fun sendPerformanceInfo(performanceInfo: PerformanceInfo) {
            // Any exception from AttaReportManager is swallowed and is logged only in debug mode.
            runCatching {
                AttaReportManager.report(performanceInfo)
            }.onFailure {
                if (AppUtils.isDebugMode()) {
                    CoreLog.e(
                        TAG,
                        "report(${performanceInfo.getActionInfo()}) error, request:https://ad-report.example/mareportsimp/ReportSimpleBatch",
                        it
                    )
                }
            }
        }
    }
}
