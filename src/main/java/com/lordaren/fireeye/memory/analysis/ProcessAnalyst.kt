/*
 * When process analysis is enabled, reads the process status, limits and meminfo files through
 * FileUtil.read and stores the result on the task.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.FileUtil

class ProcessAnalyst : IAnalyst {
    override fun start(task: AnalysisTask) {
        // No listener is notified, so a disabled run just leaves mProcessInfo unassigned.
        if (!MemoryManager.config.enableProcessAnalysis) {
            return
        }

        val paths =
            arrayOf(
                Constants.Proc.STATUS,
                Constants.Proc.LIMITS,
                Constants.Proc.MEMINFO
            )
        task.result.mProcessInfo = FileUtil.read(paths)
    }
}
