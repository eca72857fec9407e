/*
 * Holds per-crash details: device values are read when the object is built, while crashTime and
 * crashLog start empty and stay mutable so setCrashInfo can fill them; no SerializedName, so
 * property names are used.
 */
package com.norratra.ad.crash.model

import android.os.Build
import com.norratra.ad.platform.device.util.DensityUtil
import com.norratra.ad.common.annotation.KeepAnnotation
import com.norratra.ad.common.util.AppContextHolder

@KeepAnnotation
class CrashDetailBean(
        var crashTime: String = "",
        val uid: String = "",
        val processName: String = DensityUtil.processId(AppContextHolder.context()).toString(),
        val cpuArch: String = Build.CPU_ABI,
        val freeMem: String = DensityUtil.freeMemory(AppContextHolder.context()).toString(),
        val freeSDCard: String = "" + DensityUtil.freeSdCardSize(),
        var crashLog: String = ""
)
