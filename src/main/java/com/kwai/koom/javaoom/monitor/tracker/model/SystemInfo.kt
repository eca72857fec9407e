package com.kwai.koom.javaoom.monitor.tracker.model

import android.os.Build
import java.io.File

/**
 * Memory state of the device and this process, read from /proc and the runtime at refresh().
 */
object SystemInfo {
    var procStatus = ProcStatus()
    var memInfo = MemInfo()
    var javaHeap = JavaHeap()

    /**
     * Reads everything anew; unreadable files leave zeros.
     */
    @JvmStatic
    fun refresh() {
        javaHeap = JavaHeap().apply {
            val runtime = Runtime.getRuntime()
            max = runtime.maxMemory()
            total = runtime.totalMemory()
            free = runtime.freeMemory()
            used = total - free
            rate = if (max > 0) used * 1.0f / max else 0f
        }
        procStatus = ProcStatus().apply {
            readLines("/proc/self/status") { line ->
                when {
                    line.startsWith("VmSize") -> vssInKb = digits(line)
                    line.startsWith("VmRSS") -> rssInKb = digits(line)
                    line.startsWith("Threads") -> thread = digits(line)
                }
            }
        }
        memInfo = MemInfo().apply {
            readLines("/proc/meminfo") { line ->
                when {
                    line.startsWith("MemTotal") -> totalInKb = digits(line)
                    line.startsWith("MemFree") -> freeInKb = digits(line)
                    line.startsWith("MemAvailable") -> availableInKb = digits(line)
                }
            }
            rate = if (totalInKb > 0) availableInKb * 1.0f / totalInKb else 0f
        }
    }

    private fun digits(line: String): Int = line.filter { it.isDigit() }.toIntOrNull() ?: 0

    private fun readLines(path: String, block: (String) -> Unit) {
        try {
            File(path).forEachLine(action = block)
        } catch (t: Throwable) {
            // not readable here
        }
    }

    val isLowRam: Boolean
        get() = Build.VERSION.SDK_INT >= 19 && memInfo.rate in 0.0001f..0.1f

    data class ProcStatus(var thread: Int = 0, var vssInKb: Int = 0, var rssInKb: Int = 0)

    data class MemInfo(
        var totalInKb: Int = 0,
        var freeInKb: Int = 0,
        var availableInKb: Int = 0,
        var rate: Float = 0f
    )

    data class JavaHeap(
        var max: Long = 0,
        var total: Long = 0,
        var free: Long = 0,
        var used: Long = 0,
        var rate: Float = 0f
    )
}
