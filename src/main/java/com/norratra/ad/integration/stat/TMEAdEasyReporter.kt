/*
 * Sends a custom ad action report for a placement through MADReportManager, but only when the SDK
 * has a user ID, a qimei and a qimei version. The optional extra map is serialized to JSON for the
 * report and is also read for a hotLaunch flag, so one map feeds two report fields.
 */
package com.norratra.ad.integration.stat

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object TMEAdEasyReporter {

    /**
     *  userID / qimei / qimeiVersion 任一为空时不上报
     *  posId必传，action必传
     */
    fun reportAdCustomAction(
        posId: Long,
        action: String,
        actionCause:String?=null,
        actionEntity: Int?=null,
        extra: Map<String, Any>? = null
    ): Boolean {
        val userID=TmeAdSdk.userId
        val qimei=TmeAdSdk.qimei
        val qimeiVersion=TmeAdSdk.qimeiVersion
        if(userID.isNullOrEmpty() || qimei.isNullOrEmpty() || qimeiVersion.isNullOrEmpty()){
            LogHelper.log(StringBuilder("u:").append(userID).append(" q:").append(qimei).append(" qv:"), qimeiVersion, "report")
            return false
        }

        // 序列化失败时以空串上报
        val extraStr = extra?.let {
            try {
                JsonUtils.toJson(JsonUtils.gson(), it)
            } catch (e: Throwable) {
                ""
            }
        }

        var hotLaunch: Boolean? = null

        if (extra != null) {
            // Only an Int 1 or 0 maps to true or false; a missing key or any other value, such as
            // 1L or "1", leaves hotLaunch null.
            when(extra["hotLaunch"]){
                1 -> hotLaunch = true
                0 -> hotLaunch = false
                else -> hotLaunch=null
            }
        }

        // reportSimpleWithDefaults takes these by position (action, posId, uin, qimei, qimeiVer,
        // actionCause, exposeType, hotLaunch, actionEntity, clickPos, extra), as MADOuterReporter passes them.
        MADReportManager.reportSimpleWithDefaults(
            reportAction = action,
            placementId = posId,
            actionCause = actionCause,
            hotLaunch = hotLaunch,
            actionEntity = actionEntity,
            extra = extraStr
        )
        // True only means the report was handed to MADReportManager.
        return true
    }


}
