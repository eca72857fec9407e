package com.lordaren.fireeye.lib.base.report.upload

import android.os.Handler
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData

/**
 * Encodes report data into a PerfRequestPkg (cmd 515) and runs the upload on the reporter
 * thread. Returns false, after calling onFailure, when the data cannot be encoded.
 */
class FireEyeNetReporter(private val handler: Handler) : IReporter {

    private fun encode(list: List<ReportData>): ByteArray? {
        val pkg = ProtocolHelper.encode2PerfRequestPkg(Global.app, list) ?: return null
        return ProtocolHelper.encodeJceStruct(pkg)
    }

    override fun reportNow(reportData: ReportData, callback: IReporter.ReportCallback?): Boolean {
        val body = encode(listOf(reportData))
        if (body == null) {
            FireEyeLog.e(TAG, "[reportNow] encode fail")
            callback?.onFailure(null, "encode fail", reportData.dbId, null)
            return false
        }
        return handler.post(PerfReportUpload(body, reportData, callback))
    }

    override fun reportNow(reportDataList: List<ReportData>, callback: IReporter.ReportCallback?): Boolean {
        val body = encode(reportDataList)
        if (body == null) {
            FireEyeLog.e(TAG, "[reportNow] encode list fail")
            callback?.onFailure(null, "encode fail", PerfReportListUpload.WITHOUT_DB_CACHE_RETRY, null)
            return false
        }
        return handler.post(PerfReportListUpload(body, reportDataList, callback))
    }

    companion object {
        private const val TAG = "FireEyeNetReporter"
    }
}
