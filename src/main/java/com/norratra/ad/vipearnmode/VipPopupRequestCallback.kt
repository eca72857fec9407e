/*
 * Handles the HTTP reply to the popup-config request. On success, the response body is read as a
 * string, parsed into GetUserPopupConfigRsp and passed to the getPopupConfigCallback held in
 * params. On a transport failure, the error's code and message go to that same callback's
 * onFailed. Both outcomes go through runIfNeeded before the callback is called, and onRequestStart
 * does nothing.
 */
package com.norratra.ad.vipearnmode

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.core.vipearnmode.GetUserPopupConfigRsp
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.JsonUtils

/**
 * 该类是用于统一处理——获取弹框所需权益状态配置 接口回包的统一实现类
 * */
internal class VipPopupRequestCallback(private val params: CommonVipEarningModeParams) :
    RequestTypeCallback<NetResponse> {

    override fun onResponse(request: Request, response: NetResponse) {
        // A missing body becomes an empty string that is still parsed. onPopupConfigSucceed
        // accepts a null rsp.
        val respData: String = response.body?.string() ?: ""
        CoreLog.debug("VipEarningModeManager", "fetchUserPopupConfig, resp = $respData")
        val rsp = JsonUtils.fromJson(
            respData, GetUserPopupConfigRsp::class.java
        )

        runIfNeeded {
            onPopupConfigSucceed(params, rsp)
        }

        // The response is closed after its body has been read and the callback has been handed to
        // runIfNeeded.
        response.close()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.errorWithThrowable("VipEarningModeManager", "onFailure", error)

        runIfNeeded {
            onPopupConfigFailed(params, error)
        }

    }

    override fun onRequestStart() {
    }

    companion object {

        /**
         * 弹框配置请求成功时的处理逻辑
         * */
        private fun onPopupConfigSucceed(
            params: CommonVipEarningModeParams,
            rsp: GetUserPopupConfigRsp?
        ) {
            // If params holds no popup callback, the parsed result is dropped without notice.
            params.getPopupConfigCallback?.onSucceed(rsp)
        }

        /**
         *  弹框配置请求失败时的处理逻辑
         * */
        private fun onPopupConfigFailed(
            params: CommonVipEarningModeParams,
            error: HttpErrorException
        ) {
            // Only the error's code and message reach the caller; the exception object itself is
            // only logged.
            params.getPopupConfigCallback?.onFailed(
                error.errCode, error.errMessage
            )
        }

    }
}
