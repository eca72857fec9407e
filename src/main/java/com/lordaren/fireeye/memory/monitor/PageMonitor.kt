/*
 * Identifies itself to IMonitor as the PAGE memory type and keeps the MemoryStatus and listener it
 * is constructed with.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType

internal class PageMonitor(data: MemoryStatus, mListener: IInnerMonitorResult) : IMonitor {
    private val mListener = mListener
    private val data: MemoryStatus

    init {
        this.data = data
    }

    override fun type(): MemoryType {
        return MemoryType.PAGE
    }

    override fun analysisType(): Int {
        return Companion.analysisType()
    }

    fun start() {
    }

    fun stop() {

    }

    /**
     * Exposes the analysis type without an instance, and the instance method delegates here.
     */
    companion object {
        fun analysisType(): Int {
            return 3
        }
    }
}
