/*
 * Common entry point through which an analyst works on an AnalysisTask.
 */
package com.lordaren.fireeye.memory.analysis

interface IAnalyst {
    fun start(task: AnalysisTask)
}
