/*
 * Wraps a native library's CID, marker, base-token and MD5 functions behind Kotlin methods that
 * catch any Throwable from the native side. Each public method loads the library lazily on first
 * use. The outcome is kept in a shared volatile three-state flag, so a failed load is remembered
 * and not retried. Native failures are logged, and reported through PerformanceReporter under one
 * event name with a per-operation sub-action. After such a failure the string builders return an
 * empty string, while computeMd5 falls back to HashUtils.md5.
 */
package com.norratra.ad.base.encrypt

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.util.HashUtils

object EncryptManager {

    /** The manager itself, for callers written as `EncryptManager.instance`. */
    @get:JvmName("instanceRef")
    val instance: EncryptManager
        get() = this


    private const val TAG = "EncryptManager"
    /**
     * Every error report uses this one event name; the sub-action constants below tell which step
     * failed.
     */
    private const val EVENT_NAME = "encrypt_error"
    private const val SUB_ACTION_LOAD_LIBRARY = "loadLibrary"
    private const val SUB_ACTION_MD5 = "native_md5"
    private const val SUB_ACTION_CREATE_CID = "native_createCid"
    private const val SUB_ACTION_CREATE_MARKER = "native_createMarker"
    private const val SUB_ACTION_GENERATE_BASETOKEN = "native_generateBaseToken"

    /**
     * 是否加载 so 结果
     */
    @Volatile
    private var libraryLoaded: Boolean? = null

    /**
     * 加载 so 库
     */
    fun loadLibrary() {
        // null means no load attempt yet, and true or false records the outcome; once either is
        // set this returns at once, so a failed load stays failed for the life of the process.
        if (libraryLoaded != null) {
            return
        }
        // Throwable rather than Exception is caught because System.loadLibrary signals a missing
        // or unloadable library with UnsatisfiedLinkError, which is an Error.
        try {
            System.loadLibrary("TMEMars")
            libraryLoaded = true
            CoreLog.info(TAG, "initLibrary, success")
        } catch (t: Throwable) {
            // Setting false sends every later call down its fallback path instead of into the
            // native methods.
            libraryLoaded = false
            // The error info is handed over as a lambda, so whether and when it is built is left
            // to the reporter's random filter.
            PerformanceReporter.reportWithRandomFilter { loadLibraryErrorInfo(t) }
            CoreLog.errorWithThrowable(TAG, "initLibrary error", t)
        }
    }


    /**
     * Each of these builders tags the report with EVENT_NAME, its own sub-action and the
     * throwable's message, which may be null.
     */
    private fun loadLibraryErrorInfo(t: Throwable): PerformanceInfo {
        return PerformanceInfo(EVENT_NAME)
            .setSubAction(SUB_ACTION_LOAD_LIBRARY)
            .setTicket(t.message)
    }
    private fun md5ErrorInfo(t: Throwable): PerformanceInfo {
        return PerformanceInfo(EVENT_NAME)
            .setSubAction(SUB_ACTION_MD5)
            .setTicket(t.message)
    }
    private fun createCidErrorInfo(t: Throwable): PerformanceInfo {
        return PerformanceInfo(EVENT_NAME)
            .setSubAction(SUB_ACTION_CREATE_CID)
            .setTicket(t.message)
    }
    private fun createMarkerErrorInfo(t: Throwable): PerformanceInfo {
        return PerformanceInfo(EVENT_NAME)
            .setSubAction(SUB_ACTION_CREATE_MARKER)
            .setTicket(t.message)
    }
    private fun generateBaseTokenErrorInfo(t: Throwable): PerformanceInfo {
        return PerformanceInfo(EVENT_NAME)
            .setSubAction(SUB_ACTION_GENERATE_BASETOKEN)
            .setTicket(t.message)
    }

    /**
     * 创建 CID （内埋字符串）
     */
    fun createCidString(
        screenHeight: Long,
        screenWidth: Long,
        language: String,
        mem: Long,
        storage: Long,
        zone: String,
        osVer: String,
        manufacturer: String,
        deviceBrandAndModel: String,
        btime: Long,
        timestamp: Long,
        ticket: String?,
        keyByteArray: ByteArray?,
        aid: String?
    ): String {
        // Loads the library lazily on first use, so callers need not call loadLibrary beforehand.
        if (libraryLoaded == null) {
            loadLibrary()
        }
        // Only a confirmed load reaches the native call; false, meaning the load failed, goes to
        // the else branch and logs instead.
        if (libraryLoaded == true) {
            try {
                // The native parameters are non-null, so a null ticket or aid becomes "" and a
                // null key becomes an empty array before the call.
                return createCid(
                    screenHeight,
                    screenWidth,
                    language,
                    mem,
                    storage,
                    zone,
                    osVer,
                    manufacturer,
                    deviceBrandAndModel,
                    btime,
                    timestamp,
                    ticket ?: "",
                    keyByteArray ?: ByteArray(0),
                    aid ?: ""
                )
            } catch (t: Throwable) {
                // After reporting and logging, control falls through to the shared empty-string
                // return below.
                PerformanceReporter.reportWithRandomFilter { createCidErrorInfo(t) }
                CoreLog.errorWithThrowable(TAG, "createCidString, native error, return empty", t)
            }
        } else {
            CoreLog.error(TAG, "createCidString, so load fail, return empty")
        }
        // An empty string is the failure result, both for a native error and for a failed library
        // load.
        return ""
    }

    /**
     * 创建 marker （内埋字符串）
     */
    fun createMarkerString(
        keyByteArray: ByteArray,
        uin: String,
        action: String,
        eventType: Int,
        timestamp: Long,
        amsExposeId: String,
        openUuid: String,
        qimei: String,
        ticket: String?,
        versionCode: Int
    ): String {
        if (libraryLoaded == null) {
            loadLibrary()
        }
        // Starts empty so that both the native-error path and the load-failure path return "".
        var marker = ""
        if (libraryLoaded == true) {
            try {
                // The native parameter names differ from these: eventType is passed as entity,
                // timestamp as actionTime and versionCode as cut.
                marker =  createMarker(
                    keyByteArray,
                    uin,
                    action,
                    eventType,
                    timestamp,
                    amsExposeId,
                    openUuid,
                    qimei,
                    ticket ?: "",
                    versionCode
                )
            } catch (t: Throwable) {
                PerformanceReporter.reportWithRandomFilter { createMarkerErrorInfo(t) }
                CoreLog.errorWithThrowable(TAG, "createMarkerString, native error, return empty", t)
            }
        } else {
            CoreLog.error(TAG, "createMarkerString, so load fail, return empty")
        }
        return marker
    }

    /**
     * 生成 Base Token （内埋字符串）
     */
    fun generateBaseTokenString(
        screenHeight: Long,
        screenWidth: Long,
        language: String,
        mem: Long,
        disk: Long,
        zone: String,
        osVer: String,
        manufacturer: String,
        deviceBrandAndModel: String,
        btime: Long,
        timestamp: Long,
        keyByteArray: ByteArray?,
        aid: String?
    ): String {
        if (libraryLoaded == null) {
            loadLibrary()
        }
        var baseToken = ""
        if (libraryLoaded == true) {
            try {
                // The native seq argument always receives "" here, and keyByteArray is passed
                // through as given, possibly null, to match the native's nullable baseKey.
                baseToken =  generateBaseToken(
                    screenHeight,
                    screenWidth,
                    language,
                    mem,
                    disk,
                    zone,
                    osVer,
                    manufacturer,
                    deviceBrandAndModel,
                    btime,
                    timestamp,
                    "",
                    keyByteArray,
                    aid ?: ""
                )
            } catch (t: Throwable) {
                PerformanceReporter.reportWithRandomFilter { generateBaseTokenErrorInfo(t) }
                CoreLog.errorWithThrowable(TAG, "generateBaseTokenString, native error, return empty", t)
            }
        } else {
            CoreLog.error(TAG, "generateBaseTokenString, so load fail, return empty")
        }
        return baseToken
    }

    /**
     * 对 string 进行 md5
     */
    fun computeMd5(string: String): String {
        if (libraryLoaded == null) {
            loadLibrary()
        }
        // Unlike the other methods, a failure here still yields a hash from HashUtils.md5 rather
        // than "". A native error is reported but not logged.
        return if (libraryLoaded == true) {
            try {
                md5(string)
            } catch (t: Throwable) {
                PerformanceReporter.reportWithRandomFilter { md5ErrorInfo(t) }
                HashUtils.md5(string)
            }
        } else {
            // A failed library load goes straight to the Kotlin hash, with no report.
            HashUtils.md5(string)
        }
    }

    /**
     * 创建 CID
     */
    private external fun createCid(
        deviceH: Long,
        deviceW: Long,
        language: String,
        ram: Long,
        disk: Long,
        zone: String,
        osVer: String,
        manufacturer: String,
        deviceBrandAndModel: String,
        btime: Long,
        time: Long,
        seq: String,
        baseKey: ByteArray,
        randomStr: String
    ): String

    /**
     * 创建 marker
     */
    private external fun createMarker(
        keyByteArray: ByteArray,
        uin: String,
        action: String,
        entity: Int,
        actionTime: Long,
        amsExposeId: String,
        openUuid: String,
        qimei: String,
        ticket: String,
        cut: Int
    ): String

    /**
     * 生成 Base Token
     */
    private external fun generateBaseToken(
        deviceH: Long,
        deviceW: Long,
        language: String,
        ram: Long,
        disk: Long,
        zone: String,
        osVer: String,
        manufacturer: String,
        deviceBrandAndModel: String,
        btime: Long,
        time: Long,
        seq: String,
        baseKey: ByteArray?,
        randomStr: String
    ): String

    /**
     * 计算 MD5
     */
    private external fun md5(string: String): String

}
