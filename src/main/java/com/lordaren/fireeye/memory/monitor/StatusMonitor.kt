/*
 * Collects a full memory snapshot on the monitor thread's Handler and hands it to a callback
 * together with the milliseconds the collection took. start sets the callback and schedules a
 * message, and each handled message collects and then schedules the next one. stop clears the
 * callback, which ends the loop at the next message. onKeyPoint adds an extra collection one
 * second later. The same mStatus object is refilled and passed on every time.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Debug
import android.os.Handler
import android.os.Message
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.monitorThread
import com.lordaren.fireeye.memory.util.postDelay

class StatusMonitor {

    private val mHandler by lazy {
        object : Handler(monitorThread.looper) {
            override fun handleMessage(msg: Message) {
                // A null callback means stop was called, and returning without rescheduling ends
                // the loop.
                mCallback ?: return
                detect()
                detectDelay()
            }
        }
    }

    private var mCallback: ((MemoryStatus, Long) -> Unit)? = null
    private val mStatus by lazy {
        MemoryStatus()
    }
    /**
     * Defaults to one minute; start replaces it only with values above 1000 ms.
     */
    private var mInterval = 1000L * 60L

    /**
     * 采集当前内存状态
     */
    private fun detect() {
        val start = System.currentTimeMillis()
        mStatus.totalPss = Debug.getPss()
        val totalMemory = Runtime.getRuntime().totalMemory()
        // 返回值无效时保留上次的值
        mStatus.dalvikSize = if (totalMemory <= 0) mStatus.dalvikSize else totalMemory
        val freeMemory = Runtime.getRuntime().freeMemory()
        mStatus.dalvikFree = if (freeMemory <= 0) mStatus.dalvikFree else freeMemory
        if (MemoryManager.config.enableFdAnalysis) {
            mStatus.fdSize = MemoryUtil.getFileSize()
        }
        mStatus.nativeSize = Debug.getNativeHeapSize()
        mStatus.nativeAlloc = Debug.getNativeHeapAllocatedSize()
        mStatus.nativeFree = Debug.getNativeHeapFreeSize()
        mStatus.threadCount = MemoryUtil.getPidStatus(MemoryUtil.KEY_THREAD_COUNT)
        mStatus.vmSize = MemoryUtil.getPidStatus(MemoryUtil.KEY_VM_SIZE)

        val end = System.currentTimeMillis()

        mCallback?.invoke(mStatus, end - start)
    }

    private fun detectDelay() {
        mCallback ?: return
        // Removing pending messages first leaves at most one scheduled detection, so calls from
        // start or onKeyPoint do not start parallel loops.
        mHandler.removeMessages(MSG_DETECT)
        mHandler.sendEmptyMessageDelayed(MSG_DETECT, mInterval)
    }

    fun onKeyPoint() {
        if (mCallback != null) {
            // Rescheduling before detecting means the next regular sample comes a full interval
            // after this extra one.
            postDelay({
                detectDelay()
                detect()
            }, 1000)
        }
    }

    fun start(interval: Long, callback: ((MemoryStatus, Long) -> Unit)) {
        MLog.i(TAG, "start $interval")
        // Intervals of 1000 ms or less are ignored, so the previous or default interval stays in
        // effect.
        if (interval > 1000L) {
            mInterval = interval
        }
        mCallback = callback
        detectDelay()
    }

    fun stop() {
        MLog.i(TAG, "stop")
        mCallback = null
    }


    companion object {
        private const val MSG_DETECT = 0x7e
        private const val TAG = "StatusMonitor"
    }
}
