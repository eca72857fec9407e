/*
 * Runs registered timer monitors from a Handler on monitorThread's looper. One pending message is
 * timed for the earliest due monitor, and each delivery runs every due check and then reschedules.
 * Each MonitorEntry tracks its last run, whether a check is in flight and its last level.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.monitorThread
import kotlin.math.max
import kotlin.math.min

internal class MonitorThread(
        private val mListener: IInnerMonitorResult,
) : ITimerTrigger {
    companion object {
        private const val TAG = "MonitorThread"
        private const val MSG_DETECT = 831
    }

    /**
     * A lastTime of 0 makes every monitor due on the first pass.
     */
    internal class MonitorEntry(val monitor: ITimerMonitor) {
        fun isType(type: MemoryType): Boolean = monitor.type() == type
        var lastTime: Long = 0L
        var running = false
        var level = MemoryLevel.NORMAL
    }

    private val mMonitors = mutableListOf<MonitorEntry>()
    private val mHandler by lazy {
        object : Handler(monitorThread.looper) {
            override fun handleMessage(msg: Message) {
                // Ignores a message that is delivered after stop.
                if (!mRunning) {
                    return
                }
                detect()
                startNextDelay()
            }

        }
    }
    internal var mRunning = false

    internal fun detect() {
        mMonitors.forEach { entry: MonitorEntry ->
            if (entry.lastTime + entry.monitor.interval() <= SystemClock.elapsedRealtime() + 300) {
                // lastTime advances even when the check is skipped below, so a busy monitor waits
                // another full interval.
                entry.lastTime = SystemClock.elapsedRealtime()
                if (entry.running) {
                    MLog.i(TAG, "detect ignore: type ${entry.monitor.type()} running")
                    return@forEach
                }
                entry.running = true
                // running is cleared only by the callback, so a check that never calls back leaves
                // its monitor skipped.
                entry.monitor.check {
                    onDetectResult(entry, it)
                    entry.running = false
                }
            }
        }
    }

    /**
     * Returns the delay until the earliest due time, clamped at 0, or -1 with no monitors. For
     * example, a monitor due at 6000 with the clock at 4000 gives 2000.
     */
    private fun nextTime(): Long {
        var min: Long = Long.MAX_VALUE
        mMonitors.forEach { entry ->
            min = min(entry.lastTime + entry.monitor.interval(), min)
        }
        return if (min != Long.MAX_VALUE) {
            max(0L, min - SystemClock.elapsedRealtime())
        } else -1
    }

    private fun onDetectResult(monitorEntry: MonitorEntry, level: MemoryLevel) {
        if (monitorEntry.level == level) {
            return
        }
        MLog.i(TAG, "onDetectResult: from ${monitorEntry.level} to $level")
        // Only a rise in MemoryLevel order is reported. A drop is recorded silently, so the next
        // rise is reported again.
        if (monitorEntry.level < level) {
            mListener.onDangerous(monitorEntry.monitor, level)
        }
        monitorEntry.level = level
    }

    internal fun startNextDelay() {
        if (!mRunning) {
            return
        }
        val next = nextTime()
        if (next >= 0) {
            // Removing first keeps at most one detect message pending.
            mHandler.removeMessages(MSG_DETECT)
            mHandler.sendEmptyMessageDelayed(MSG_DETECT, next)
        }
    }

    private fun stopNext() {
        mHandler.removeMessages(MSG_DETECT)
    }

    override fun addMonitor(monitor: ITimerMonitor) {
        // Entries are unique by type; a second monitor of the same type is logged and dropped.
        val exists = mMonitors.firstOrNull {
            it.isType(monitor.type())
        }
        if (exists != null) {
            MLog.e(TAG, "addMonitor ignore, type ${monitor.type()}")
            return
        }
        mMonitors.add(
                MonitorEntry(monitor)
        )
    }

    fun start() {
        MLog.i(TAG, "start")
        mRunning = true
        MemoryEvent.dispatch(100)
        startNextDelay()
    }

    fun stop() {
        MLog.i(TAG, "stop")
        stopNext()
        mRunning = false
    }

}
