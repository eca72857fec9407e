/*
 * Handles the response to a VEM config fetch. It parses the body into GetUserConfigRsp and passes
 * its config, or on failure the error code and message, to getVEMConfigCallback in params.
 * onRequestStart does nothing.
 */
package com.norratra.ad.vipearnmode

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.JsonUtils

/**
 * 拉取VEM配置处理器
 */
class GetVemConfigResponseHandler(
    private val params : CommonVipEarningModeParams
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        val respData = response.body?.text().orEmpty()
        CoreLog.d("VipEarningModeManager", "onResponse, resp = $respData")
        // If parsing yields null, onSucceed still runs, with a null config rather than a call to
        // onFailed.
        val rsp = JsonUtils.fromJson(respData, GetUserConfigRsp::class.java)
        runIfNeeded {
            params.getVEMConfigCallback?.onSucceed(
                rsp?.config
            )
        }
        // Released only after the body text is read; the callback gets the parsed object, not the
        // response.
        response.release()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.e("VipEarningModeManager", "onFailure", error)

        runIfNeeded {
            params.getVEMConfigCallback?.onFailed(error.errorCode, error.errorMsg)
        }
    }
}
