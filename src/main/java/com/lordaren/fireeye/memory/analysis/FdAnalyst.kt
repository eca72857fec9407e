/*
 * Reads the file descriptor list into the task result when fd analysis is enabled, then reports to
 * the listener under type 4 with the SUCCESS code.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MemoryUtil

class FdAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {

    override fun start(task: AnalysisTask) {
        MemoryEvent.dispatch(220)
        if (!MemoryManager.config.enableFdAnalysis) {
            // When disabled, nothing is read, the event after the read is not dispatched, and the
            // listener gets DISABLE.
            mListener.onResult(4, Constants.Error.DISABLE.first)

            return
        }

        task.result.mFdInfo = MemoryUtil.readFdList()

        MemoryEvent.dispatch(221)

        mListener.onResult(4, Constants.Error.SUCCESS.first)
    }
}
