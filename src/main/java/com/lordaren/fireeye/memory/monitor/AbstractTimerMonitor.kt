/*
 * Lets any timer monitor register itself with a trigger in one call.
 */
package com.lordaren.fireeye.memory.monitor

internal abstract class AbstractTimerMonitor : ITimerMonitor {

    fun bindTrigger(trigger: ITimerTrigger) {
        trigger.addMonitor(this)
    }

}
