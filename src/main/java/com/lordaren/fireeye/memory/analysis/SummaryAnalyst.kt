/*
 * Stores MemoryUtil.summary() on the task result when summary analysis is enabled. It then reports
 * to the listener under type 1: DISABLE when turned off, SUCCESS otherwise.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.MemoryUtil

class SummaryAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {
    override fun start(task: AnalysisTask) {
        if (!MemoryManager.config.enableSummaryAnalysis) {
            mListener.onResult(1, Constants.Error.DISABLE.first)
            return
        }

        task.result.mSummaryInfo = MemoryUtil.summary()

        mListener.onResult(1, Constants.Error.SUCCESS.first)
    }
}
