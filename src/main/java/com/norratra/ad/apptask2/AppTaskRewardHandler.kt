/*
 * Turns an activity result into a reward outcome for the listener. A false result tells the
 * listener at once that there is no reward, with code 10001. A true result builds a "reward"
 * MadReportEvent from the asset's extras and hands it to the asset. The listener then hears the
 * final outcome later, through the event's return callback, which maps the report result to a
 * granted reward or to code 10002.
 */
package com.norratra.ad.apptask2

import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.apptask3.ActivityResultCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log2.CoreLog
import java.lang.ref.SoftReference

internal class AppTaskRewardHandler(
    private val asset: TMENativeAdAsset,
    private val rewardListener: TMEAppTaskRewardListener,
    private val extras: HashMap<String, Any?>,
    private val msgBuilder: AppDownloadAd,
    private val sceneId: String?
) : ActivityResultCallback {
    override fun onResult(success: Boolean, interval: Long) {
        if (success) {
            // 上报激励
            val rewardValue = if (asset.getExtra(
                    "installed_before_show_ad"
                ) == true && asset.getExtra("downgrade_reward_value") != null
            ) {
                107
            } else {
                80
            }
            val event = MadReportEvent("reward", actionEntity = rewardValue)
            event.extraMap = extras
            // The as? casts pass null for an extra of another type instead of throwing.
            event.extraMsg = AppDownloadAd.buildRewardExtraMsg(
                asset.getExtra("reward_gold") as? Int,
                asset.getExtra("task_id") as? String,
                asset.getExtra("reward_content_text") as? String
            )
            event.sceneId = sceneId
            event.retCallBack = SoftReference(ValueCallback { succ ->
                onOpenAppResult(rewardListener, interval, succ)
            })
            event.needReportLandingPage = true
            asset.onMadEvent(event)
        } else {
            CoreLog.w(
                TAG, "onResult false, time:$interval, not reach interval"
            )
            // This path calls the listener directly on the thread that delivered onResult, not
            // through runIfNeeded.
            rewardListener.onAdReward(false, interval, 10001, "not reach interval")
        }
    }

    companion object {
        private const val TAG = "AppDownloadTask"

        private fun onOpenAppResult(
            rewardListener: TMEAppTaskRewardListener,
            interval: Long,
            success: Boolean?
        ) {
            // A null report result counts as a failure, the same as false.
            if (success == true) {
                CoreLog.d(TAG, "openApp, report reward success")
                runIfNeeded {
                    rewardListener.onAdReward(true, interval, null, null)
                }
            } else {
                CoreLog.e(TAG, "openApp, report reward fail")
                runIfNeeded {
                    rewardListener.onAdReward(false, interval, 10002, "report reward fail")
                }
            }
        }
    }
}
