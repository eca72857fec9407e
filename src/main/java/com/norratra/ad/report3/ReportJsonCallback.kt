/*
 * Handles the result of a single JSON report request. It logs the outcome labelled with
 * resultHolder.element and passes true or false to the optional valueCallback. When an expose,
 * reward or reward_receive report fails, the item is queued into ReportBatch for a batched retry.
 */
package com.norratra.ad.report3

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.log2.CoreLog
import kotlin.jvm.internal.Ref

class ReportJsonCallback(val resultHolder: Ref.ObjectRef<String>,
                         val valueCallback: ValueCallback<Boolean>?,
                         val reportParams: AdReportInfo,
                         val reportData: MadReportObj): RequestTypeCallback<String> {

    override fun onRequestStart() {
        // no-op
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.info("MADReportManager", "中台[${resultHolder.element}]上报失败: $error")
        valueCallback?.onReceiveValue(false)
        // Failures with errCode -3001 are not queued, and other actions are never retried.
        if ((reportParams.actionInfo.action == "expose" || reportParams.actionInfo.action == "reward" || reportParams.actionInfo.action == "reward_receive") && error.errCode != -3001) {
            // 曝光/激励上报失败进行重试
            ReportBatch.addReportBean(reportData)
        }
    }

    override fun onResponse(request: Request, response: String) {
        val responseBody = response as String
        CoreLog.info("MADReportManager", "中台[${resultHolder.element}]上报成功: $responseBody")
        valueCallback?.onReceiveValue(true)
    }
}
