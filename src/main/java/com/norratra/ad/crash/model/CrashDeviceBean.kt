/*
 * Describes the device from android.os.Build for a crash report, with os fixed to "android" and
 * osVersion the SDK level as text, e.g. "33".
 */
package com.norratra.ad.crash.model

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.norratra.ad.common.annotation.KeepAnnotation

@KeepAnnotation
class CrashDeviceBean(
    @SerializedName("brand")
    val brand: String = Build.BRAND,
    @SerializedName("manufacturer")
    val manufacturer: String = Build.MANUFACTURER,
    @SerializedName("model")
    val model: String = Build.MODEL,
    @SerializedName("os")
    val os: String = "android",
    @SerializedName("osVersion")
    val osVersion: String = "" + Build.VERSION.SDK_INT
)
