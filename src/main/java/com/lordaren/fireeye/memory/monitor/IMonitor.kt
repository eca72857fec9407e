/*
 * Identifies a monitor by memory type and an integer analysis code.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryType

internal interface IMonitor {

    fun type(): MemoryType

    fun analysisType(): Int

}
