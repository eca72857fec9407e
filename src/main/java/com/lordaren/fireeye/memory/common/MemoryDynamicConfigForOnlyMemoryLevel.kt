/*
 * Reads only the three memory-level, report and OOM dump ratios, using the same JSON keys as
 * MemoryDynamicConfig.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName

class MemoryDynamicConfigForOnlyMemoryLevel {

    @SerializedName("memory_level_ratio")
    var memoryLevelRate: Double = 0.0

    @SerializedName("memory_level_report_ratio")
    var memoryLevelReportRate: Double = 0.0

    @SerializedName("oom_dump_ratio")
    var oomDumpRate: Double = 0.0
}
