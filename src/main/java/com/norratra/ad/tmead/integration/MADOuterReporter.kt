/*
 * Forwards ad event reports from outside callers to two report managers: reportAction and both
 * custom-event methods go to AttaReportManager, while reportSimpleEventGeneral goes to
 * MADReportManager. The custom-event methods build an ActionReport inside a lambda passed to
 * reportLazy, so the object is only created when that manager runs the lambda.
 * reportClientCustomEvent adds random sampling before that step, and reportSplashCustomEvent uses
 * the same field mapping without sampling. The object holds no state of its own.
 */
package com.norratra.ad.tmead.integration

import android.webkit.ValueCallback
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.report5.ActionReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.core.CoreConfig
import com.norratra.ad.report3.MADReportManager
import kotlin.jvm.JvmStatic
import kotlin.random.Random

@KeepAnnotation
object MADOuterReporter {
    @JvmStatic
    fun reportAction(action: String, subAction: String? = null, timeCost: Long? = null, posId: String? = "", code: String? = null,
        ext: String? = null, hotLaunch: Boolean? = null, times: Long? = null, reqSeq: String? = null) {
        // The second argument is given by position as null while all others are named, so it must
        // stay in that slot; posId defaults to an empty string here rather than null.
        AttaReportManager.reportAtta(
            action = action,
            null,
            subAction = subAction,
            timeCost = timeCost,
            posId = posId,
            code = code,
            ext = ext,
            hotLaunch = hotLaunch,
            times = times,
            reqSeq = reqSeq
        )
    }

    @JvmStatic
    fun reportClientCustomEvent(action: String,
                                launchType: Int = 0,
                                posId: String,
                                sdkType: Int = 0,
                                expIds: Array<String> = emptyArray(),
                                adStatCode: Int = 0,
                                ext: String? = null,
                                sceneType: String? = null,
                                sceneValue: String? = null,
                                filterPercent: Int = 100) {
        // Sampling: only about filterPercent percent of the calls are reported
        if (filterPercent <= Random.nextInt(0, 100)) {
            // Random.nextInt(0, 100) yields 0 to 99, so with 30 a draw of 30 to 99 returns and 0
            // to 29 reports; 100 or more never returns here, and 0 or less always does.
            return
        }
        AttaReportManager.reportLazy {
            ActionReport().apply {
                this.action = action
                this.launchType = launchType
                placementId = posId
                this.sdkType = sdkType
                // Experiment ids are joined into one string, so ["a", "b"] becomes "a#b" and an
                // empty array gives an empty string.
                expId = expIds.joinToString("#")
                this.adStatCode = adStatCode
                this.extraMsg = ext
                this.sceneType = sceneType
                this.sceneValue = sceneValue
            }
        }
    }

    /**
     * The defaults for uin, qimei, qimeiVer and memberType are read from CoreConfig on each call,
     * so a caller that omits them gets CoreConfig's values at that moment.
     */
    @JvmStatic
    fun reportSimpleEventGeneral(reportAction: String,
                                 placementId: Long?,
                                 uin: String? = CoreConfig.userId,
                                 qimei: String? = CoreConfig.qimei,
                                 qimeiVer: String? = CoreConfig.qimeiVersion,
                                 actionCause: String? = null,
                                 exposeType: Int? = null,
                                 hotLaunch: Boolean? = null,
                                 actionEntity: Int? = null,
                                 clickPos: Int? = null,
                                 extra: String? = null,
                                 feedIndex: Int? = null,
                                 traceId: String? = null,
                                 uuid: String? = null,
                                 memberType: Int? = CoreConfig.memberLevel,
                                 splashSelectTimes: Int? = 0,
                                 ticket: String? = null,
                                 isUseReport: Boolean? = true,
                                 sceneId: String? = null,
                                 ecpm: String? = null,
                                 adId: String? = null,
                                 adType: String? = null,
                                 amsExposeId: String? = null,
                                 rewardPass: String? = null,
                                 retCallback: ValueCallback<Boolean>? = null,
                                 appName: String? = null,
                                 pkgName: String? = null,) {
        // Arguments are passed by position, so their order must match reportSimpleWithDefaults
        // exactly; the null between rewardPass and retCallback fills a parameter that this method
        // does not expose.
        MADReportManager.reportSimpleWithDefaults(
            reportAction,
            placementId,
            uin,
            qimei,
            qimeiVer,
            actionCause,
            exposeType,
            hotLaunch,
            actionEntity,
            clickPos,
            extra,
            feedIndex,
            traceId,
            uuid,
            memberType,
            splashSelectTimes,
            ticket,
            isUseReport,
            sceneId,
            ecpm,
            adId,
            adType,
            amsExposeId,
            rewardPass,
            null,
            retCallback,
            appName,
            pkgName
        )
    }

    /**
     * Sets the same ActionReport fields as reportClientCustomEvent, so a change to one mapping
     * should be mirrored in the other; here every call is reported, and only ext and the scene
     * values have defaults.
     */
    @JvmStatic
    fun reportSplashCustomEvent(action: String,
                                launchType: Int,
                                posId: String,
                                sdkType: Int,
                                expIds: Array<String>,
                                adStatCode: Int,
                                ext: String? = null,
                                sceneType: String? = null,
                                sceneValue: String? = null) {
        AttaReportManager.reportLazy {
            ActionReport().apply {
                this.action = action
                this.launchType = launchType
                placementId = posId
                this.sdkType = sdkType
                expId = expIds.joinToString("#")
                this.adStatCode = adStatCode
                this.extraMsg = ext
                this.sceneType = sceneType
                this.sceneValue = sceneValue
            }
        }
    }

}
