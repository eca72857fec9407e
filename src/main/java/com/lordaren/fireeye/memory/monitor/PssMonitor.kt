/*
 * Samples the process PSS, stores it in the shared MemoryStatus, and reports DANGEROUS when the
 * new value exceeds an absolute limit or grew too much since the previous sample. The interval and
 * both limits come from MemoryManager.config.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Debug
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType

internal class PssMonitor(private val data: MemoryStatus) :
    AbstractTimerMonitor() {

    override fun type(): MemoryType {
        return MemoryType.PSS
    }

    override fun analysisType(): Int {
        return Companion.analysisType()
    }

    override fun interval(): Long {
        return MemoryManager.config.pssInterval
    }

    override fun check(cb: (MemoryLevel) -> Unit) {
        // Save the previous reading before overwriting it, so the growth check can compare old and
        // new values.
        val pss = data.totalPss
        data.totalPss = Debug.getPss()
        val serious = isDangerous(pss, data.totalPss)
        cb(if (serious) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

    private fun isDangerous(pss: Long, data: Long): Boolean {
        // Debug.getPss reports kilobytes, so the configured threshold is divided by 1024 first;
        // for example, 1073741824 becomes 1048576.
        if (data > MemoryManager.config.pssThreshold / 1024) {
            return true
        }
        // A non-positive increment turns the growth check off; otherwise the growth is compared
        // after the same division by 1024.
        if (MemoryManager.config.pssIncrement > 0 && data - pss > MemoryManager.config.pssIncrement / 1024) {
            return true
        }
        return false
    }

    companion object {
        fun analysisType(): Int {
            return 3
        }
    }
}
