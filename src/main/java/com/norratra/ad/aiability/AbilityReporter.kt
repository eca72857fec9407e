/*
 * Builds and queues analytics events for AI ability requests. Each reporter holds one caller's
 * open id and a start time. Its two report methods work out the elapsed milliseconds when called,
 * then pass a builder lambda to AttaReportManager.reportLazy, so the AttaReport is only built when
 * the manager runs that lambda. Failure events carry the error code and put the message in ext,
 * while receive events carry the response code. Both kinds put the SDK user id in uin and the
 * reporter's openId in deviceId.
 */
package com.norratra.ad.aiability

import com.qq.e.tg.ai.AIAbilityProvider
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.report5.ReportModel

class AbilityReporter(
    val appId: String,
    private val loginType: String,
    private val openId: String
) {

    companion object {
        private fun createProvider(): AIAbilityProvider {
            return AIAbilityProvider()
        }

        private fun buildFailEvent(
            actionType: String,
            code: Int,
            msg: String?,
            reporter: AbilityReporter,
            timeCost: Long
        ): ReportModel {
            return AttaReport(actionType).apply {
                subAction = "request_fail"
                uin = TmeAdSdk.userId
                // The code is sent as a decimal string, so -1 becomes "-1".
                this.code = code.toString()
                ext = msg
                deviceId = reporter.openId
                this.timeCost = timeCost
            }
        }

        private fun buildReceiveEvent(
            actionType: String,
            reporter: AbilityReporter,
            code: Int,
            timeCost: Long
        ): ReportModel {
            return AttaReport(actionType).apply {
                subAction = "receive"
                uin = TmeAdSdk.userId
                deviceId = reporter.openId
                this.code = code.toString()
                this.timeCost = timeCost
            }
        }

    }

    /**
     * Taken when the reporter is made, so timeCost is the time from then to the report.
     */
    private var startTime = System.currentTimeMillis()
    private val provider: AIAbilityProvider by lazy { createProvider() }

    fun reportRequestFail(code: Int, actionName: String, msg: String?) {
        // The elapsed time is taken here, outside the lambda, so a late build of the event does
        // not add to timeCost. For example, a reporter made at 1000 ms and called at 1350 ms
        // reports 350.
        val timeCost = System.currentTimeMillis() - startTime
        AttaReportManager.reportLazy { buildFailEvent(actionName, code, msg, this, timeCost) }
    }

    fun reportReceive(code: Int, actionName: String) {
        val timeCost = System.currentTimeMillis() - startTime
        AttaReportManager.reportLazy { buildReceiveEvent(actionName, this, code, timeCost) }
    }

}
