/*
 * Connects the memory tooling to the host plugin lifecycle. init runs first: it rejects ABIs
 * matched by isX86Abi and sends MLog output to FireEyeLog. It then registers itself with
 * MemoryManager, calls initEnvironment and subscribes to crashes, so Java crashes can trigger OOM
 * handling; only after all that does it set isInit. enable starts the monitors, the collector and
 * the detectors only when isInit is true. Even so, it always returns the report type codes that
 * the current config flags switch on. disable stops the same pieces and uses the same flags to
 * decide which detectors to stop.
 */
package com.lordaren.fireeye.memory

import android.app.Application
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.brigde.CrashDesc
import com.lordaren.fireeye.lib.base.brigde.CrashObserver
import com.lordaren.fireeye.lib.base.brigde.CrashPublisher
import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.memory.bitmap.BitmapDetectorManager
import com.lordaren.fireeye.memory.collect.MemoryInfoCollect
import com.lordaren.fireeye.memory.common.FireEyeMemoryConfig
import com.lordaren.fireeye.memory.common.IMemoryEvent
import com.lordaren.fireeye.memory.util.LogProxy
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.viewdetect.RootViewDetect
import com.lordaren.fireeye.memory.viewdetect.ViewVisibleDetectManager
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * memoryConfig only receives JSON updates in this class. memoryEvent is passed to MemoryManager as
 * the event handler during init.
 */
class MemoryPlugin constructor(
        private val memoryConfig: FireEyeMemoryConfig? = FireEyeMemoryConfig(),
        private val memoryEvent: IMemoryEvent? = null
) : Plugin() {

    companion object {
        private const val TAG = "MemoryPlugin"

        internal const val SOURCE_DUMP = "dump"

        internal const val PERF_NAME_MEMORY_LEVEL = "memory_level"
        internal const val PERF_NAME_MEMORY_TOP = "memory_top"
        internal const val PERF_NAME_MEMORY_LEAK = "memory_leak"
        internal const val PERF_NAME_OOM = "oom"
        internal const val PERF_NAME_BITMAP = "bitmap"
        internal const val PERF_NAME_VIEW = "view"

        /**
         * application 内存级别事件表
         */
        const val TYPE_MEMORY_LEVEL: String = "01"

        /**
         * 泄露事件表
         */
        const val TYPE_MEMORY_LEAK: String = "02"

        /**
         * 占用顶部的模块
         */
        const val TYPE_MEMORY_TOP: String = "03"

        /**
         * oom 事件表
         */
        const val TYPE_OOM: String = "04"

        /**
         * 主动触发dump分析，归属于哪个报警范围
         */
        const val TYPE_HPROF_BACK_ANALYSIS: String = "22"

        /**
         * bitmap exceed
         */
        const val TYPE_BITMAP: String = "18"

        /**
         * 上报VIEW是否可见，被遮挡
         */
        const val TYPE_VIEW_VISIBLE: String = "19"

        /**
         * Serves as the plugin name and as the log tag for plugin-level messages.
         */
        const val TYPE_MEMORY = "MemoryPlugin"
    }

    private var memoryInfoCollector: MemoryInfoCollect? = null

    /** 设备级别  */
    var deviceLevel = 0

    /** 是否初始化成功   */
    private var isInit = false

    override fun pluginName(): String {
        return TYPE_MEMORY
    }

    override fun destroy() {

    }

    /**
     * Stops the threshold monitor and collector first, then the detectors. RootViewDetect is
     * destroyed under the same either-flag condition that init used to create it.
     */
    override fun disable() {

        MemoryManager.stop()

        memoryInfoCollector?.stop()

        if (MemoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor) {
            BitmapDetectorManager.stop()
        }

        if (MemoryManager.getConfig().enableInvisibleViewMonitor) {
            ViewVisibleDetectManager.stop()
        }

        if (MemoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor ||
            MemoryManager.getConfig().enableInvisibleViewMonitor) {
            RootViewDetect.destroy()
        }
    }

    /**
     * The returned codes depend only on config flags, not on isInit. After a refused init, for
     * example on an x86 device, the list can be non-empty while nothing has started.
     */
    override fun enable(): MutableList<String> {
        val ans = mutableListOf<String>()

        if (isInit) {
            MemoryManager.start()

            // A new collector is built on each enable and kept, so disable can stop it.
            memoryInfoCollector = MemoryInfoCollect(this).apply {
                start()
            }

            OOMHandler.checkAndroidUploadOOMFile()

            LeakcanaryHelper.init()

            if (MemoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor) {
                BitmapDetectorManager.start()
            }
            if (MemoryManager.getConfig().enableInvisibleViewMonitor) {
                ViewVisibleDetectManager.start()
            }
        }

        if (MemoryManager.getConfig().enableMemoryLevelReport) {
            ans.add(TYPE_MEMORY_LEVEL)
        }
        if (MemoryManager.getConfig().memoryTopReportRate) {
            ans.add(TYPE_MEMORY_TOP)
        }
        if (MemoryManager.getConfig().enableThresholdDump) {
            ans.add(TYPE_MEMORY_LEAK)
        }
        if (MemoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor) {
            ans.add(TYPE_BITMAP)
        }
        if (MemoryManager.getConfig().enableInvisibleViewMonitor) {
            ans.add(TYPE_VIEW_VISIBLE)
        }
        return ans
    }

    override fun init(app: Application) {

        // Returning here leaves isInit false, so enable later skips all of its start calls.
        if (isX86Abi(Global.comInfo.cpuType)) {
            FireEyeLog.i(TYPE_MEMORY, "memory plugin can not support x86 devices!!")
            return
        }

        // Installed before any other setup, so MLog calls made during the rest of init already
        // reach FireEyeLog.
        MLog.setProxy(object : LogProxy {
            override fun d(tag: String, msg: String) {
                FireEyeLog.d(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                FireEyeLog.e(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                FireEyeLog.i(tag, msg)
            }
        })

        if (MemoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor ||
                MemoryManager.getConfig().enableInvisibleViewMonitor) {
            RootViewDetect.init()
        }

        // Must come before enable, because MemoryManager.start and analysis return early until
        // initEnvironment has stored the Application.
        MemoryManager.memoryPlugin = this
        MemoryManager.initEnvironment(app, memoryEvent)

        // Only Java crashes are acted on; the ANR and native callbacks are empty. With
        // enableOOMDump on, the crash uuid and message go to OOMHandler.
        CrashPublisher.registerObserver(object : CrashObserver {
            override fun onAnr(crashDesc: CrashDesc) {

            }

            override fun onJavaCrash(crashDesc: CrashDesc) {
                MLog.i(TAG, "onJavaCrash enableOOMDump:${MemoryManager.getConfig().enableOOMDump}")

                if (MemoryManager.getConfig().enableOOMDump) {
                    OOMHandler.onCrashHappen(crashDesc.exceptionUuid, crashDesc.exceptionMsg)
                }
            }

            override fun onNativeCrash(crashDesc: CrashDesc) {

            }

        })

        // Set last, so an early return or exception anywhere above leaves enable inert.
        isInit = true

    }

    override fun updateConfig(config: JSONObject?) {
        FireEyeLog.i(TYPE_MEMORY, "[updateConfig] config:$config")
        // A null memoryConfig makes the update a no-op apart from the log line.
        memoryConfig?.updateConfig(config)
    }

    /**
     * Matches any ABI string that contains one of the listed names, because find searches for a
     * substring: "x86_64" matches and "arm64-v8a" does not. A null cpuAbi makes Pattern.matcher
     * throw; the catch leaves matcher null, so the result is false.
     */
    private fun isX86Abi(cpuAbi: String?): Boolean {
        var matcher: Matcher? = null
        try {
            val pattern = Pattern.compile("i686|mips|x86_64|x86")
            matcher = pattern.matcher(cpuAbi)
        } catch (ignored: Exception) {
        }
        return matcher != null && matcher.find()
    }

}
