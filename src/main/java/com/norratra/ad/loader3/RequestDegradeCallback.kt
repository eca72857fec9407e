/*
 * Implements a degrade callback. When a request is downgraded, it builds a failure report from the
 * held report and sends it. It then runs the same request and callback again through RequestClient
 * and registers "native" with HostRegistry.
 */
package com.norratra.ad.loader3

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.http.NetResponse
import com.norratra.ad.http.RequestClient
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager

// Reports the downgrade and sends the request again over the regular HTTP client.
class RequestDegradeCallback(@JvmField val report: AttaReport) : DegradeCallback {

    override fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>) {
        val failReport = report.copy()
        failReport.action = "request_fail"
        failReport.subAction = "downgrade"
        failReport.code = cause
        failReport.reqProtocol = 2L
        // The failure report is sent before the retry starts, so it is recorded even if execute
        // throws.
        AttaReportManager.report(failReport)
        RequestClient.instance.execute(request, callback)
        HostRegistry.register("native")
    }
}
