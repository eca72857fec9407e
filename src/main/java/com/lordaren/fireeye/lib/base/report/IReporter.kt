/*
 * Sends one or several ReportData items; the optional callback hears each outcome by dbId, and
 * onCached does nothing by default.
 */
package com.lordaren.fireeye.lib.base.report

public interface IReporter {
    fun reportNow(reportData: ReportData, callback: ReportCallback?): Boolean

    fun reportNow(reportDataList: List<ReportData>, callback: ReportCallback?): Boolean

    interface ReportCallback {
        fun onSuccess(dbId: Int)
        fun onFailure(errorCode: Int?, errorMsg: String?, dbId: Int, t: Throwable?)
        fun onCached(){}
    }
}
