/*
 * Passes the Dot service's results on to the caller's IAIAbilityCallback and reports each outcome
 * through the shared AbilityReporter under the action "reqDot".
 */
package com.norratra.ad.aiability

import com.qq.e.tg.ai.dot.DotInfoResponse
import com.qq.e.tg.ai.dot.IDotServiceCallback
import com.norratra.ad.integration.IAIAbilityCallback
import com.norratra.ad.log2.CoreLog

/**
 * 获取 AI 对 Dot 服务的请求回调
 */
class DotCallbackHandler(
    private val callback: IAIAbilityCallback<DotInfoResponse>,
    private val reporter: AbilityReporter
) : IDotServiceCallback {
    override fun onFailed(code: Int, msg: String?) {
        CoreLog.i("AIAbilityManager", "startAIDotService onFailed code=$code, msg=$msg")
        // The caller is told of the failure before the failure report is queued.
        callback.onFailed(code, msg)

        // 上报失败
        reporter.reportRequestFail(code, "reqDot", msg)
    }

    override fun onSuccess(dotInfo: DotInfoResponse?) {
        CoreLog.i("AIAbilityManager", "startCreationService onSuccess")
        // A null response ends here with no caller callback and no receive report.
        dotInfo?.let {
            callback.onSuccess(it)

            // 上报成功
            reporter.reportReceive(it.ret, "reqDot")
        }
    }
}
