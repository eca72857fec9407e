package com.norratra.ad.device

import android.os.Build
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.tags.TagParams
import com.norratra.ad.util.DeviceUtils2
import java.util.Locale
import java.util.UUID

/**
 * Device values of the ad requests' phone info, and the request's tag string built from them.
 */
object DeviceUtils {

    private const val MB = 1024L * 1024L

    /** Android version, e.g. "14". */
    @JvmStatic
    fun getOsVer(): String = Build.VERSION.RELEASE ?: ""

    /** First segment of the host app's version name ("8" of "8.2.1"); "0" when unknown. */
    @JvmStatic
    fun getMajorVersion(): String = versionSegment(0)

    /** Second segment of the host app's version name ("2" of "8.2.1"); "0" when unknown. */
    @JvmStatic
    fun getMinorVersion(): String = versionSegment(1)

    private fun versionSegment(index: Int): String =
        DeviceUtils2.getAppVersion().split(".").getOrNull(index)?.takeIf { it.isNotEmpty() } ?: "0"

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    @JvmStatic
    fun getDeviceBrandAndModel(): String = "${Build.BRAND} ${Build.MODEL}"

    /** A new id for one request. */
    @JvmStatic
    fun getRequestId(): String = UUID.randomUUID().toString()

    /** The ROM's display name. */
    @JvmStatic
    val deviceLabel: String
        get() = Build.DISPLAY ?: ""

    /** The ROM's incremental build version. */
    @JvmStatic
    fun getEndTime(): String = Build.VERSION.INCREMENTAL ?: ""

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    /** Total RAM in bytes. */
    @JvmStatic
    fun getTotalMemory(): Long = try {
        DeviceUtils2.getRamSize()
    } catch (t: Throwable) {
        0L
    }

    /** Size of the data partition in bytes. */
    @JvmStatic
    fun getTotalDisk(): Long = try {
        DeviceUtils2.getDiskSize()
    } catch (t: Throwable) {
        0L
    }

    /** The time zone id, e.g. "Asia/Shanghai". */
    @JvmStatic
    fun getZone(): String = DeviceUtils2.getTimeZoneName()

    /** The key bytes the tag string is built with. */
    @JvmStatic
    fun getKeyBytes(): ByteArray = DeviceUtils2.getKeyBytes()

    /**
     * The request's tag string (cid) from the device values, the request time and seq; empty when
     * the native encoder is not there (EncryptManager answers "").
     */
    @JvmStatic
    fun buildTags(params: TagParams): String = EncryptManager.instance.createCidString(
        params.screenHeight, params.screenWidth, params.language, params.memory, params.storage,
        params.zone, params.osVer, params.manufacturer, params.deviceBrandAndModel, params.bootTime,
        params.timestamp, params.ticket, params.keyBytes, params.aid
    )
}
