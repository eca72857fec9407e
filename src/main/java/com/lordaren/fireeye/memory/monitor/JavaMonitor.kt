/*
 * On each check, stores the runtime's total and free heap bytes in the shared status and compares
 * them with a clone of the earlier reading. Used bytes are total minus free. They are rated as a
 * percentage of dalvikMax and as growth between samples.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.common.clone

internal class JavaMonitor(private val data: MemoryStatus) : AbstractTimerMonitor() {

    companion object {
        fun analysisType() = 3
    }

    override fun type() = MemoryType.DALVIK

    override fun interval() = MemoryManager.config.dalvikInterval

    override fun analysisType() = Companion.analysisType()

    private fun isDangerous(from: MemoryStatus, to: MemoryStatus): Boolean {
        // If dalvikMax or the sampled size is zero or less, neither check runs and the result is
        // NORMAL.
        if (to.dalvikMax > 0 && to.dalvikSize > 0) {
            // The percentage is an integer and is truncated: 150 used of a 256 max gives 58. It is
            // dangerous only above dalvikThreshold.
            val rate = (to.dalvikSize - to.dalvikFree) * 100 / to.dalvikMax
            if (rate > MemoryManager.config.dalvikThreshold) {
                return true
            }
            // The first sample has no earlier size, so growth is not measured for it.
            if (from.dalvikSize <= 0) {
                return false
            }
            // A non-positive dalvikIncrement disables the growth check.
            if (MemoryManager.config.dalvikIncrement > 0) {
                return  (to.dalvikSize - to.dalvikFree) - (from.dalvikSize - from.dalvikFree) > MemoryManager.config.dalvikIncrement
            }
        }
        return false
    }

    override fun check(cb: (MemoryLevel) -> Unit) {
        val from = data.clone()
        data.dalvikSize = Runtime.getRuntime().totalMemory()
        data.dalvikFree = Runtime.getRuntime().freeMemory()
        cb(if (isDangerous(from, data)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

}
