/*
 * Coordinates memory monitoring, heap analysis and reporting as a single process-wide object. When
 * a monitor reports a dangerous level through mMonitorResult, analysis starts if mConfig allows
 * that memory type. If AnalysisModule accepts the job, monitoring stops. Finished analyses pass
 * through mAnalysisResult into ReportModule. initEnvironment must store the Application first;
 * until then start, analysis, dump and stripDump only log an error.
 */
package com.lordaren.fireeye.memory

import android.app.Application
import com.lordaren.fireeye.memory.analysis.AnalysisModule
import com.lordaren.fireeye.memory.analysis.AnalysisResult
import com.lordaren.fireeye.memory.analysis.IAnalysisResult
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.IMemoryEvent
import com.lordaren.fireeye.memory.common.MemoryConfig
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.monitor.IMonitor
import com.lordaren.fireeye.memory.monitor.IMonitorResult
import com.lordaren.fireeye.memory.monitor.MonitorModule
import com.lordaren.fireeye.memory.report.ReportModule
import com.lordaren.fireeye.memory.tool.MemoryCompare
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.postDelay

object MemoryManager {

    private const val TAG = "MemoryManager"

    var memoryPlugin: MemoryPlugin? = null

    /**
     * The gates below read this instance, and getConfig and config return this same instance, so
     * changes made through them show up here.
     */
    private var mConfig: MemoryConfig = MemoryConfig()

    /**
     * Lazy, so mMonitorResult, which is declared further down, is already initialised when the
     * module is first built.
     */
    private val mMonitor by lazy {
        MonitorModule(mMonitorResult)
    }

    internal val mAnalysis by lazy {
        AnalysisModule(mAnalysisResult)
    }

    private val mReport by lazy {
        ReportModule()
    }

    /**
     * Drops danger signals for any type whose enable flag is off: a DALVIK alert with
     * enableDalvikAnalysis false returns here. Types not listed always reach mAnalysis.start.
     */
    internal val mMonitorResult = object : IMonitorResult {
        override fun onDangerous(monitor: IMonitor, level: MemoryLevel, status: MemoryStatus) {
            if (!mConfig.enableDalvikAnalysis && monitor.type() == MemoryType.DALVIK) {
                return
            }
            if (!mConfig.enableFdAnalysis && monitor.type() == MemoryType.FD) {
                return
            }
            if (!mConfig.enableThreadAnalysis && monitor.type() == MemoryType.THREAD_COUNT) {
                return
            }
            if (!mConfig.enableVssAnalysis && monitor.type() == MemoryType.VIRTUAL_MEMORY) {
                return
            }
            if (!mConfig.enableNativeAnalysis && monitor.type() == MemoryType.NATIVE) {
                return
            }
            if (!mConfig.enablePssAnalysis && monitor.type() == MemoryType.PSS) {
                return
            }
            // Monitoring stops only when the analysis module reports that it started, so a
            // rejected start leaves the monitors running.
            if (mAnalysis.start(monitor.analysisType(), status, monitor.type())) {
                MLog.i(TAG, "start analysis success, stop monitor")
                stop()
            }
        }
    }

    /**
     * analysisResult may be null and is passed on to the report module unchanged.
     */
    internal val mAnalysisResult = object : IAnalysisResult {
        override fun onResult(dir: String, analysisResult: AnalysisResult?) {
            mReport.start(dir, analysisResult)
        }
    }

    private val isInit: Boolean
        get() = Constants.App.application != null

    fun analysis() {
        if (!isInit) {
            MLog.e(TAG, "cannot analysis: please initEnvironment first!")
            return
        }
        // Posted with zero delay, so the analysis runs later rather than on the caller's stack.
        // Reading mMonitor.status builds the monitor module on first access.
        postDelay({ mAnalysis.start(31, mMonitor.status) }, 0L)
    }

    /**
     * On either failed precondition it returns without invoking callback, so callers get no answer
     * in those cases.
     */
    fun dump(path: String, callback: (success: Boolean) -> Unit) {
        if (!mConfig.dumpSdkVersionMatch) {
            MLog.e(TAG, "cannot dump: sdk version not match!")
            return
        }
        if (!isInit) {
            MLog.e(TAG, "cannot dump: please initEnvironment first!")
            return
        }
        mAnalysis.dump(path, callback)
    }

    internal fun getConfig(): MemoryConfig {
        return mConfig
    }

    internal val config: MemoryConfig
        @JvmName("config") get() = mConfig

    fun getStatus(): MemoryStatus {
        return mMonitor.status
    }

    fun initEnvironment(application: Application, eventHandler: IMemoryEvent?) {
        Constants.App.application = application
        // Only fall back to the app's own directories when no cache dir was set yet
        if (Constants.Disk.cacheDir.isEmpty()) {
            setCacheDirectory(application.getExternalFilesDir(null)?.absolutePath ?: application.cacheDir.absolutePath)
        }
        MemoryEvent.setHandler(eventHandler)
    }

    fun setCacheDirectory(dir: String) {
        Constants.Disk.cacheDir = dir
    }

    fun start() {
        // Runs before the enable and init checks, so it happens even when threshold monitoring is
        // disabled or the environment is not set up.
        mReport.checkHprofUpload()
        if (!getConfig().enableThresholdDump) {
            MLog.e(TAG, "cannot start, disable.")
            return
        }
        if (!isInit) {
            MLog.e(TAG, "cannot start: please initEnvironment first!")
            return
        }
        mMonitor.start()
    }

    fun startPoint(dump: Boolean) {
        MemoryCompare.start(dump)
    }

    /**
     * Does nothing before initEnvironment. onDangerous also calls it once an analysis has started.
     */
    fun stop() {
        if (!isInit) {
            return
        }
        mMonitor.stop()
    }

    fun stopPoint(dump: Boolean, callback: (script: String) -> Unit) {
        MemoryCompare.mark(dump, callback)
    }

    fun stripDump(path: String, callback: (success: Boolean) -> Unit) {
        if (!mConfig.dumpSdkVersionMatch) {
            MLog.e(TAG, "cannot strip dump: sdk version not match!")
        }
        if (!isInit) {
            MLog.e(TAG, "cannot strip dump: please initEnvironment first!")
            return
        }
        mAnalysis.stripDump(path, callback)
    }

}
