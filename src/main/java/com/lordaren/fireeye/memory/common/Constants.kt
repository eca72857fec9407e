/*
 * Gathers shared constants for the memory monitor: byte-size multipliers, a settable Application
 * reference, integer event codes grouped by hundreds per stage, error code and message pairs,
 * procfs paths for the current process, and disk settings. App and Disk hold mutable global state
 * whose defaults are null and an empty path.
 */
package com.lordaren.fireeye.memory.common

import android.app.Application
import android.os.Process

import kotlin.Pair as n

class Constants {

    object Bytes {
        const val KB = 1024
        /**
         * MB is 1024*1024 = 1048576 and GB is 1073741824, which still fits in Int.
         */
        const val MB = KB * KB
        const val GB = MB * KB
    }

    object App {
        var application: Application? = null
    }

    object Event {
        //开始监控驻留内存
        const val StartMonitor = 100

        //获取驻留内存
        const val MonitorResult = 101

        //开始分析数据
        const val StartAnalysis = 200

        //获取分析结果
        const val AnalysisResult = 201

        const val StartUpload = 300

        //上传结束
        const val UploadEnd = 301

        /**
         * TECH 上报
         */
        //调用监控周期的耗时成功率
        const val TECH_TYPE_DUMP_SUSPEND_TIME_AND_SUCCESS_RATIO = 601

        //调用内存监控api
        const val TECH_TYPE_MEMORY_LEVEL_COST = 602
        const val DalvikAnalysis = 210
        const val DalvikAnalysisResult = 211
        const val ThreadAnalysis = 230
        const val ThreadAnalysisResult = 231
        const val FdAnalysis = 220
        const val FdAnalysisResult = 221
        const val StartDump = 212
        const val DumpResult = 213
        const val HprofResult = 215
        const val KeyLeak = 500
        const val TECH_RESULT_SUCCESS = 1
        const val TECH_RESULT_FAIL = 0
        const val TECH_TYPE_HEAP_ANALYSIS_TIME = 600
    }

    object Error {
        /**
         * Pair is imported as n, so each entry is (numeric code, message).
         */
        val SUCCESS = n(0, "success")
        val SO_FAIL = n(1001, "load so failed")

        val DUMP_FAIL = n(1201, "dump failed")
        val ANALYST_FAIL = n(1202, "analyst failed")
        val DISABLE = n(1203, "disable")

        //上传文件到服务器，发生java异常
        val UploadException = n(1301, "occur java exception when upload file to server")
    }

    object Proc {
        const val MEMINFO = "/proc/meminfo"
        /**
         * These paths are built from Process.myPid() when Proc is first accessed, so they point at
         * this process's own procfs entries.
         */
        val STATUS = "/proc/${Process.myPid()}/status"
        val LIMITS = "/proc/${Process.myPid()}/limits"
        val FD = "/proc/${Process.myPid()}/fd"
        val SMAPS = "/proc/${Process.myPid()}/smaps"
    }

    object Disk {
        var cacheDir = ""
        var ENOUGH_SPACE_IN_GB = 5f
    }
}
