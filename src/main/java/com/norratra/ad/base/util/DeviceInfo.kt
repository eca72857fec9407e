package com.norratra.ad.base.util

import android.content.Context
import android.os.Build
import com.norratra.ad.util.DeviceUtils2

/**
 * Device fields of reports. Identifiers come only from what the host handed to the SDK (the
 * encrypted IMEI, the SDK's device identifier); ones the host did not give are empty.
 */
object DeviceInfo {
    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getOs(): String = "Android"

    @JvmStatic
    fun getOsVersion(): Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun getAndroidId(): String = ""

    @JvmStatic
    fun getOaid(): String = ""

    @JvmStatic
    fun getImei(): String = DeviceUtils2.encryptedImei

    @JvmStatic
    fun getDeviceId(context: Context?, type: Int): String = DeviceUtils2.getDeviceIdentifier()
}
