package com.norratra.ad.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Memory figures for the performance reports.
 */
object MemoryUtils {

    /**
     * Memory the app process uses, in KB: its total PSS, or the used Java heap when the process
     * info is not available (no context or no activity service).
     */
    @JvmStatic
    fun getUsedMemory(context: Context?): Long {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val pss = try {
            am?.getProcessMemoryInfo(intArrayOf(Process.myPid()))?.firstOrNull()?.totalPss ?: 0
        } catch (e: Exception) {
            0
        }
        if (pss > 0) {
            return pss.toLong()
        }
        val runtime = Runtime.getRuntime()
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024
    }
}
