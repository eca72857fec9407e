/*
 * Periodic monitor; its check must eventually invoke cb with a level.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryLevel

internal interface ITimerMonitor : IMonitor {

    fun interval(): Long

    fun check(cb: (MemoryLevel) -> Unit)

}
