/*
 * Outward callback for a raised level, passing the shared MemoryStatus along.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus

internal interface IMonitorResult {

    fun onDangerous(monitor: IMonitor, level: MemoryLevel, status: MemoryStatus)

}
