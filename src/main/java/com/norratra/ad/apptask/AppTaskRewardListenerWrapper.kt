/*
 * Wraps a caller's reward listener so that a verified reward is recorded on the ad before the
 * caller is told about it. Both the event call and the reward call are logged and then forwarded
 * unchanged to the wrapped listener.
 */
package com.norratra.ad.apptask

import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.apptask2.AppDownloadAd
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

class AppTaskRewardListenerWrapper(
    val adAsset: TMENativeAdAsset,
    val listener: TMEAppTaskRewardListener,
    val appTask: AppDownloadAd
): TMEAppTaskRewardListener {
    override fun onAdEvent(type: Int, args: Map<String, Any>?) {
        CoreLog.info("AppTaskRewardListenerWrapper", "wrapper onAdEvent ")
        listener.onAdEvent(type, args)
    }

    override fun onAdReward(verify: Boolean, rewardMount: Long, rewardType: Int?, extra: String?) {
        CoreLog.info("AppTaskRewardListenerWrapper", "wrapper onAdReward $verify")
        if(verify) {
            try {
                // Only non-empty ad info JSON from the asset extras is updated. The flag
                // download_zone_has_reward=1 is added, and the JSON is saved with the asset's
                // ticket, which is empty if absent.
                val jsonStr = adAsset.getExtra("adInfoJson") as? String ?: ""
                if(jsonStr.isNotEmpty()) {
                    val obj = JSONObject(jsonStr)
                    val ticket = adAsset.getExtra("ticket") as? String ?: ""
                    obj.put("download_zone_has_reward",1)
                    appTask.saveAdInfoAsync(ticket, adAsset, obj.toString(), true)
                }
            } catch (e: Exception) {
                CoreLog.errorWithThrowable("AppTaskRewardListenerWrapper", "onAdReward save reward AdInfo error ", e)
            }

        }
        listener.onAdReward(verify, rewardMount, rewardType, extra)
    }
}
