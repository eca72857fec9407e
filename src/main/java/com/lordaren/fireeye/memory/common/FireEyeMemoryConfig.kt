/*
 * Turns a dynamic JSON configuration into on/off switches and thresholds on the shared
 * MemoryManager.config. updateConfig is the entry point; when onlyOpenMemoryLevel is set it hands
 * off to parseConfigOnlyOpenMemoryLevel, which touches only the memory-level and OOM-dump flags.
 * Each rate in the JSON becomes a boolean through sampleRate, which returns true when isOpenDebug
 * and FireEye debug mode both hold, and otherwise defers to Utils.sampleRatio. The four public
 * flags are read inside updateConfig, so they must be set before it is called. A null config
 * changes anything only in debug mode, and a parse failure is logged after any fields already
 * written have kept their new values.
 */
package com.lordaren.fireeye.memory.common

import android.os.Build
import android.text.TextUtils
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.plugin.IDynamicConfig
import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.util.MLog
import com.google.gson.Gson
import org.json.JSONObject
import java.util.Locale

class FireEyeMemoryConfig : IDynamicConfig {
    /**
     * When true and FireEye is in debug mode, every sampleRate call that uses the default argument
     * returns true, and a null config switches on a fixed set of features.
     */
    var isOpenDebug = false
    /**
     * Routes updateConfig to the reduced parser, so thresholds, bitmap, view, leak-fix and
     * analysis settings are left untouched.
     */
    var onlyOpenMemoryLevel = false
    /**
     * Forces memory-level reporting on after sampling, but only when memory level itself came out
     * enabled.
     */
    var forceOpenMemoryLevelReport = false
    /**
     * Forces threshold dumping on whatever its sampled rate was; only the full updateConfig path
     * reads it.
     */
    var forceOpenThresholdDumpRate = false

    /**
     * 仅仅对memoryLeve进行采样.
     */
    private fun parseConfigOnlyOpenMemoryLevel(cfg: JSONObject?) {
        try {
            MLog.i(TAG, "[parseConfigOnlyOpenMemoryLevel] begin.")
            // With no config, the three flags are enabled only in debug mode; otherwise the
            // existing values stay as they are.
            if (null == cfg) {
                if (isOpenDebug && FireEye.with().isDebug) {
                    MemoryManager.config.enableMemoryLevel = true
                    MemoryManager.config.enableMemoryLevelReport = true
                    MemoryManager.config.enableOOMDump = true
                }
            } else {
                val fireEyeMemoryConfig = Gson().fromJson(
                    cfg.toString(),
                    MemoryDynamicConfigForOnlyMemoryLevel::class.java
                )
                // A null parse result leaves every flag unchanged.
                if (null == fireEyeMemoryConfig) {
                    return
                }
                MemoryManager.config.enableMemoryLevel =
                    sampleRate(fireEyeMemoryConfig.memoryLevelRate)
                MemoryManager.config.enableMemoryLevelReport =
                    sampleRate(fireEyeMemoryConfig.memoryLevelReportRate)
                MemoryManager.config.enableOOMDump = sampleRate(fireEyeMemoryConfig.oomDumpRate)
                // Runs after enableMemoryLevel is sampled, so the override depends on this run's
                // result. Example: level sampled on and report sampled off ends with report on.
                if (forceOpenMemoryLevelReport) {
                    if (MemoryManager.config.enableMemoryLevel) {
                        MLog.i(TAG, "[parseConfigOnlyOpenMemoryLevel] forceOpenMemoryLevelReport")
                        MemoryManager.config.enableMemoryLevelReport = true
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any exception from Gson or sampling is only logged; flags assigned before it keep
            // their new values.
            MLog.e(TAG, "[parseConfigOnlyOpenMemoryLevel] error.", throwable)
        }
    }

    /**
     * openDebug defaults to the isOpenDebug field, and callers pass false to force a real draw.
     * Example: ratio 0.0 still gives true when debug applies; otherwise Utils.sampleRatio(0.0)
     * decides.
     */
    private fun sampleRate(ratio: Double, openDebug: Boolean = isOpenDebug): Boolean {
        if (openDebug && FireEye.with().isDebug) {
            return true
        }
        return Utils.sampleRatio(ratio)
    }

    /**
     * Enables LeakCanary directly, outside the sampling in updateConfig, which never resets these
     * two fields. The threshold defaults to 10.
     */
    fun openLeakCanary(objectThreshold: Int = 10) {
        MemoryManager.config.enableLeakcanary = true
        MemoryManager.config.leakcanaryObjectThreshold = objectThreshold
    }

    override fun updateConfig(cfg: JSONObject?) {
        // The reduced path returns here and does not fall through to the full parse.
        if (onlyOpenMemoryLevel) {
            parseConfigOnlyOpenMemoryLevel(cfg)
            return
        }

        try {
            // In debug mode, seven switches are turned on, including threshold dumping. No
            // thresholds are set, so the values already in config stay in use.
            if (null == cfg) {
                if (isOpenDebug && FireEye.with().isDebug) {
                    MemoryManager.config.enableMemoryLevel = true
                    MemoryManager.config.enableMemoryLevelReport = true
                    MemoryManager.config.enableOOMDump = true
                    MemoryManager.config.enableThresholdDump = true
                    MemoryManager.config.enableExceedAndInvisibleBitmapMonitor = true
                    MemoryManager.config.enableFixActivityLeak = true
                    MemoryManager.config.memoryTopReportRate = true
                }
            } else {
                val fireEyeMemoryConfig =
                    Gson().fromJson(cfg.toString(), MemoryDynamicConfig::class.java)
                if (null == fireEyeMemoryConfig) {
                    MLog.i(TAG, "[updateConfig] fireEyeMemoryConfig is null")
                    return
                }
                MemoryManager.config.memoryTopReportRate =
                    sampleRate(fireEyeMemoryConfig.memoryTopReportRate)
                MemoryManager.config.enableMemoryLevel =
                    sampleRate(fireEyeMemoryConfig.memoryLevelRate)
                MemoryManager.config.enableMemoryLevelReport =
                    sampleRate(fireEyeMemoryConfig.memoryLevelReportRate)
                // Placed before the later assignments, but it depends only on enableMemoryLevel,
                // which is already set at this point.
                if (forceOpenMemoryLevelReport) {
                    if (MemoryManager.config.enableMemoryLevel) {
                        MLog.i(TAG, "[updateConfig] forceOpenMemoryLevelReport")
                        MemoryManager.config.enableMemoryLevelReport = true
                    }
                }
                MemoryManager.config.enableOOMDump = sampleRate(fireEyeMemoryConfig.oomDumpRate)
                MemoryManager.config.enableThresholdDump = sampleRate(fireEyeMemoryConfig.thresholdDumpRate)
                // Because this overrides the sample, the threshold, analysis and blacklist block
                // below still runs when thresholdDumpRate is 0.
                if (forceOpenThresholdDumpRate) {
                    MLog.i(TAG, "[updateConfig] forceOpenThresholdDumpRate")
                    MemoryManager.config.enableThresholdDump = true
                }
                MemoryManager.config.enableExceedAndInvisibleBitmapMonitor =
                    sampleRate(fireEyeMemoryConfig.exceedAndInvisibleBitmapRatio)
                // Passing false means invisible-view monitoring is always sampled, even in debug
                // mode.
                MemoryManager.config.enableInvisibleViewMonitor =
                    sampleRate(fireEyeMemoryConfig.invisibleViewsRatio, false)
                MemoryManager.config.enableFixActivityLeak =
                    sampleRate(fireEyeMemoryConfig.fixActivityLeakRatio)
                MLog.i(
                    TAG, "[updateConfig] enableMemoryLevel:" + MemoryManager.config.enableMemoryLevel
                            + ", enableMemoryLevelReport:" + MemoryManager.config.enableMemoryLevelReport
                            + ", enableThresholdDump:" + MemoryManager.config.enableThresholdDump
                            + ", enableOOMDump:" + MemoryManager.config.enableOOMDump
                )
                // Thresholds, analysis options and the fork-dump blacklists are applied only when
                // threshold dumping is on; otherwise earlier values remain.
                if (MemoryManager.config.enableThresholdDump) {
                    // If the memoryThreshold object is missing, every threshold keeps its previous
                    // value.
                    fireEyeMemoryConfig.memoryThreshold?.let {
                        MemoryManager.config.dalvikThreshold = it.dalvik
                        MemoryManager.config.nativeThreshold =
                            it.native
                        MemoryManager.config.vmThreshold = it.vm32
                        MemoryManager.config.fdThreshold = it.fd
                        MemoryManager.config.threadThreshold =
                            it.thread
                        MemoryManager.config.pssThreshold = it.pss
                        MemoryManager.config.bigBitmapThreshold = it.bigBitmap
                        MemoryManager.config.exceedBitmapThresholdFactor =
                            it.exceedBitmap
                        MemoryManager.config.exceedInvisibleBitmapSizeThreshold =
                            it.exceedInvisibleBitmapSize
                        MemoryManager.config.invisibleViewThreshold =
                            it.invisibleView
                        MemoryManager.config.bigObjectSize = it.bigObject
                        MemoryManager.config.bigObjectPathSize = it.bigObjectPath
                        MLog.i(
                            TAG, "[updateConfig] dalvikThreshold:" + MemoryManager.config.dalvikThreshold
                                    + ", nativeThreshold:" + MemoryManager.config.nativeThreshold
                                    + ", vmThreshold:" + MemoryManager.config.vmThreshold
                                    + ", fdThreshold:" + MemoryManager.config.fdThreshold
                                    + ", threadThreshold:" + MemoryManager.config.threadThreshold
                                    + ", pssThreshold:" + MemoryManager.config.pssThreshold
                                    + ", bitBitmapThreshold:" + MemoryManager.config.bigBitmapThreshold
                        )

                        MLog.i(
                            TAG, "[updateConfig] exceedBitmapThresholdFactor:" + MemoryManager.config.exceedBitmapThresholdFactor
                                    + ", exceedInvisibleBitmapSizeThreshold:" + MemoryManager.config.exceedInvisibleBitmapSizeThreshold
                                    + ", invisibleViewThreshold:" + MemoryManager.config.invisibleViewThreshold
                        )

                        MLog.i(
                            TAG, "[updateConfig] bigObjectSize:" + MemoryManager.config.bigObjectSize + ", bigObjectPathSize:" + MemoryManager.config.bigObjectPathSize
                        )
                    }
                    // If analysisConfig is missing, the analysis switches keep their previous
                    // values. When it is present, keys absent from it fall back to
                    // MemoryAnalysisConfig's defaults.
                    fireEyeMemoryConfig.analysisConfig?.let {
                        MemoryManager.config.enableDalvikAnalysis = (it.enableDalvik)
                        MemoryManager.config.enableFdAnalysis = (it.enableFd)
                        MemoryManager.config.enableThreadAnalysis = (it.enableThread)
                        MemoryManager.config.enableVssAnalysis = (it.enableVss)
                        MemoryManager.config.enableNativeAnalysis = (it.enableNative)
                        MemoryManager.config.enablePssAnalysis = (it.enablePss)
                        // HPROF analysis is sampled with the debug override turned off, so debug
                        // builds still respect hprofAnalysisRatio.
                        MemoryManager.config.analysisHprof = sampleRate(it.hprofAnalysisRatio,false)
                        MemoryManager.config.removeHprof = (it.removeHprof)
                        MLog.i(
                            TAG,
                            "[updateConfig] enableDalvikAnalysis:" + MemoryManager.config.enableDalvikAnalysis +
                                    ", enableFdAnalysis:" + MemoryManager.config.enableFdAnalysis +
                                    ", enableThreadAnalysis:" + MemoryManager.config.enableThreadAnalysis +
                                    ", enableVssAnalysis:" + MemoryManager.config.enableVssAnalysis +
                                    ", enableNativeAnalysis:" + MemoryManager.config.enableNativeAnalysis +
                                    ", enablePssAnalysis:" + MemoryManager.config.enablePssAnalysis +
                                    ", analysisHprof:" + MemoryManager.config.analysisHprof +
                                    ", removeHprof:" + MemoryManager.config.removeHprof
                        )
                    }
                    // The comparison ignores case and skips empty entries. Example: the entry
                    // "ABC-1" matches model "abc-1". A match turns Dalvik analysis off, overriding
                    // the enableDalvik value just applied.
                    fireEyeMemoryConfig.forkDumpBlackList?.forEach {
                        if (!TextUtils.isEmpty(it) && TextUtils.equals(
                                it.lowercase(Locale.ROOT),
                                Global.comInfo.model?.lowercase(Locale.ROOT)
                            )
                        ) {
                            MLog.i(TAG, "[updateConfig] fork dump model disable.")
                            MemoryManager.config.enableDalvikAnalysis = false
                        }
                    }
                    // Exact string match against Build.VERSION.RELEASE, so "8.1" does not match
                    // "8.1.0". Like the model check, this runs after analysisConfig, so it has the
                    // final say.
                    fireEyeMemoryConfig.forkDumpVersionBlackList?.forEach {
                        if (TextUtils.equals(it, Build.VERSION.RELEASE)) {
                            MLog.i(TAG, "[updateConfig]  fork dump version disable.")
                            MemoryManager.config.enableDalvikAnalysis = false
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // The error is only logged; fields assigned before the failure keep their new values.
            MLog.e(TAG, "[updateConfig] error.", t)
        }
    }

    companion object {
        private const val TAG = "MemoryDynamicConfig"

        /**
         * Built fresh from MemoryManager.config on every read, so it reflects the latest
         * updateConfig without needing an instance.
         */
        val configInfo: String
            get() {
                return MemoryManager.config.toString()
            }
    }
}
