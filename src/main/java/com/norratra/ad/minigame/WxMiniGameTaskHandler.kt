/*
 * Caches a native ad asset for a mini-game task and decides, when the landing page is left,
 * whether a reward is earned. handleAdAsset queues handleDownloadTaskAd, which stores three
 * things: the ad JSON under the MD5 of its ticket with an expiry, the asset's pkg_name, and a
 * countdown end time, all keyed by posId. Separately, rewardCallback compares the elapsed
 * landing-page time with the asset's reward_time. It then either sends a reward report through the
 * asset or tells taskRewardListener the reward failed. The report's outcome is also forwarded to
 * taskRewardListener.
 */
package com.norratra.ad.minigame

import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.apptask.AdCacheManager
import com.norratra.ad.apptask.AdTaskConfig
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.DeviceUtils2
import org.json.JSONObject
import java.lang.ref.SoftReference

public class WxMiniGameTaskHandler(override val posId: String) : AdTaskConfig(posId) {

    /**
     * Gets true with the duration when the report succeeds, or false with an error code and
     * message otherwise.
     */
    var taskRewardListener: TMEAppTaskRewardListener? = null

    /**
     * Read when the reward event fires; if it is null, rewardTime becomes 0 and the listener is
     * told the interval was not reached.
     */
    var nativeAdAsset: TMENativeAdAsset? = null

    val rewardCallback = object : RewardToastHandler() {

        override fun handleRewardEvent(clickType: Int, ticket: String?, isTaskReward: Boolean?, hiidoData: String?, reportType: Int?) {
            // The base handling runs for every clickType; only clickType 2 goes on to the reward
            // check below.
            super.handleRewardEvent(clickType, ticket, isTaskReward, hiidoData, reportType)
            if (clickType == 2) {
                val claimTime = LandingPageRecordUtil.getElapsedTime(clickType)
                // A reward_time extra that is missing or not an Int becomes 0, which always fails
                // the check below.
                val rewardTime = (nativeAdAsset?.getExtra("reward_time") as? Int)?.toLong() ?: 0L
                CoreLog.d(TAG, "miniGame call adJumpAction close, rewardTime: $rewardTime, landingPageDuration: $claimTime")
                // The comparison is strict: with rewardTime 15, a claimTime of 20 rewards, but a
                // claimTime of exactly 15 does not.
                if (rewardTime > 0 && claimTime > 0 && claimTime > rewardTime) {
                    nativeAdAsset?.run {
                        val madReportEvent = MadReportEvent("reward", actionEntity = 80)
                        val taskId = nativeAdAsset?.getExtra("task_id") as? String ?: ""
                        val rewardNum = nativeAdAsset?.getExtra("reward_gold") as? Int
                        val rewardText = nativeAdAsset?.getExtra("reward_content_text") as? String
                        val extraMsg = StringBuilder()
                        extraMsg.append("{")
                        // JSONObject.quote escapes the value and adds the surrounding quotes; for
                        // example, task_id t1 with reward_gold 50 gives {"task_id":
                        // "t1","reward_gold": "50"}.
                        extraMsg.append("\"task_id\": ${JSONObject.quote(taskId)}")
                        if (null != rewardNum) {
                            // reward_gold is written as a JSON string, not a number.
                            extraMsg.append(",\"reward_gold\": \"${rewardNum}\"")
                        }
                        if (rewardText != null && rewardText.isNotEmpty()) {
                            extraMsg.append(",\"reward_content_text\": ${JSONObject.quote(rewardText)}")
                        }
                        extraMsg.append("}")
                        madReportEvent.extraMsg = extraMsg.toString()
                        // The outcome reaches onReportResult only while this SoftReference still
                        // holds the callback.
                        madReportEvent.retCallBack = SoftReference(ValueCallback { onReportResult(this@WxMiniGameTaskHandler, claimTime, it) })
                        madReportEvent.needReportLandingPage = true
                        // Inside run, this is the asset, so the event is sent through
                        // nativeAdAsset.
                        this.onMadEvent(madReportEvent)
                    }
                } else {
                    CoreLog.w(TAG, "onResult false, time:$claimTime, not reach interval")
                    taskRewardListener?.onAdReward(false, claimTime, 10001, "not reach interval")
                }
            }
        }

        // Only an explicit true counts as success; false or null both report failure.
        private fun onReportResult(context: WxMiniGameTaskHandler, duration: Long, reportResult: Boolean?) {
            if (reportResult == true) {
                CoreLog.i(TAG, "openApp, report reward success")
                runIfNeeded {
                    reportRewardSuccess(context, duration)
                }
            } else {
                CoreLog.e(TAG, "openApp, report reward fail")
                runIfNeeded {
                    reportRewardFailure(context, duration)
                }
            }
        }

        private fun reportRewardSuccess(context: WxMiniGameTaskHandler, duration: Long) {
            context.taskRewardListener?.onAdReward(true, duration, null, null)
        }

        private fun reportRewardFailure(context: WxMiniGameTaskHandler, duration: Long) {
            context.taskRewardListener?.onAdReward(false, duration, 10002, "report reward fail")
        }
    }

    override fun loadAd(adParams: LoadAdParams) {
    }

    /**
     * Returns the asset at once, while the caching work runs later on the SERIAL executor.
     */
    override fun handleAdAsset(adAsset: TMENativeAdAsset, isReturnInListener: Boolean): TMENativeAdAsset? {
        ExecutorUtils.execute(ExecutorType.SERIAL) {
            handleDownloadTaskAd(this, adAsset)
        }
        return adAsset
    }

    fun saveAdInfo(ticket: String, adStr: String) {
        // Queued as a separate task, so it is not run inline when called from
        // handleDownloadTaskAd; it always passes isCurrentDay false, giving a countdown-based
        // expiry.
        ExecutorUtils.execute(ExecutorType.SERIAL) {
            saveAdInfoWithUpdateTime(this, false, ticket, adStr)
        }
    }

    companion object {

        private const val TAG: String = "WxMiniGameTask"

        private fun saveAdInfoWithUpdateTime(context: WxMiniGameTaskHandler, isCurrentDay: Boolean, ticket: String, adJson: String) {
            val posId = context.posId
            // downloadZoneCountdown is in seconds and falls back to 1800 when no strategy bean
            // exists for posId.
            val countdown: Int = PosConfigManager.VideoCoverStrategy.getBean(posId, false)?.downloadZoneCountdown
                ?: 30 * 60
            val countdownMillis = countdown * 1000L
            val updateTimeStamp = if (isCurrentDay) {
                // start of the next day
                DeviceUtils2.getDayZeroTime(AdTimeUtils.getCurrentTime() + 86400000L)
            } else {
                // With the default, the expiry is now plus 1,800,000 ms, that is, 30 minutes.
                AdTimeUtils.getCurrentTime() + countdownMillis
            }
            // The MD5 of the ticket is the cache key, so a later save with the same ticket targets
            // the same entry.
            val ticketMd5 = EncryptManager.instance.computeMd5(ticket)
            CoreLog.i(TAG, "saveAdInfo update key : $ticketMd5 updateTime:$updateTimeStamp, countDown:$countdownMillis")
            val cacheManager = AdCacheManager
            cacheManager.cacheAd(posId, updateTimeStamp, ticketMd5, adJson)
        }

        private fun handleDownloadTaskAd(context: WxMiniGameTaskHandler, adAsset: TMENativeAdAsset) {
            CoreLog.i(TAG, "handleDownloadTaskAd : ${context.posId}")
            val ticket = adAsset.getExtra("ticket") as? String ?: ""
            val adJson = adAsset.getExtra("adInfoJson")?.toString() ?: ""
            context.saveAdInfo(ticket, adJson)
            val pkgName = adAsset.getExtra("pkg_name") as? String ?: ""
            CoreLog.i(TAG, "savePkgName $pkgName")
            //save pkg_name
            val cacheManager = AdCacheManager
            cacheManager.cachePackageName(context.posId, pkgName)
            // record when the download zone countdown ends
            val countdown: Int = PosConfigManager.VideoCoverStrategy.getBean(context.posId, false)?.downloadZoneCountdown
                ?: 30 * 60
            val leftTime = AdTimeUtils.getCurrentTime() + countdown * 1000L
            CoreLog.i(TAG, "recordLeftTime  $leftTime, countDown:$countdown")
            // The key combines TmeAdSdk.keyPrefix, "_cacheStart_" and posId, so each position
            // keeps one end time, and each new asset overwrites it.
            AdCacheManager.store.putLong(TmeAdSdk.keyPrefix + "_cacheStart_" + context.posId, leftTime)
            CoreLog.i("DownloadBusinessDataManager", "recordCacheStartTime ${context.posId}, cacheTotalTime:$leftTime")
        }
    }

}
