/*
 * Turns the network result of a batch report into a JSON string with ret, code and msg fields and
 * passes it to a ValueCallback<String>. On a response, ret and code come from the body's ret_code
 * and msg from err_msg. On a failure, ret is 1 and code and msg come from the HttpErrorException.
 * Each delivery goes through runIfNeeded, and any throwable is caught and logged.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

class BatchReportCallback(private val callback: ValueCallback<String>) : RequestTypeCallback<NetResponse> {
    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        try {
            // A null body sends nothing to the callback; a body that is not valid JSON throws, is
            // logged below and also sends nothing.
            response.body?.string()?.let {
                val json = JSONObject(it)
                // optInt falls back to 0 when ret_code is absent, so a body of {} yields ret 0 and
                // code 0.
                val retCode = json.optInt("ret_code")
                val errMsg = json.optString("err_msg")
                CoreLog.d("WebAdWrapper", "reportBatch Failure, ret_code=$retCode, err_msg=$errMsg")
                runIfNeeded {
                    sendResultJson(retCode, errMsg, callback)
                }
            }
        } catch (e: Throwable) {
            CoreLog.e("WebAdWrapper", "reportBatch onResponse, error", e)
        }
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        try {
            runIfNeeded {
                sendErrorJson(error, callback)
            }
        } catch (e: Throwable) {
            CoreLog.e("WebAdWrapper", "reportBatch onFailure, error", e)
        }
    }

    companion object {
        private fun sendResultJson(retCode: Int, errMsg: String?, callback: ValueCallback<String>) {
            val resultJS = JSONObject()
            resultJS.put("ret", retCode)
            // ret与code统一填入ret_code
            resultJS.put("code", retCode)
            resultJS.put("msg", errMsg)
            callback.onReceiveValue(resultJS.toString())
        }

        private fun sendErrorJson(error: HttpErrorException, callback: ValueCallback<String>) {
            val resultJS = JSONObject()
            // ret is fixed at 1 for every transport failure, while code carries the error's own
            // errCode.
            resultJS.put("ret", 1)
            resultJS.put("code", error.errCode)
            resultJS.put("msg", error.message)
            callback.onReceiveValue(resultJS.toString())
        }
    }

}
