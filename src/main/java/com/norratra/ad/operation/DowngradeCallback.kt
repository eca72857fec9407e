/*
 * Runs when the native degrade hook fires for a request. If report params were given, it first
 * reports a "request_fail" event built from them. It then re-sends the same request through the
 * HTTP client and records the downgrade as "select" or "preload".
 */
package com.norratra.ad.operation

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.http.NetResponse
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager

class DowngradeCallback(
    val reportParams: AttaReport?,
    val isSelect: Boolean
) : DegradeCallback {

    override fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>) {
        // Copying the nullable property into a local lets it smart-cast; with no params, nothing
        // is reported but the request is still re-sent.
        val params = reportParams
        if (params != null) {
            val base = params.copy()
            // The new event starts from "request_fail" and takes only the fields copied below;
            // every other field keeps its default.
            val copy = AttaReport("request_fail")
            copy.timeCost = base.timeCost
            copy.reqSeq = base.reqSeq
            copy.uin = base.uin
            copy.adId = base.adId
            copy.adSource = base.adSource
            copy.ticket = base.ticket
            copy.hotLaunch = base.hotLaunch
            copy.posId = base.posId
            copy.ext = base.ext
            // The downgrade is reported as sub action "downgrade" over protocol 2.
            copy.subAction = "downgrade"
            copy.reqProtocol = 2L
            copy.code = cause
            AttaReportManager.report(copy)
        }
        CoreLog.debug("OperationAdLoader", "down grade to http request")
        // Passing the caller's callback through means the caller gets the HTTP result as if
        // nothing had been downgraded.
        RequestClient.instance.enqueue(request, callback)
        // Record the fallback to plain HTTP for this scene
        HostRegistry.onDowngrade(if (isSelect) "select" else "preload")
    }
}
