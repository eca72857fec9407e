/*
 * Handles the server reply for a single ReportData record. It runs the same ordered checks as the
 * batched upload: thrown error, HTTP 200, version header, status header, non-empty body and a
 * PerfResponsePkg result of 0. Each failure ends with one onFailure call. Every callback carries
 * reportData.dbId, which ties each outcome to that record's id.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData
import java.util.Locale

class PerfReportUpload(reqContent: ByteArray?, private val reportData:ReportData, private val callback: IReporter.ReportCallback?)
    : ReporterUpload(url, reqContent) {

    companion object {
        private const val TAG = "PerfReportUpload"
        private const val url = "https://report.example/api/v1/perf"
    }

    /**
     * Looks up "status" before "Status" in the case-sensitive header copy. A missing value gives
     * false, and a non-numeric value throws inside dealResp's try, which reports it as a failure.
     */
    private fun isServerDealSuc(header: Map<String, String>?): Boolean {
        var status: Int? = null
        if (header?.containsKey("status") == true) {
            status = header["status"]?.toInt()
        } else if (header?.containsKey("Status") == true) {
            status = header["Status"]?.toInt()
        }
        return status != null && status == 0
    }


    /**
     * Needs the exact key "Fireeye-Version" whose value, lowercased with Locale.ROOT, contains
     * "fireeye"; for example "FIREEYE-2.1" passes. A null or empty map fails silently.
     */
    private fun verifyHeaders(header: Map<String, String>?): Boolean {
        if (header.isNullOrEmpty()) {
            return false
        }
        if (!(header.containsKey("Fireeye-Version"))) {
            FireEyeLog.e(TAG, "[verifyHeaders] Header does not contain 'FireEye-Version'")
            return false
        }
        if (header["Fireeye-Version"]?.lowercase(Locale.ROOT)?.contains("fireeye") == true) {
            return true
        }
        FireEyeLog.e(TAG, "[verifyHeaders] header[\"FireEye-Version\"]=${header["FireEye-Version"]}")
        return false
    }

    override fun dealResp(header: Map<String, String>?, resp: ByteArray?, responseCode: Int?, t: Throwable?) {
        // Errors from building or using the connection arrive here with responseCode null, and
        // that null is forwarded as is.
        if (t != null) {
            callback?.onFailure(responseCode, null, reportData.dbId, t)
            return
        }

        // Only exactly 200 passes; for example 204 or 500 fails here with no message, before any
        // header is examined.
        if (responseCode == null || responseCode != 200) {
            callback?.onFailure(responseCode, null, reportData.dbId, null)
            return
        }

        try {
            if (!verifyHeaders(header)) {
                callback?.onFailure(responseCode, "check header failed", reportData.dbId, null)
                return
            }
            if (!isServerDealSuc(header)) {
                callback?.onFailure(responseCode, "check Status failed", reportData.dbId, null)
                return
            }
            if (resp == null || resp.isEmpty()) {
                callback?.onFailure(responseCode, "response body is null or empty", reportData.dbId, null)
                return
            }
            // A null decode and a nonzero result both lead to the same failure message.
            val decodeRsp = ProtocolHelper.decode2JceStruct(resp, PerfResponsePkg::class.java)
            if (decodeRsp == null || decodeRsp.result.toInt() != 0) {
                callback?.onFailure(responseCode, "decode to PerfResponsePkg failed", reportData.dbId, null)
                return
            }
            callback?.onSuccess(reportData.dbId)
        } catch (t2: Throwable) {
            FireEyeLog.e(TAG, "[dealResp] err=", t2)
            callback?.onFailure(responseCode, null, reportData.dbId, t2)
        }
    }

}
