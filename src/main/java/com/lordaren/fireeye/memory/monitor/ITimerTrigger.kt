/*
 * Accepts timer monitors, which it then runs on its own schedule.
 */
package com.lordaren.fireeye.memory.monitor

internal interface ITimerTrigger {
    fun addMonitor(monitor: ITimerMonitor)
}
