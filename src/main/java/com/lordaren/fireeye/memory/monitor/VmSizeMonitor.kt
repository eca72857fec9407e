/*
 * Reads the process virtual memory size, stores it in the shared MemoryStatus, and reports
 * DANGEROUS on excessive size or growth. The absolute size limit applies only when the process is
 * not flagged as 64-bit.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MemoryUtil

internal class VmSizeMonitor(private val data: MemoryStatus) :
    AbstractTimerMonitor() {

    override fun type(): MemoryType {
        return MemoryType.VIRTUAL_MEMORY
    }

    override fun analysisType(): Int {
        return Companion.analysisType()
    }

    override fun interval(): Long {
        return MemoryManager.config.vmInterval
    }

    override fun check(cb: (MemoryLevel) -> Unit) {
        // Keep the previous size so the growth check compares it with the fresh reading.
        val vmSize = data.vmSize
        data.vmSize = MemoryUtil.getPidStatus(MemoryUtil.KEY_VM_SIZE)
        val serious = isDangerous(vmSize, data.vmSize)
        cb(if (serious) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }


    private fun isDangerous(vm: Int, data: Int): Boolean {
        // Comparing with false lets a null is64Bit also apply the absolute limit; only a true
        // value skips it.
        if (Global.comInfo.is64Bit == false) {
            // The threshold is divided by 1024 before comparing; for example, 4294967296 becomes
            // 4194304.
            if (data > MemoryManager.config.vmThreshold / 1024) {
                return true
            }
        }
        // The growth check runs whatever the bitness, uses the increment without division, and is
        // off when the increment is not positive.
        if (MemoryManager.config.vmIncrement > 0 && data - vm > MemoryManager.config.vmIncrement) {
            return true
        }
        return false
    }

    companion object {
        fun analysisType(): Int {
            return 19
        }
    }

}
