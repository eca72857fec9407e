/*
 * Handles the response to a VEM config update. The body is only logged, then
 * updatePopupConfigCallback in params gets onSucceed, or onFailed with the error's code and
 * message. onRequestStart does nothing.
 */
package com.norratra.ad.vipearnmode

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog

/**
 * 更新VEM配置处理器
 */
class UpdateVemConfigResponseHandler(
    private val params : CommonVipEarningModeParams
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        val respData = response.body?.text().orEmpty()
        CoreLog.d("VipEarningModeManager", "updateUserVipEarningModeConfig, resp = $respData")
        runIfNeeded {
            // Any response that reaches onResponse counts as success; the body's content is not
            // checked.
            params.updatePopupConfigCallback?.onSucceed()
        }
        // Released after the body text has been read for the log.
        response.release()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.e("VipEarningModeManager", "onFailure", error)

        runIfNeeded {
            params.updatePopupConfigCallback?.onFailed(error.errorCode, error.errorMsg)
        }
    }
}
