/*
 * Holds the memory monitor's settings as plain mutable properties with defaults: module switches
 * default off, analysis toggles default on, and each watched metric gets a threshold, an increment
 * and an interval. dumpSdkVersionMatch is computed once per instance from Build.VERSION.SDK_INT,
 * so it is true only on API 34 and below. toString serializes just the module switches.
 */
package com.lordaren.fireeye.memory.common

import android.os.Build

class MemoryConfig {
    // 开关项
    var enableMemoryLevel: Boolean = false

    var enableMemoryLevelReport: Boolean = false

    var enableOOMDump: Boolean = false

    var enableThresholdDump: Boolean = false

    var enableLeakcanary: Boolean = false

    var enableExceedAndInvisibleBitmapMonitor = false

    var enableInvisibleViewMonitor = false

    var enableFixActivityLeak: Boolean = false

    var memoryTopReportRate: Boolean = false

    // 基础阈值
    // fd 监控阈值 默认 1000
    var fdThreshold: Int = 1000
    var fdIncrement: Int = -1
    /**
     * Intervals are written as N * 1000: fd, thread and VM use 20000, while Dalvik, native and PSS
     * use 10000.
     */
    var fdInterval: Long = 20 * 1000
    // 线程数监控阈值 默认 450
    var threadThreshold: Int = 450
    var threadIncrement: Int = -1
    var threadInterval: Long = 20 * 1000
    // Dalvik Heap监控阈值 默认 80M
    var dalvikThreshold: Int = 80
    var dalvikIncrement: Int = -1
    var dalvikInterval: Long = 10 * 1000
    // Native Heap监控阈值 默认 100M
    var nativeThreshold: Int = 100
    var nativeIncrement: Int = -1
    var nativeInterval: Long = 10 * 1000
    // 虚拟内存（Virtural Memory Size, VMS） 默认 3800M
    var vmThreshold: Long = 3800L * 1024 * 1024
    /**
     * The VM threshold above is a Long because 3800L * 1024 * 1024 = 3,984,588,800, which exceeds
     * Int.MAX_VALUE; unlike the Dalvik and native counts, it is already scaled by 1024 * 1024.
     */
    var vmIncrement: Int = -1
    var vmInterval: Long = 20 * 1000
    // PSS 内存阈值，默认1G
    var pssThreshold: Long = 1024 * 1024 * 1024
    /**
     * The PSS threshold above equals 1024 * 1024 * 1024 = 1,073,741,824, scaled the same way as
     * the VM value rather than kept as a small count.
     */
    var pssIncrement: Int = -1
    var pssInterval: Long = 10 * 1000

    /**
     * Analysis toggles default to true, the opposite of the module switches at the top of the
     * class.
     */
    var enableDalvikAnalysis: Boolean = true
    var enableFdAnalysis: Boolean = true
    var enableThreadAnalysis: Boolean = true
    var enableSummaryAnalysis: Boolean = true
    var enableProcessAnalysis: Boolean = true
    var enableVssAnalysis: Boolean = true
    var enableNativeAnalysis: Boolean = true
    var enablePssAnalysis: Boolean = true

    var analysisHprof: Boolean = true
    var removeHprof: Boolean = false    // 分析完成后是否需要删除
    var needRawSmaps: Boolean = true

    // 该版本之上暂不支持dump
    var dumpSdkVersionMatch: Boolean = Build.VERSION.SDK_INT <= 34

    // 内存等级锁定间隔
    var memoryLevelInterval: Long = 15 * 1000

    // 单个bitmap 展示超过5M 过滤
    var bigBitmapThreshold: Int = 5 * 1024 * 1024

    // 超过屏幕像素大小多少倍
    var exceedBitmapThresholdFactor = 1.5f

    // 隐形bimtmap大小阈值 500K 超过上报
    var exceedInvisibleBitmapSizeThreshold: Int = 500 * 1024

    // leakcanary上报对象阈值
    var leakcanaryObjectThreshold: Int = 10

    // 隐形view占可视view的比例
    var invisibleViewThreshold: Float = 0.5f

    // 内存大于bigObjectSize视为大对象，记录路径
    var bigObjectSize: Int = 1 * 1024 * 1024

    // 大对象路径大小, 超多多大文件过滤掉
    var bigObjectPathSize: Int = 20 * 1024 * 1024

    /**
     * Builds JSON text by hand from seven switches, giving output such as
     * {"enableMemoryLevel":false,...,"enableFixActivityLeak":false}; enableLeakcanary,
     * memoryTopReportRate, the thresholds and the analysis flags are not included.
     */
    override fun toString(): String {
        val moduleEnable =
            "{\"enableMemoryLevel\":"
                .plus("$enableMemoryLevel,")
                .plus("\"enableMemoryLevelReport\":")
                .plus("$enableMemoryLevelReport,")
                .plus("\"enableOOMDump\":")
                .plus("$enableOOMDump,")
                .plus("\"enableThresholdDump\":")
                .plus("$enableThresholdDump,")
                .plus("\"enableExceedAndInvisibleBitmapMonitor\":")
                .plus("$enableExceedAndInvisibleBitmapMonitor,")
                .plus("\"enableInvisibleViewMonitor\":")
                .plus("$enableInvisibleViewMonitor,")
                .plus("\"enableFixActivityLeak\":")
                .plus("$enableFixActivityLeak}")
        return moduleEnable

    }
}
