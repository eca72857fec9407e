/*
 * Passes landing-page events from RewardToastHandler on to the native ad asset and its listener.
 * handleRewardEvent lets the base class run first. It then builds an AdJumpActionInfo from the
 * status, the ad's posId and verify token, and the elapsed stay time. That info goes to
 * asset.onJumpAction first and to the listener second. reset sends a status-0 info, and
 * applyParams forwards raw JSON as a custom action.
 */
package com.norratra.ad.nativead2

import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import org.json.JSONObject

class AdJumpActionHandler(val asset: BaseNativeAdAsset) :
    RewardToastHandler() {

    /**
     * The JSON is handed on unchanged, and nothing happens when the asset has no listener.
     */
    override fun applyParams(params: JSONObject) {
        CoreLog.debug("TMEBaseNativeAdAsset", "callAdJumpAction, params = $params")
        asset.adListener?.onAdCustomAction(params)
    }

    override fun handleRewardEvent(
        status: Int,
        reward: String?,
        showToast: Boolean?,
        toastTips: String?,
        jumpType: Int?
    ) {
        // The base handler runs before anything here, so its toast handling comes first whatever
        // status arrives.
        super.handleRewardEvent(status, reward, showToast, toastTips, jumpType)
        val landingPageInfo = AdJumpActionInfo().apply {
            this.status = status
            posId = asset.adInfo.posId
            token = asset.adInfo.base?.verifyStr
            // The stay time is taken from LandingPageRecordUtil for this status, not measured
            // here.
            stayTime = LandingPageRecordUtil.getElapsedTime(status)
            // Only statuses 2 and 3 cause extra work, and it runs inside apply, so it finishes
            // before jumpType is set and before anyone is notified. Any other status only builds
            // the info.
            when(status) {
                2 -> {
                    LogTypes.NATIVE.logCloseStart(asset.adInfo.posId, LandingPageRecordUtil.getLandingPageType().toString())
                }
                3 -> {
                    CoreLog.info("TMEBaseNativeAdAsset", "report landing page click ")
                    // clickPos 66 is passed as is; the other report defaults come from
                    // MADReportManager.
                    MADReportManager.reportClickWithDefaults(asset.adInfo, clickPos = 66)
                }
            }
        }.also {
            // jumpType comes from the same getLandingPageType call that the status-2 log uses.
            it.jumpType = LandingPageRecordUtil.getLandingPageType()
        }

        CoreLog.info("TMEBaseNativeAdAsset", "native ad call landingPage callback, status:$status, stayTime:${landingPageInfo.stayTime}")
        asset.onJumpAction(landingPageInfo)
        asset.adListener?.onAdJumpActionCall(landingPageInfo)
    }

    override fun reset() {
        // The status-0 info carries only posId and token; stayTime and jumpType keep their
        // defaults.
        asset.adListener?.onAdJumpActionCall(
            AdJumpActionInfo().apply {
                status = 0
                posId = asset.adInfo.posId
                token = asset.adInfo.base?.verifyStr
            }
        )
    }
}
