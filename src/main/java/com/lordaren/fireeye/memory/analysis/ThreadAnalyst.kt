/*
 * Reads the thread list into the task result when thread analysis is enabled. It dispatches one
 * event before the config check and another after the read, then reports to the listener under
 * type 8.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MemoryUtil

class ThreadAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {
    @Suppress("PrivatePropertyName")
    private val TAG = "ThreadAnalyst"

    override fun start(task: AnalysisTask) {
        MemoryEvent.dispatch(230)

        // A disabled run still dispatches the first event but skips the second, and the listener
        // gets DISABLE.
        if (!MemoryManager.config.enableThreadAnalysis) {
            mListener.onResult(8, Constants.Error.DISABLE.first)

            return
        }

        task.result.mThreadInfo = MemoryUtil.readThreadList()

        MemoryEvent.dispatch(231)

        mListener.onResult(8, Constants.Error.SUCCESS.first)
    }
}
