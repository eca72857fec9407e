/*
 * On each check, stores the value from MemoryUtil.getFileSize in the shared status field fdSize. A
 * clone of the earlier status lets isDangerous compare the old and new readings. The level goes to
 * the callback before check returns.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.common.clone
import com.lordaren.fireeye.memory.util.MemoryUtil

internal class FdMonitor(private val data: MemoryStatus) : AbstractTimerMonitor() {

    companion object {
        fun analysisType() = 4
    }

    override fun type() = MemoryType.FD

    override fun interval() = MemoryManager.config.fdInterval

    override fun analysisType() = Companion.analysisType()

    /**
     * The result is dangerous when the new count exceeds fdThreshold, or when it grew by more than
     * fdIncrement since the last sample. For example, going from 200 to 260 with an increment of
     * 50 is dangerous.
     */
    private fun isDangerous(from: MemoryStatus, to: MemoryStatus): Boolean {
        if (data.fdSize > MemoryManager.config.fdThreshold) {
            return true
        }
        // A non-positive increment disables the growth check; the first sample has no earlier
        // reading in the empty status, so growth is not measured for it.
        if (MemoryManager.config.fdIncrement > 0 && from.fdSize > 0) {
            return to.fdSize - from.fdSize > MemoryManager.config.fdIncrement
        }
        return false
    }

    override fun check(cb: (MemoryLevel) -> Unit) {
        // The clone must be taken before the write, because data and to are the same object.
        val from = data.clone()
        data.fdSize = MemoryUtil.getFileSize()
        cb(if (isDangerous(from, data)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

}
