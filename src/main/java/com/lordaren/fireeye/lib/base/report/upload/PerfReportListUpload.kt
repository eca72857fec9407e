/*
 * Handles the server reply to a batched perf upload. ReporterUpload.request sends the body and
 * then calls dealResp, which checks, in order: a thrown error, HTTP 200, the version header, the
 * status header, a non-empty body and a PerfResponsePkg result of 0. The first check that fails
 * ends the method with one onFailure call, and onSuccess runs only when all of them pass. Every
 * outcome reports the fixed WITHOUT_DB_CACHE_RETRY value or -1, never a per-record id.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData
import java.util.Locale

class PerfReportListUpload(reqContent: ByteArray?, private val reportData:List<ReportData>, private val callback: IReporter.ReportCallback?)
    : ReporterUpload(url, reqContent) {

    companion object {
        private const val TAG = "PerfReportUpload"
        private const val url = "https://report.example/api/v1/perf"
        /**
         * Passed as the id argument to every onFailure in this class, where the single-record
         * upload passes reportData.dbId.
         */
        const val WITHOUT_DB_CACHE_RETRY = -910910
    }

    /**
     * Reads "status" first and uses "Status" only when the lowercase key is absent. The keys are
     * case-sensitive because ReporterUpload copies the headers into a HashMap. A missing key or
     * value gives false, and a non-numeric value throws NumberFormatException, which dealResp's
     * catch turns into a failure; for example "0" gives true and "1" gives false.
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
     * Accepts the reply only when the exact key "Fireeye-Version" exists and its value, lowercased
     * with Locale.ROOT so the result does not depend on the device locale, contains "fireeye"; for
     * example "FireEye/3" passes and "other" fails. A null or empty map fails without logging.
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
        if (t != null) {
            callback?.onFailure(responseCode, null, WITHOUT_DB_CACHE_RETRY, t)
            return
        }

        if (responseCode == null || responseCode != 200) {
            callback?.onFailure(responseCode, null, WITHOUT_DB_CACHE_RETRY, null)
            return
        }

        // The header and body checks sit inside the try, so parse and decode exceptions become
        // onFailure with the throwable instead of escaping to ReporterUpload.request.
        try {
            if (!verifyHeaders(header)) {
                callback?.onFailure(responseCode, "check header failed", WITHOUT_DB_CACHE_RETRY, null)
                return
            }
            if (!isServerDealSuc(header)) {
                callback?.onFailure(responseCode, "check Status failed", WITHOUT_DB_CACHE_RETRY, null)
                return
            }
            if (resp == null || resp.isEmpty()) {
                callback?.onFailure(responseCode, "response body is null or empty", WITHOUT_DB_CACHE_RETRY, null)
                return
            }
            val decodeRsp = ProtocolHelper.decode2JceStruct(resp, PerfResponsePkg::class.java)
            if (decodeRsp == null || decodeRsp.result.toInt() != 0) {
                callback?.onFailure(responseCode, "decode to PerfResponsePkg failed", WITHOUT_DB_CACHE_RETRY, null)
                return
            }
            // -1 takes the place of the record id that the single-record upload reports.
            callback?.onSuccess(-1)
        } catch (t2: Throwable) {
            FireEyeLog.e(TAG, "[dealResp] err=", t2)
            callback?.onFailure(responseCode, null, WITHOUT_DB_CACHE_RETRY, t2)
        }
    }
}
