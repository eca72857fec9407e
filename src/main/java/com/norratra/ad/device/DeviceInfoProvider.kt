package com.norratra.ad.device

import android.os.Build
import org.json.JSONObject

/**
 * Describes this device for requests that carry device info as text (the preconnect request):
 * maker, brand, model and Android version.
 */
class DeviceInfoProvider private constructor() {

    companion object {
        private val INSTANCE: DeviceInfoProvider by lazy { DeviceInfoProvider() }

        @JvmStatic
        fun getInstance(): DeviceInfoProvider = INSTANCE
    }

    fun getDeviceInfo(): String = JSONObject()
        .put("manufacturer", Build.MANUFACTURER ?: "")
        .put("brand", Build.BRAND ?: "")
        .put("model", Build.MODEL ?: "")
        .put("os", "Android")
        .put("os_version", Build.VERSION.RELEASE ?: "")
        .put("sdk_int", Build.VERSION.SDK_INT)
        .toString()
}
