/*
 * Handles the reply to an upload sent to the crash endpoint. After the HTTP and body checks it
 * decodes a ResponsePkg. When the package's cmd is Constant.CMD_RESPONSE_FIREEYE_CFG, it decodes
 * the package's sBuffer into an RqdStrategy and hands it to onSuccess. Any other cmd with result 0
 * succeeds with null. No headers are checked, and the callbacks carry no record id.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.ResponsePkg
import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant
import com.lordaren.fireeye.lib.base.report.uv.IUVReportCallback

class PerfUVReportUpload(reqContent: ByteArray?, private val callback: IUVReportCallback?)
    : ReporterUpload(url, reqContent) {

    companion object {
        private const val TAG = "PerfUVReportUpload"
        private const val url = "https://report.example/api/v1/crash"
    }


    override fun dealResp(header: Map<String, String>?, resp: ByteArray?, responseCode: Int?, t: Throwable?) {
        if (t != null) {
            callback?.onFailure(responseCode, null, t)
            return
        }

        if (responseCode == null || responseCode != 200) {
            callback?.onFailure(responseCode, null, null)
            return
        }

        // The empty-body check comes before the try, so only the decoding steps below are guarded
        // by the catch.
        if (resp == null || resp.isEmpty()) {
            callback?.onFailure(responseCode, "response body is null or empty", null)
            return
        }

        try {
            val decodeRsp = ProtocolHelper.decode2JceStruct(resp, ResponsePkg::class.java)
            // A null decode and a nonzero result both produce this failure.
            if (decodeRsp == null || decodeRsp.result != 0) {
                callback?.onFailure(responseCode, "decode to ResponsePkg failed", null)
                return
            }
            if (decodeRsp.cmd == Constant.CMD_RESPONSE_FIREEYE_CFG) {
                val sBuffer = decodeRsp.sBuffer
                        ?: run {
                            callback?.onFailure(responseCode, "sBuffer is null", null)
                            return
                        }
                // The nested decode can fail on its own, so a null strategy counts as a failure
                // even when the outer package has result 0.
                val decodeRqdSt = ProtocolHelper.decode2JceStruct(sBuffer, RqdStrategy::class.java)
                if (decodeRqdSt == null) {
                    callback?.onFailure(responseCode, "decode to RqdStrategy failed", null)
                    return
                }
                callback?.onSuccess(decodeRqdSt)
            } else {
                callback?.onSuccess(null)
            }
        } catch (t2: Throwable) {
            FireEyeLog.e(TAG, "[dealResp] err=", t2)
            callback?.onFailure(responseCode, null, t2)
        }
    }

}
