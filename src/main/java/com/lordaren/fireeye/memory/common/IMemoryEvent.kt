/*
 * Callback contract through which the memory monitor reports events, analysis and upload progress,
 * dangerous memory types, touch-top alerts, technical metrics and monitor status, and from which
 * it pulls business information.
 */
package com.lordaren.fireeye.memory.common

import com.lordaren.fireeye.memory.collect.MemoryTouchTopType

interface IMemoryEvent {
    fun attachBusinessInfo():Map<String,String>?
    fun onEvent(event: Int, map: HashMap<String, String>? = null, dir: String? = null)
    fun onStartAnalysis(analysisType: Int)
    fun onAnalystEnd(dir: String)
    fun onStartUpload()
    fun onUploadEnd()
    fun onDangerous(memoryType: MemoryType, analysisType: Int)
    fun onMemoryTouchTop(type: MemoryTouchTopType)
    fun techReport(type: Int, result: Int, cost: Long, dangerous: Long)
    fun onMonitorStatus(status: MemoryStatus)
}
