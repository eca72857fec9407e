/*
 * Checks whether free heap room is below a threshold set in each position's config and reports the
 * measured value. The threshold is read in megabytes, and available memory is the maximum heap
 * minus what is currently used. A missing or non-positive threshold turns the check off.
 */
package com.norratra.ad.util

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter

object LowMemoryChecker {
    @JvmStatic
    fun isLowMemory(posId: String): Boolean {
        val posConfig = PosConfigManager.configStore.getPosConfig(posId, false)
        // threshold is configured in MB
        val oomThreshold = (posConfig?.oomThreshold ?: 0L) * 1024 * 1024
        val runtime = Runtime.getRuntime()
        val freeMemory = runtime.freeMemory()
        // Used heap is total minus free; with max 256 MB, total 200 MB and free 40 MB, 96 MB is
        // available.
        val currentAvailableMemSize = runtime.maxMemory() - (runtime.totalMemory() - freeMemory)
        CoreLog.info("MemoryUtils", "currentAvailableMemSize is $currentAvailableMemSize")
        // Returns before reporting, so no performance event is sent when the check is off.
        if (currentAvailableMemSize <= 0 || oomThreshold <= 0) {
            return false
        }
        CoreLog.info("MemoryUtils", "JvmLowMemoryState : ${currentAvailableMemSize < oomThreshold}, threshold: $oomThreshold")
        // A report is sent on every check that reaches here, whether or not memory is low.
        PerformanceReporter.runReport({ createOomOverflowInfo(currentAvailableMemSize) }, false)
        return currentAvailableMemSize < oomThreshold
    }

    @JvmStatic
    fun createOomOverflowInfo(freeMemory: Long): PerformanceInfo {
        val info = PerformanceInfo("oom_overflow")
        // The value recorded is the available heap size passed in, written as a hand-built JSON
        // string.
        info.setErrorMsg("{\"freeMemory\": $freeMemory}")
        return info
    }
}
