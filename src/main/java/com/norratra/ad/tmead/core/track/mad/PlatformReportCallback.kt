/*
 * Logs whether a report request succeeded or failed, tagging each line with a platform name from a
 * shared reference.
 */
package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.base.net.NetworkError
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestCallback
import java.util.concurrent.atomic.AtomicReference

/**
 * The reference is read only when a response or failure arrives, so the latest value is logged;
 * null prints as "null".
 */
class PlatformReportCallback(private val platform: AtomicReference<String?>) : RequestCallback<String> {

    override fun onRequestStart() {}

    override fun onResponse(request: Request, response: String) {
        Logger.d("MADReportManager", "中台[${platform.get()}]上报成功: $response")
    }

    override fun onFailure(request: Request, error: NetworkError) {
        Logger.d("MADReportManager", "中台[${platform.get()}]上报失败: $error")
    }
}
