/*
 * Dumps the Java heap to an hprof file and, when configured, hands it to the heap analysis service
 * for a JSON report. The outcome goes to the listener under type 2. start runs a chain of config
 * and library checks, arms a timeout, dumps the heap, and then either stops after the dump or
 * starts the service, whose callbacks finish the run. The paths through start all report through
 * callback, which sets hasCallback and cancels the pending timeout, so the timeout task reports
 * its failure only if no callback came first.
 */
package com.lordaren.fireeye.memory.analysis

import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.kwai.koom.javaoom.monitor.analysis.AnalysisExtraData
import com.kwai.koom.javaoom.monitor.analysis.AnalysisReceiver
import com.kwai.koom.javaoom.monitor.analysis.HeapAnalysisService
import com.kwai.koom.javaoom.monitor.tracker.model.SystemInfo
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.postDelay
import com.lordaren.fireeye.memory.util.removePost
import java.io.File

class JavaAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {

    /**
     * Set by callback. The timeout task checks it so that it does not report a failure after a
     * result has already been delivered.
     */
    private var hasCallback = false

    // Fails the analysis if no result arrived before the timeout
    private val mDelayTask = {
        if (!hasCallback) {
            MemoryEvent.techReport(600, 0, ANALYST_TIME_OUT)
            callback(Constants.Error.ANALYST_FAIL.first)
        }
    }

    /**
     * Exit point for the outcomes. It marks the run as answered, cancels the timeout task and
     * forwards the result code to the listener.
     */
    internal fun callback(result: Int) {
        hasCallback = true
        removePost(mDelayTask)
        MemoryEvent.dispatch(211)
        mListener.onResult(2, result)
    }

    override fun start(task: AnalysisTask) {
        MemoryEvent.dispatch(210)
        if (!MemoryManager.config.enableDalvikAnalysis) {
            callback(Constants.Error.DISABLE.first)

            return
        }

        if (!MemoryManager.config.dumpSdkVersionMatch) {
            MLog.e(TAG, "cannot analysis dump: sdk version not match!")
            callback(Constants.Error.DISABLE.first)

            return
        }

        // Without the loaded .so, the run ends with SO_FAIL before any dump is attempted.
        if (!MemoryUtil.sIsSoLoaded) {
            callback(Constants.Error.SO_FAIL.first)

            return
        }

        MemoryEvent.dispatch(212)

        SystemInfo.refresh()

        // Armed before dumping, so the 240 * 1000 = 240000 limit covers both the dump and the
        // later analysis service run.
        postDelay(mDelayTask, ANALYST_TIME_OUT)

        // The hprof goes into the parent of task.dir, while the JSON report goes into task.dir
        // itself. Any earlier dump at that path is removed first.
        val parentFile = File(task.dir).parentFile
        val dumpFile = File(parentFile, DUMP_FILE_NAME)
        if (dumpFile.exists()) {
            dumpFile.delete()
        }

        val hprofPath = dumpFile.absolutePath
        val result =
            try {
                // analysisHprof selects the fork dumper; otherwise the strip dumper is used. A
                // thrown error is logged and counted as a failed dump.
                if (MemoryManager.config.analysisHprof) {
                    ForkJvmHeapDumper.getInstance().dump(hprofPath)
                } else {
                    ForkStripHeapDumper.getInstance().dump(hprofPath)
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "dump exception!", e)
                false
            }
        MLog.i(TAG, "dump result $result")

        if (!result) {
            callback(Constants.Error.DUMP_FAIL.first)
            return
        }

        // The path is recorded even when no analysis follows.
        task.result.hprofFilePath = hprofPath

        MemoryEvent.dispatch(213)

        // In dump-only mode the hprof is kept and the run reports DISABLE rather than SUCCESS.
        if (!MemoryManager.config.analysisHprof) {
            callback(Constants.Error.DISABLE.first)
            return
        }

        val analysisExtraData = AnalysisExtraData()

        val reportJsonPath = task.dir + "/dump.json"
        val reportJsonFile = File(reportJsonPath)

        // The time elapsed from here is sent with each techReport below, with 1 on success and 0
        // on failure.
        val startTime = System.currentTimeMillis()

        try {
            HeapAnalysisService.startAnalysisService(
                Constants.App.application!!,
                hprofPath,
                reportJsonPath,
                analysisExtraData,
                object : AnalysisReceiver.ResultCallBack {
                    override fun onSuccess() {
                        MLog.i(TAG, "heap analysis success, do upload")
                        MemoryEvent.techReport(
                            600,
                            1,
                            System.currentTimeMillis() - startTime
                        )

                        // The hprof is deleted only when removeHprof is set.
                        if (MemoryManager.config.removeHprof) {
                            val hprofFile = File(hprofPath)
                            if (hprofFile.exists()) {
                                hprofFile.delete()
                            }
                        }

                        MemoryEvent.dispatch(215)
                        callback(Constants.Error.SUCCESS.first)
                    }

                    override fun onError() {
                        MemoryEvent.techReport(
                            600,
                            0,
                            System.currentTimeMillis() - startTime
                        )
                        MLog.e(TAG, "heap analysis error, do file delete")
                        // On error, both the hprof and any partial JSON report are removed before
                        // ANALYST_FAIL is reported.
                        val hprofFile = File(hprofPath)
                        if (hprofFile.exists()) {
                            hprofFile.delete()
                        }

                        if (reportJsonFile.exists()) {
                            reportJsonFile.delete()
                        }

                        callback(Constants.Error.ANALYST_FAIL.first)
                    }
                })
        } catch (e: Exception) {
            // Covers failures in starting the service, including the NullPointerException that !!
            // throws when Constants.App.application is null.
            MLog.e(TAG, "runAnalysis fail!", e)
            MemoryEvent.techReport(
                600,
                0,
                System.currentTimeMillis() - startTime
            )

            callback(Constants.Error.ANALYST_FAIL.first)
        }
    }

    companion object {
        const val DUMP_FILE_NAME = "java_dump.hprof"

        private const val ANALYST_TIME_OUT: Long = 240 * 1000
        private const val TAG = "JavaAnalyst"
    }
}
