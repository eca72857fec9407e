/*
 * Dispatches two message codes on the monitor looper: a collect message takes a sample and queues
 * the next one while isRunning holds, and a report message sends the saved snapshot. The codes
 * must match MemoryInfoCollect's.
 */
package com.lordaren.fireeye.memory.collect

import android.os.Handler
import android.os.Looper
import android.os.Message

class MemoryInfoCollectHandler(private val collect: MemoryInfoCollect, looper: Looper): Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_COLLECT -> {
                if (!collect.isRunning) {
                    return
                }
                collect.collectMemory()
                collect.collectMemoryDelay()
            }
            MSG_REPORT_PEAK -> {
                collect.reportMemoryPeakInfo()
            }
        }
    }

    companion object {
        private const val MSG_COLLECT = 128
        private const val MSG_REPORT_PEAK = 129
    }
}
