/*
 * Holds the host app's identity for a crash report, filled from AppContextHolder when built;
 * version joins name and code, e.g. "1.2" and 12 give "1.2-12".
 */
package com.norratra.ad.crash.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.common.annotation.KeepAnnotation
import com.norratra.ad.common.util.AppContextHolder

@KeepAnnotation
class CrashAppBean(
        @SerializedName("packageName")
        val packageName: String = AppContextHolder.packageName(),
        @SerializedName("version")
        val version: String = AppContextHolder.versionName() + "-" + AppContextHolder.versionCode(),
        @SerializedName("channel")
        val channel: String = ""
)
