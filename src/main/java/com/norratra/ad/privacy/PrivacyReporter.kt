/*
 * Builds a list of privacy entries for a report source and passes it to the SDK's privacy callback
 * on the IO executor. report only reorders its arguments for reportAsync, which does nothing when
 * no callback is set. Every list starts with an OS version entry carrying errorCode. The source
 * then decides which other entries follow, and platform data is added last.
 */
package com.norratra.ad.privacy

import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.privacyreport.PrivacyInfo
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.NetworkUtils2

// 隐私保护上报

/**
 * 来源(source)
 */
const val SOURCE_POS_CONFIG = "posConfigRequest"

private const val PLATFORM_QQ = "qq"

private const val PLATFORM_WEIXIN = "weixin"

/**
 * 注意：
 *
 * 平台类型[platformType]和[platform]优先使用[platformType]
 */
fun report(
    source: String,
    data: String? = null,
    platform: String? = null,
    traceLogUid: Int = 0,
    platformType: Int = 0,
    ext: String? = null,
    errorCode: Int = 1
) {
    reportAsync(traceLogUid, source, platformType, data, platform, errorCode, ext)
}

fun reportAsync(
    traceLog: Int,
    source: String,
    platformType: Int,
    data: String?,
    platform: String?,
    errorCode: Int,
    ext: String?
) {
    // The callback is read again after the switch to the IO thread, so if it is cleared in
    // between, the list is not sent.
    if (TmeAdSdk.privacyCallback == null) {
        return
    }
    ExecutorUtils.execute(ExecutorType.IO) {
        reportPrivacyBySource(errorCode, source, traceLog, ext, platform, platformType, data)
    }
}

private fun reportPrivacyBySource(
    errorCode: Int,
    source: String,
    traceLog: Int,
    ext: String?,
    platform: String?,
    platformType: Int,
    data: String?
) {

    val privacyInfoList = mutableListOf(
        PrivacyInfo(id = 309, purposeId = errorCode, content = DeviceUtils2.getOsVersion())
    )

    // configRequest, posConfigRequest and fluteReport add nothing beyond the OS entry. Any source
    // not listed gets a trace entry, a fixed address entry, ext if it is non-empty, and network
    // info.
    when (source) {
        "configRequest" -> {

        }
        "attaReport" -> {
            addDeviceInfo(privacyInfoList)
        }

        SOURCE_POS_CONFIG -> {

        }

        "fluteReport" -> {

        }
        "madReport" -> {
            DeviceUtils2.initContext()
            addDeviceInfo(privacyInfoList)
        }

        "operationSplashConfig" -> {
            privacyInfoList.add(PrivacyInfo(id = 226, content = traceLog.toString()))
        }
        else -> {
            privacyInfoList.addAll(listOf(
                PrivacyInfo(id = 226, content = traceLog.toString()),
                PrivacyInfo(id = 305, content = "0.0.0.0")
            ))
            if (ext != null && ext.isNotEmpty()) {
                privacyInfoList.add(PrivacyInfo(id = 306, content = ext))
            }
            DeviceUtils2.initContext()
            addDeviceInfo(privacyInfoList)
        }
    }
    var mPlatform = platform
    // A platformType of 1 or 2 overrides the platform string, while other values keep it; for
    // example, type 2 with platform qq is reported as weixin.
    if (platformType == 1) {
        mPlatform = PLATFORM_QQ
    } else if (platformType == 2) {
        mPlatform = PLATFORM_WEIXIN
    }
    // An entry is added only for exactly qq or weixin with non-empty data, using id 11 or 10
    // respectively. This local errorCode is the entry id, not the parameter.
    if (!data.isNullOrEmpty() && !mPlatform.isNullOrEmpty()) {
        var errorCode = 0
        if (mPlatform == PLATFORM_QQ) {
            errorCode = 11
        } else if (mPlatform == PLATFORM_WEIXIN) {
            errorCode = 10
        }
        if (errorCode != 0) {
            privacyInfoList.add(PrivacyInfo(id = errorCode, content = data))
        }
    }
    TmeAdSdk.privacyCallback?.onPrivacyReport(privacyInfoList)
}

fun addDeviceInfo(privacyInfoList: MutableList<PrivacyInfo>) {
    val networkType = NetworkUtils2.getNetworkTypeValue()
    // A network type of 0 adds no entry.
    if (networkType != 0) {
        privacyInfoList.add(PrivacyInfo(id = 311, content = networkType.toString()))
    }
}
