/*
 * Handles the network result of one report request: it parses the reply into an error code and
 * message, logs the outcome, records a stat and tells the optional caller callback whether the
 * report succeeded. When the request fails in transport, expose and reward reports are queued in
 * ReportBatch for retry unless the error code is -3001. The report name is read through a Ref each
 * time it is logged, so the log shows whatever value the holder has at that moment.
 */
package com.norratra.ad.report3

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog
import kotlin.jvm.internal.Ref

/**
 * 上报回调
 *
 * @property reportName 上报事件名称
 * @property startTime 开始时间
 * @property resultCallback 结果回调
 * @property adReportInfo 广告初始上报信息
 * @property reportObj 一次上报的所有数据
 */
internal class ReportCallback(
    private val reportName: Ref.ObjectRef<String>,
    private val startTime: Long,
    private val resultCallback: ValueCallback<Boolean>?,
    private val adReportInfo: AdReportInfo,
    private val reportObj: MadReportObj
) : RequestTypeCallback<Any?> {

    override fun onResponse(request: Request, reply: Any?) {
        // The reply must be a NetResponse; any other type makes this cast throw before the caller
        // callback is told anything.
        val response: NetResponse = reply as NetResponse
        val result = ReportBatch.parseResponse(response)
        val errCode = result.first

        // Only an error code of 200 counts as success, and the stat then records code 0 rather
        // than 200.
        if (errCode == 200) {
            CoreLog.i("MADReportManager", "中台[${reportName.element}]上报成功")
            ReportBatch.reportStat(
                0,
                startTime,
                null
            )

            resultCallback?.onReceiveValue(true)
        } else {
            CoreLog.i(
                "MADReportManager",
                "中台[${reportName.element}]上报失败: errCode: $errCode, errMsg : ${result.second}"
            )
            ReportBatch.reportStat(errCode, startTime, null)

            resultCallback?.onReceiveValue(false)
        }
        response.close()
    }

    override fun onFailure(request: Request, e: HttpErrorException) {
        CoreLog.i("MADReportManager", "中台[${reportName.element}]上报失败: $e")
        ReportBatch.reportStat(e.errCode, startTime, null)
        // 如果是广告曝光和激励数据，上报失败，加入待重试数据
        if (adReportInfo.actionInfo.action == "expose"
            || adReportInfo.actionInfo.action == "reward"
            || adReportInfo.actionInfo.action == "reward_receive"
        ) {
            // 错误码为 -3001 的数据不加入重试
            if (e.errCode != -3001) {
                // The whole report object is queued again; a non-200 code that arrives through
                // onResponse is never queued for retry.
                ReportBatch.addReportBean(reportObj)
            }
        }
        resultCallback?.onReceiveValue(false)
    }

    override fun onRequestStart() {
        // do nothing
    }
}
