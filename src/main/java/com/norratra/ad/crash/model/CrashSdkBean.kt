/*
 * Identifies the SDK in a crash report, with the name and a version of the form version-build
 * taken from AppContextHolder when the object is built.
 */
package com.norratra.ad.crash.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.common.annotation.KeepAnnotation
import com.norratra.ad.common.util.AppContextHolder

@KeepAnnotation
class CrashSdkBean(
        /**
         * SDK 名称
         */
        @SerializedName("name")
        val name: String = AppContextHolder.sdkName(),
        /**
         * 广告SDK版本号
         */
        @SerializedName("version")
        val version: String = AppContextHolder.sdkVersion() + "-" + AppContextHolder.sdkBuild()
)
