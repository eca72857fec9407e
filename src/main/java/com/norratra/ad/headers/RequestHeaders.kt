package com.norratra.ad.headers

import com.norratra.ad.config.TmeConfigManager

/**
 * Headers of the SDK's config requests (device, app, SDK and user, see
 * TmeConfigManager.buildRequestHeaders). A non-null [deviceId] asks the server for a forced
 * refresh; an [imei] fills the Device-Id header, which is otherwise sent empty.
 */
object RequestHeaders {
    @JvmStatic
    @JvmOverloads
    fun build(imei: String? = null, deviceId: Long? = null): Map<String, String> {
        val headers = HashMap<String, String>()
        for ((key, value) in TmeConfigManager.buildRequestHeaders(origin = deviceId)) {
            if (value != null) headers[key] = value
        }
        if (!imei.isNullOrEmpty()) headers["Device-Id"] = imei
        return headers
    }
}
