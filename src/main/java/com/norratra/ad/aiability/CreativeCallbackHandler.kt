/*
 * Passes the creative service's results on to the caller's IAIAbilityCallback and reports each
 * outcome through the shared AbilityReporter under the action "reqCreative".
 */
package com.norratra.ad.aiability

import com.qq.e.tg.ai.cr.CreativeInfoResponse
import com.qq.e.tg.ai.cr.ICreativeServiceCallback
import com.norratra.ad.integration.IAIAbilityCallback
import com.norratra.ad.log2.CoreLog

/**
 * 获取 AI 对创作服务的数据回调
 */
class CreativeCallbackHandler(
    private val callback: IAIAbilityCallback<CreativeInfoResponse>,
    private val reporter: AbilityReporter
) : ICreativeServiceCallback {
    override fun onFailed(code: Int, msg: String?) {
        CoreLog.i("AIAbilityManager", "startCreationService onFailed code=$code, msg=$msg")
        // The caller is told of the failure before the failure report is queued.
        callback.onFailed(code, msg)

        // 上报失败
        reporter.reportRequestFail(code, "reqCreative", msg)
    }

    override fun onSuccess(crInfo: CreativeInfoResponse?) {
        CoreLog.i("AIAbilityManager", "startCreationService onSuccess")
        // A null response is dropped. Neither the caller's onSuccess nor a receive report is made,
        // so the caller gets no callback at all.
        crInfo?.let {
            callback.onSuccess(it)

            // 上报成功
            reporter.reportReceive(it.ret, "reqCreative")
        }
    }
}
