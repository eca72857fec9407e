/*
 * Reads the thread count from the process status, stores it in the shared MemoryStatus, and
 * reports DANGEROUS when the count is above a configured limit or rose too much since the last
 * check.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MemoryUtil

internal class ThreadMonitor(private val data: MemoryStatus) : AbstractTimerMonitor() {

    override fun type(): MemoryType {
        return MemoryType.THREAD_COUNT
    }

    override fun analysisType(): Int {
        return Companion.analysisType()
    }

    override fun interval(): Long {
        return MemoryManager.config.threadInterval
    }

    override fun check(cb: (MemoryLevel) -> Unit) {
        // Keep the previous count before updating, so the growth can be measured.
        val threadCount = data.threadCount
        data.threadCount = MemoryUtil.getPidStatus(MemoryUtil.KEY_THREAD_COUNT)
        val serious = isDangerous(threadCount, data.threadCount)
        cb(if (serious) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

    private fun isDangerous(count: Int, data: Int): Boolean {
        // Thread limits are plain counts and are not divided by 1024, unlike the PSS limits.
        if (data > MemoryManager.config.threadThreshold) {
            return true
        }
        // With an increment of 50, a previous count of 100 and a current count of 160, the growth
        // is 60 > 50, which gives DANGEROUS; a non-positive increment disables this check.
        if (MemoryManager.config.threadIncrement > 0 && data - count > MemoryManager.config.threadIncrement) {
            return true
        }
        return false
    }

    companion object {
        fun analysisType(): Int {
            return 8
        }
    }
}
