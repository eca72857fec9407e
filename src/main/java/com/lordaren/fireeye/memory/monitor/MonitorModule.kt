/*
 * Owns one MemoryStatus that every monitor it creates writes into. It binds the timer monitors to
 * a single MonitorThread and also runs a PageMonitor. Raised levels from either source go through
 * postDelay and then onDetectResult, which logs them, reports them to MemoryEvent and passes them
 * on to the outer listener. Stop halts both sources but keeps the monitors that are bound.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.postDelay

internal class MonitorModule(
        private val mListener: IMonitorResult
) {
    companion object {
        private const val TAG = "MonitorModule"
    }

    private val mMemoryStatus = MemoryStatus()
    private var mInit = false

    private val mInnerMonitorListener = object : IInnerMonitorResult {

        override fun onDangerous(monitor: IMonitor, level: MemoryLevel) {
            postDelay({
                onDetectResult(monitor, level)
            }, 0)
        }

    }

    private val mPageMonitor by lazy {
        PageMonitor(mMemoryStatus, mInnerMonitorListener)
    }

    private val mThread by lazy {
        MonitorThread(mInnerMonitorListener)
    }

    /**
     * The mInit flag makes this run once, so calling start again after stop reuses the monitors
     * already bound.
     */
    private fun initMonitors() {
        if (mInit) {
            return
        }
        mInit = true
        // The Dalvik and fd monitors are optional by config; the other monitors are bound every
        // time.
        if (MemoryManager.config.enableDalvikAnalysis) {
            JavaMonitor(mMemoryStatus)
                    .bindTrigger(mThread)
        }
        NativeMonitor(mMemoryStatus)
                .bindTrigger(mThread)

        if (MemoryManager.config.enableFdAnalysis) {
            FdMonitor(mMemoryStatus)
                    .bindTrigger(mThread)
        }

        ThreadMonitor(mMemoryStatus)
                .bindTrigger(mThread)

        VmSizeMonitor(mMemoryStatus)
                .bindTrigger(mThread)

        PssMonitor(mMemoryStatus)
                .bindTrigger(mThread)

        PrintMonitor(mMemoryStatus)
                .bindTrigger(mThread)
    }

    internal fun onDetectResult(monitor: IMonitor, level: MemoryLevel) {
        MLog.i(TAG, "onDetectResult type ${monitor.type()}, analysis ${monitor.analysisType()}, level $level, status $mMemoryStatus")
        MemoryEvent.onDangerous(
                monitor.type(),
                monitor.analysisType()
        )
        // The listener gets the live shared status, which later checks keep overwriting.
        mListener.onDangerous(monitor, level, mMemoryStatus)
    }

    val status: MemoryStatus
        get() = mMemoryStatus

    fun start() {
        // Monitors must be bound before the thread starts. With none bound, nextTime returns -1
        // and no message is sent.
        initMonitors()
        mThread.start()
        mPageMonitor.start()
    }

    fun stop() {
        mThread.stop()
        mPageMonitor.stop()
    }

}
