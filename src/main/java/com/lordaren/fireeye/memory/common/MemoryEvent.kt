/*
 * Forwards memory monitor callbacks to a single optional IMemoryEvent handler; while none is set
 * every call does nothing and attachBusinessInfo returns null. setHandler replaces any earlier
 * handler. onDangerous, onStartAnalysis, onStartUpload and onUploadResult first send a numeric
 * code (101, 200, 300, 301) through onEvent with a null map and dir, then invoke their specific
 * callback.
 */
package com.lordaren.fireeye.memory.common

import com.lordaren.fireeye.memory.collect.MemoryTouchTopType

object MemoryEvent {

    private var mEventHandler: IMemoryEvent? = null

    fun setHandler(listener: IMemoryEvent?) {
        mEventHandler = listener
    }

    fun attachBusinessInfo(): Map<String, String>? {
        return mEventHandler?.attachBusinessInfo()
    }

    fun onDangerous(memoryType: MemoryType, analysisType: Int) {
        dispatch(101)
        mEventHandler?.onDangerous(memoryType, analysisType)
    }

    fun onStartAnalysis(analysisType: Int) {
        dispatch(200)
        mEventHandler?.onStartAnalysis(analysisType)
    }

    fun dispatch(event: Int, map: HashMap<String, String>? = null, dir: String? = null) {
        mEventHandler?.onEvent(event, map, dir)
    }

    /**
     * 技术原生上报
     */
    fun techReport(type: Int, result: Int, cost: Long, cost1: Long = 0) {
        mEventHandler?.techReport(type, result, cost, cost1)
    }

    fun onMonitorStatus(status: MemoryStatus) {
        mEventHandler?.onMonitorStatus(status)
    }

    fun onAnalystEnd(dir: String) {
        mEventHandler?.onAnalystEnd(dir)
    }

    fun onStartUpload() {
        dispatch(300)
        mEventHandler?.onStartUpload()
    }

    fun onUploadResult() {
        // The handler's end callback here is onUploadEnd, not an onUploadResult method.
        dispatch(301)
        mEventHandler?.onUploadEnd()
    }

    fun onMemoryTouchTop(type: MemoryTouchTopType) {
        mEventHandler?.onMemoryTouchTop(type)
    }
}
