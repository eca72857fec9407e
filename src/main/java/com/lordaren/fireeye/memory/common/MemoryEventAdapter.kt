/*
 * Default IMemoryEvent implementation that can be subclassed so only the needed callbacks are
 * overridden. Most callbacks just write their arguments to MLog under one shared tag.
 * onMonitorStatus and techReport do nothing, and attachBusinessInfo returns null.
 */
package com.lordaren.fireeye.memory.common

import com.lordaren.fireeye.memory.collect.MemoryTouchTopType
import com.lordaren.fireeye.memory.util.MLog

/**
 * Description 默认实现，避免接入时因有多余的实现带来的麻烦
 */
class MemoryEventAdapter : IMemoryEvent {
    override fun onEvent(event: Int, map: HashMap<String, String>?, dir: String?) {
        MLog.i(TAG, "onEvent $event, $map, $dir")
    }

    override fun onUploadEnd() {
        MLog.i(TAG, "onUploadEnd")
    }

    override fun onStartUpload() {
        MLog.i(TAG, "onStartUpload")
    }

    override fun onStartAnalysis(analysisType: Int) {
        MLog.i(TAG, "onStartAnalysis: $analysisType")
    }

    override fun onAnalystEnd(dir: String) {
        MLog.i(TAG, "onAnalystEnd: $dir")
    }

    override fun onDangerous(memoryType: MemoryType, analysisType: Int) {
        MLog.i(TAG, "onDangerous: $memoryType, $analysisType")
    }

    /**
     * Left empty, unlike the logging callbacks, so status updates write no log line.
     */
    override fun onMonitorStatus(status: MemoryStatus) {

    }

    override fun onMemoryTouchTop(type: MemoryTouchTopType) {
        MLog.i(TAG, "onMemoryTouchTop type:$type")
    }

    override fun attachBusinessInfo(): Map<String, String>? {
        return null
    }

    override fun techReport(type: Int, result: Int, cost: Long, cost1: Long) {

    }

    companion object {
        private const val TAG = "MemoryEventAdapter"
    }
}
