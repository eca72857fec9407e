/*
 * Receives a monitor and its raised level, without any status.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryLevel

internal interface IInnerMonitorResult {
    fun onDangerous(monitor: IMonitor, level: MemoryLevel)
}
