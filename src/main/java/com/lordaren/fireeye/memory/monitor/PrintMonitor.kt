/*
 * Logs the current MemoryStatus, publishes it through MemoryEvent and always reports
 * MemoryLevel.NORMAL, so it never raises an alert. It gives AbstractTimerMonitor a fixed 10000 ms
 * interval and no memory type of its own.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MLog

internal class PrintMonitor(private val data: MemoryStatus) :
    AbstractTimerMonitor() {
    override fun type(): MemoryType {
        return MemoryType.NONE
    }

    override fun analysisType(): Int {
        return 0
    }

    override fun interval(): Long {
        return 10000L
    }

    /**
     * No values are sampled here; only what is already stored in data is printed and forwarded.
     */
    override fun check(cb: (MemoryLevel) -> Unit) {
        MLog.i(TAG, data.toString())
        MemoryEvent.onMonitorStatus(data)
        cb(MemoryLevel.NORMAL)
    }

    companion object {
        private const val TAG = "PrintMonitor"
    }


}
