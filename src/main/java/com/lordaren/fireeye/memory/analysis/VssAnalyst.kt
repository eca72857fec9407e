/*
 * Writes MemoryUtil's VSS map output as files in the task directory rather than on the result
 * object. smaps.txt is written on every enabled run, plus smaps_raw.txt when needRawSmaps is set;
 * the listener is then told under type 16.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.MemoryUtil

class VssAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {
    override fun start(task: AnalysisTask) {
        // When disabled, no files are written and the listener gets DISABLE.
        if (!MemoryManager.config.enableVssAnalysis) {
            mListener.onResult(16, Constants.Error.DISABLE.first)

            return
        }

        MemoryUtil.vssMapToFile(task.dir + "/smaps.txt")

        if (MemoryManager.config.needRawSmaps) {
            MemoryUtil.vssRawMapToFile(task.dir + "/smaps_raw.txt")
        }

        mListener.onResult(16, Constants.Error.SUCCESS.first)
    }
}
