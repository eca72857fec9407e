/*
 * Gson binding for the remote memory configuration: @SerializedName maps snake_case keys to these
 * properties, and because every property has a default the class has a no-arg constructor, so keys
 * absent from the JSON keep 0.0 ratios and default-built nested configs.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName

class MemoryDynamicConfig {

    // 控制内存 SDK 是否开启采集上报
    @SerializedName("memory_level_ratio")
    var memoryLevelRate: Double = 0.0

    @SerializedName("memory_level_report_ratio")
    var memoryLevelReportRate: Double = 0.0

    @SerializedName("oom_dump_ratio")
    var oomDumpRate: Double = 0.0

    // 阈值调起
    @SerializedName("threshold_dump_ratio")
    var thresholdDumpRate: Double = 0.0

    // 阈值
    @SerializedName("threshold")
    var memoryThreshold: MemoryThresholdConfig = MemoryThresholdConfig()

    // 命中比例
    @SerializedName("memory_top_report_ratio")
    var memoryTopReportRate: Double = 0.0

    @SerializedName("bitmap_monitor_ratio")
    var exceedAndInvisibleBitmapRatio: Double = 0.0
    @SerializedName("invisible_view_monitor_ratio")
    var invisibleViewsRatio: Double = 0.0
    // 分析配置
    @SerializedName("analysis_config")
    var analysisConfig: MemoryAnalysisConfig = MemoryAnalysisConfig()

    /**
     * Both black lists stay null when their keys are missing, so readers must null-check them.
     */
    @SerializedName("fork_dump_ver_black_list")
    var forkDumpVersionBlackList: List<String>? = null

    @SerializedName("fork_dump_black_list")
    var forkDumpBlackList: List<String>? = null

    @SerializedName("fix_activity_leak_ratio")
    var fixActivityLeakRatio: Double = 0.0
}
