/*
 * Samples this process's memory on a background looper at a fixed interval. It keeps running
 * maximum and average figures for all time, foreground and background, and saves them as JSON in
 * shared preferences after each sample. start() first queues a report of whatever snapshot is
 * already saved, then starts the collect loop, where the handler calls collectMemory and then
 * collectMemoryDelay to queue the next sample. Each sample is also checked against a Dalvik
 * threshold and, on 32-bit, a virtual-size threshold, and each crossing is reported at most once.
 * The costs of the first five samples are averaged into a single tech report.
 */
package com.lordaren.fireeye.memory.collect

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Debug
import android.text.TextUtils
import com.kwai.koom.javaoom.monitor.utils.SizeUnit
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.MemoryPlugin
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.SharedPrefUtils
import com.lordaren.fireeye.memory.util.monitorThread
import com.google.gson.Gson
import org.json.JSONObject

class MemoryInfoCollect(private val plugin: MemoryPlugin) {

    /**
     * Created lazily on first use and bound to the monitorThread looper, so every collection and
     * report below runs one at a time on that thread.
     */
    private val mHandler by lazy { MemoryInfoCollectHandler(this, monitorThread.looper) }

    /**
     * Written by start/stop and read by the handler before each sample; once false, the pending
     * MSG_COLLECT does nothing and no new one is scheduled.
     */
    @Volatile
    internal var isRunning = false
    /**
     * Device total memory from the last successful ActivityManager query; it keeps its old value
     * if a later query fails.
     */
    private var totalMem = 0L

    /**
     * Records fed through updateMax: globalMemoryInfo takes every sample, and each sample also
     * goes to exactly one of foreground or background, depending on plugin.isForeground() at that
     * moment.
     */
    private var globalMemoryInfo = MemoryLevelInfo()
    private var foregroundMemoryInfo = MemoryLevelInfo()
    private var backgroundMemoryInfo = MemoryLevelInfo()

    /**
     * Counterparts fed through updateAvg, which also receives availMem; only these keep availMem
     * in the saved JSON.
     */
    private var globalAvgMemoryInfo = MemoryLevelInfo()
    private var foreAvgMemoryInfo = MemoryLevelInfo()
    private var backAvgMemoryInfo = MemoryLevelInfo()

    private var gson = Gson()

    @Volatile
    private var dalvikMax = Runtime.getRuntime().maxMemory()
    /**
     * Read from config once at construction; dalvikThreshold is a percentage of dalvikMax, and
     * vmThreshold is divided by 1024 before it is compared with the VSS figure.
     */
    private var dalvikThreshold = MemoryManager.config.dalvikThreshold
    private var vmThreshold = MemoryManager.config.vmThreshold
    private var mInterval = DEFAULT_INTERVAL

    /**
     * These two flags make each kind of touch-top report fire at most once per instance.
     */
    @Volatile
    private var dalvikMemoryTop = false

    @Volatile
    private var virtualMemoryTop = false

    /**
     * Set once business info has been saved, so that info is written only on the first sample that
     * has any.
     */
    private var hasSaveCustomData = false
    /**
     * Figures from the first reported sample; it is set before updatePeakMemory first runs, and
     * that method relies on it being non-null when serializing.
     */
    private var bootMemoryInfo: MemoryLevelInfo? = null

    private var spUtil: SharedPrefUtils? = null

    /**
     * Per-sample costs in ms, kept only until COST_TIME_MAX entries are reached.
     */
    @Volatile
    private var timeList = ArrayList<Long>()

    @Volatile
    private var hasReportTimeCost = false

    fun start() {
        // Created before any message is queued, because both the report path and the saving path
        // go through spUtil.
        spUtil = SharedPrefUtils(Global.comInfo.processName)
        // Queued ahead of MSG_COLLECT on the same looper, so the already saved snapshot is
        // reported before the first sample overwrites the stored key; this runs even when memory
        // level is disabled.
        mHandler.sendEmptyMessage(MSG_REPORT_PEAK)
        if (!MemoryManager.config.enableMemoryLevel) {
            MLog.i(TAG, "[start] disable memory level")
            return
        }
        val time = MemoryManager.config.memoryLevelInterval
        MLog.i(TAG, "start $time")
        // Only intervals strictly above 5000 ms replace the default: 3000 or 5000 leaves 15000,
        // while 20000 is used as is.
        if (time > MIN_INTERVAL) {
            mInterval = time
        }
        isRunning = true
        mHandler.sendEmptyMessage(MSG_COLLECT)
    }

    fun stop() {
        MLog.i(TAG, "stop")
        isRunning = false
    }

    internal fun collectMemory() {
        val application = Constants.App.application
        var availMem = 0L
        // availMem stays 0 when there is no application or the query throws; the division by 1024
        // below turns 2147483648 bytes into 2097152.
        application?.let {
            try {
                val start = System.currentTimeMillis()
                val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val info = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(info)
                MLog.i(TAG, "totalMem:${info.totalMem}, availMem:${info.availMem}, lowMemory:${info.lowMemory}, threshold:${info.threshold}, cost:${System.currentTimeMillis() - start}")
                totalMem = info.totalMem
                availMem = info.availMem / 1024
            } catch (e: Throwable) {
                //ignore
            }
        }

        // Timer for the cost statistic; it covers the VSS and heap reads and, when reporting is
        // enabled, the whole report block including the save.
        val start = System.currentTimeMillis()
        val currentVss = MemoryUtil.getPidStatus(MemoryUtil.KEY_VM_SIZE)
        // Used Java heap in bytes; the raw value goes to the threshold check and a KB copy goes
        // into the records.
        val currentDalvik = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
        val currentDalvikKB = SizeUnit.BYTE.toKB(currentDalvik).toInt()
        if (MemoryManager.config.enableMemoryLevelReport) {
            val currentPss = Debug.getPss().toInt()
            val currentNative = SizeUnit.BYTE.toKB(Debug.getNativeHeapAllocatedSize()).toInt()
            val currentThreadCount = MemoryUtil.getPidStatus(MemoryUtil.KEY_THREAD_COUNT)
            val currentFdCount = MemoryUtil.getFileSize()

            // Only the first sample after construction is kept as the boot figures.
            if (bootMemoryInfo == null) {
                bootMemoryInfo = MemoryLevelInfo().also {
                    it.maxPSS = currentPss
                    it.maxVSS = currentVss
                    it.maxDalvik = currentDalvikKB
                    it.maxNative = currentNative
                    it.maxThreadCount = currentThreadCount
                    it.maxFdCount = currentFdCount
                }
                MLog.i(TAG, "boot memory, pss:${bootMemoryInfo?.maxPSS}, vss:${bootMemoryInfo?.maxVSS}, dalvik:${bootMemoryInfo?.maxDalvik}, native:${bootMemoryInfo?.maxNative}, threadCount:${bootMemoryInfo?.maxThreadCount}, fdCount:${bootMemoryInfo?.maxFdCount}")
            }

            globalMemoryInfo.updateMax(currentPss, currentVss, currentDalvikKB, currentNative, currentThreadCount, currentFdCount)
            globalAvgMemoryInfo.updateAvg(currentPss, currentVss, currentDalvikKB, currentNative, currentThreadCount, currentFdCount, availMem)

            if (plugin.isForeground()) {
                foregroundMemoryInfo.updateMax(currentPss, currentVss, currentDalvikKB, currentNative, currentThreadCount, currentFdCount)
                foreAvgMemoryInfo.updateAvg(currentPss, currentVss, currentDalvikKB, currentNative, currentThreadCount, currentFdCount, availMem)
            } else {
                backgroundMemoryInfo.updateMax(currentPss, currentVss, currentDalvikKB, currentNative, currentThreadCount, currentFdCount)
                backAvgMemoryInfo.updateAvg(currentPss, currentVss, currentDalvikKB, currentNative, currentThreadCount, currentFdCount, availMem)
            }

            MLog.i(TAG, "currentPss:$currentPss, currentVss:$currentVss, currentDalvikKB:$currentDalvikKB, currentNative:$currentNative, currentThreadCount:$currentThreadCount, currentFdCount:$currentFdCount, currentAvailMem:$availMem")

            // Saves after every sample, so the stored JSON always holds the latest aggregates if
            // the process dies.
            updatePeakMemory()
        }

        // After the fifth measured sample, techReport averages the costs once; the list is then
        // cleared and never filled again.
        if (!hasReportTimeCost) {
            timeList.add(System.currentTimeMillis() - start)
            if (timeList.size >= COST_TIME_MAX) {
                techReport()
                hasReportTimeCost = true
                timeList.clear()
            }
        }

        if (MemoryManager.config.memoryTopReportRate) {
            // currentVss is passed in whatever unit getPidStatus returns; isVirtualMemoryTop
            // compares it with vmThreshold / 1024.
            checkAndReportTouchTop(currentDalvik, currentVss.toLong())
        }
    }

    /**
     * Removing any pending MSG_COLLECT first keeps a single loop: if start() queued two immediate
     * messages, the first one to run cancels the second.
     */
    internal fun collectMemoryDelay() {
        if (!isRunning) {
            return
        }
        mHandler.removeMessages(MSG_COLLECT)
        mHandler.sendEmptyMessageDelayed(MSG_COLLECT, mInterval)
    }

    private fun isDalvikMemoryTop(currentDalvik: Long): Boolean {
        try {
            // Integer percentage: 460 MB used of a 512 MB max gives 46000 / 512 = 89, which
            // exceeds a threshold of 85; being equal to the threshold does not count.
            if (dalvikMax > 0 &&
                currentDalvik * 100 / dalvikMax > dalvikThreshold) {
                return true
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "[isDalvikMemoryTop] error", e)
        }
        return false
    }

    private fun isVirtualMemoryTop(currentVss: Long): Boolean {
        // With vmThreshold = 4194304 the limit is 4096, so a VSS of 4097 counts as top.
        return currentVss > vmThreshold / 1024
    }

    private fun checkAndReportTouchTop(currentDalvik: Long, currentVss: Long) {
        try {
            // The flag is tested before the threshold, so after the first report the percentage is
            // no longer computed; the report carries the top type in extData along with the
            // current business info.
            if (!dalvikMemoryTop && isDalvikMemoryTop(currentDalvik)) {
                MLog.i(TAG, "[checkAndReportTouchTop] dalvik memory touch top.")
                dalvikMemoryTop = true

                val extData = JSONObject()
                extData.put(KEY_MEMORY_TOP_TYPE, MEMORY_TOP_TYPE_DALVIK)
                plugin.reportIssue(Issue(MemoryPlugin.TYPE_MEMORY_TOP, MemoryPlugin.PERF_NAME_MEMORY_TOP, extData, null, customData = MemoryEvent.attachBusinessInfo()))

                MemoryEvent.onMemoryTouchTop(MemoryTouchTopType.DALVIK)
            }

            //if it is 32 bit, then check vss
            if (Global.comInfo.is64Bit == false) {
                // Reached only when is64Bit is explicitly false, so a null value skips the VSS
                // check.
                if (!virtualMemoryTop && isVirtualMemoryTop(currentVss)) {
                    MLog.i(TAG, "[checkAndReportTouchTop] virtual memory touch top.")
                    virtualMemoryTop = true

                    val extData = JSONObject()
                    extData.put(KEY_MEMORY_TOP_TYPE, MEMORY_TOP_TYPE_VSS)
                    plugin.reportIssue(Issue(MemoryPlugin.TYPE_MEMORY_TOP, MemoryPlugin.PERF_NAME_MEMORY_TOP, extData, null, customData = MemoryEvent.attachBusinessInfo()))

                    MemoryEvent.onMemoryTouchTop(MemoryTouchTopType.VSS)
                }
            }
        } finally {

        }
    }

    /**
     * Reads the snapshot saved by updatePeakMemory and turns the stored custom JSON back into a
     * string map. It reports both, then blanks the two keys so the same snapshot is not sent
     * twice.
     */
    internal fun reportMemoryPeakInfo() {
        Constants.App.application?.let { application ->
            try {
                val memoryLevelData = spUtil?.getStringData(application, SP_KEY_MEMORY_LEVEL_INFO)
                if (!TextUtils.isEmpty(memoryLevelData)) {

                    val extData = JSONObject(memoryLevelData)
                    MLog.i(TAG, "[report] $extData")

                    val customData = spUtil?.getStringData(application, SP_KEY_MEMORY_CUSTOM_INFO)
                    MLog.i(TAG, "[report] customData:$customData")
                    var jsonObj: MutableMap<String, String>? = null
                    if (!TextUtils.isEmpty(customData)) {
                        // Each value goes through getString, so nested or numeric custom values
                        // end up as strings.
                        jsonObj = JSONObject(customData).let {
                            val map = mutableMapOf<String, String>()
                            for (key in it.keys()) {
                                map[key] = it.getString(key)
                            }
                            map
                        }
                    }

                    plugin.reportIssue(Issue(MemoryPlugin.TYPE_MEMORY_LEVEL,
                        MemoryPlugin.PERF_NAME_MEMORY_LEVEL,
                        extData,
                        null,
                        customData = jsonObj))

                    // Cleared only after reportIssue returns; if parsing or reporting throws, the
                    // catch leaves the data stored for the next start().
                    spUtil?.saveData(application, SP_KEY_MEMORY_LEVEL_INFO, "")
                    spUtil?.saveData(application, SP_KEY_MEMORY_CUSTOM_INFO, "")
                } else {
                    spUtil?.saveData(application, SP_KEY_MEMORY_PEAK_INFO, "")
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "[report] report error.", e)
            }
        }
    }

    private fun techReport() {
        MLog.i(TAG, "[techReport] timeList:$timeList")
        if (timeList.size > 0) {
            var sum = 0L
            for (time in timeList) {
                sum += time
            }
            // Integer average in ms: costs of 3, 4, 4, 5 and 6 sum to 22 and give 4.
            val avg = sum / timeList.size
            MemoryEvent.techReport(602, 1, avg)
        }
    }

    private fun updatePeakMemory() {
        try {
            Constants.App.application?.let { application ->
                val extData = gson.toJsonTree(globalMemoryInfo).asJsonObject
                if (extData.has(KEY_AVAIL_MEM)) {
                    extData.remove(KEY_AVAIL_MEM)
                }
                extData.addProperty(KEY_APP_VERSION, Global.comInfo.appVersion)
                extData.addProperty(KEY_TIME, System.currentTimeMillis())

                gson.toJsonTree(bootMemoryInfo).asJsonObject.let {
                    if (it.has(KEY_AVAIL_MEM)) {
                        it.remove(KEY_AVAIL_MEM)
                    }
                    extData.add(KEY_BOOT_MEMORY, it)
                }

                gson.toJsonTree(foregroundMemoryInfo).asJsonObject.let {
                    if (it.has(KEY_AVAIL_MEM)) {
                        it.remove(KEY_AVAIL_MEM)
                    }
                    extData.add(KEY_FOREGROUND_MEMORY, it)
                }

                // Background sections appear only once that record's maxPSS is above zero, while
                // the foreground ones are always written.
                if (backgroundMemoryInfo.maxPSS > 0) {
                    gson.toJsonTree(backgroundMemoryInfo).asJsonObject.let {
                        if (it.has(KEY_AVAIL_MEM)) {
                            it.remove(KEY_AVAIL_MEM)
                        }
                        extData.add(KEY_BACKGROUND_MEMORY, it)
                    }
                }

                extData.add(KEY_AVG_MEMORY, gson.toJsonTree(globalAvgMemoryInfo))
                extData.add(KEY_AVG_FORE_MEMORY, gson.toJsonTree(foreAvgMemoryInfo))

                if (backAvgMemoryInfo.maxPSS > 0) {
                    extData.add(KEY_AVG_BACK_MEMORY, gson.toJsonTree(backAvgMemoryInfo))
                }

                extData.addProperty(KEY_TOTAL_MEMORY, totalMem)
                extData.addProperty(KEY_DEVEL_LEVEL, plugin.deviceLevel)

                val json = extData.toString()
                MLog.i(TAG, "[updatePeakMemory] peakMemory:${json}")

                // Overwrites the single stored snapshot each time; reportMemoryPeakInfo on the
                // next start() reads it back.
                spUtil?.saveData(application, SP_KEY_MEMORY_LEVEL_INFO, json)

                if (!hasSaveCustomData) {
                    val customData = MemoryEvent.attachBusinessInfo()
                    // If business info is still empty, the flag stays false and the next sample
                    // tries again.
                    if (!customData.isNullOrEmpty()) {
                        val jsonObj = JSONObject()
                        for (key in customData.keys) {
                            jsonObj.put(key, customData[key])
                        }
                        val customDataJson = jsonObj.toString()
                        MLog.i(TAG, "[updatePeakMemory] customData:$customDataJson")
                        spUtil?.saveData(application, SP_KEY_MEMORY_CUSTOM_INFO, customDataJson)
                        hasSaveCustomData = true
                    }
                }
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "[updatePeakMemory] error", e)
        }
    }

    companion object {
        private const val TAG = "MemoryInfoCollect"
        /**
         * These codes are repeated in MemoryInfoCollectHandler's companion and must stay equal
         * there for messages to be dispatched.
         */
        private const val MSG_COLLECT = 128
        private const val MSG_REPORT_PEAK = 129
        /**
         * Intervals are in ms and are passed to sendEmptyMessageDelayed.
         */
        private const val DEFAULT_INTERVAL = 15 * 1000L
        private const val MIN_INTERVAL = 5 * 1000L
        private const val SP_KEY_MEMORY_PEAK_INFO = "MEMORY_PEAK_INFO"
        private const val SP_KEY_MEMORY_LEVEL_INFO = "MEMORY_LEVEL_INFO"
        private const val SP_KEY_MEMORY_CUSTOM_INFO = "MEMORY_CUSTOM_INFO"

        private const val MEMORY_TOP_TYPE_DALVIK = 1
        private const val MEMORY_TOP_TYPE_VSS = 2

        private const val KEY_APP_VERSION = "appVersion"
        private const val KEY_TIME = "timestamp"

        private const val KEY_BOOT_MEMORY = "bootMemory"
        private const val KEY_FOREGROUND_MEMORY = "foreground"
        private const val KEY_BACKGROUND_MEMORY = "background"

        private const val KEY_AVG_MEMORY = "avg"
        private const val KEY_AVG_FORE_MEMORY = "foreAvg"
        private const val KEY_AVG_BACK_MEMORY = "backAvg"

        private const val KEY_TOTAL_MEMORY = "totalMemory"
        private const val KEY_AVAIL_MEM = "availMem"

        private const val KEY_DEVEL_LEVEL = "deviceLevel"

        private const val KEY_MEMORY_TOP_TYPE = "memoryTopType"

        /**
         * Number of samples averaged into the one-off cost report.
         */
        private const val COST_TIME_MAX = 5
    }
}
