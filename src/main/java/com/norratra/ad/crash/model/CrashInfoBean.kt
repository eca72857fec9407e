/*
 * Gathers the device, app, detail and SDK beans into one crash report, each built with its
 * defaults when this object is created; SerializedName writes sdk under the key sdkInfo.
 */
package com.norratra.ad.crash.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.common.annotation.KeepAnnotation
import com.norratra.ad.crashreport.StackTraceUtil

@KeepAnnotation
class CrashInfoBean {
    @SerializedName("device")
    val device: CrashDeviceBean = CrashDeviceBean()
    @SerializedName("app")
    val app: CrashAppBean = CrashAppBean()
    @SerializedName("crashDetail")
    val crashDetail: CrashDetailBean = CrashDetailBean()
    @SerializedName("sdkInfo")
    val sdk: CrashSdkBean = CrashSdkBean()

    /**
     * Stores the time in epoch milliseconds as text plus the stack trace; a second call overwrites
     * both.
     */
    fun setCrashInfo(e: Throwable) {
        crashDetail.crashTime = System.currentTimeMillis().toString()
        crashDetail.crashLog = StackTraceUtil.stackTraceOf(e)
    }
}
