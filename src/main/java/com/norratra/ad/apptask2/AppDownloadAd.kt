/*
 * Manages a download-task ad slot: it decides whether a loaded ad may be shown given the apps on
 * the device, caches the ad's info, package name and expiry, and handles the click. On load,
 * attachPackageList sends the cached package names, and checkAppInstallBlock filters the asset;
 * for preloads it also runs runDownloadTaskAsync, which caches the package and a time limit and
 * queues saveAdInfoAsync. On click, performClick opens an app that is already installed, with a
 * reward handler. Otherwise it registers a global APK download listener and lets the asset handle
 * the click; the listener reports download progress and re-saves the ad info with a next-day
 * expiry. pendingClickAds carries the ticket and ad JSON from the click to that listener, and
 * reportRewardReceive pushes fresh task counts to the followers added through addCallback.
 */
package com.norratra.ad.apptask2

import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.apptask.AdCacheManager
import com.norratra.ad.apptask.AdTaskConfig
import com.norratra.ad.apptask.AppTaskRewardListenerWrapper
import com.norratra.ad.apptask3.OpenAppUtil
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.util.DeviceUtils
import org.json.JSONObject

/**
 * AppDownloadAd —— app 下载任务数据控制
 *
 * 1.检查是否可下发 app 下载任务广告
 * 2.保存 app 下载任务广告信息
 * 3.点击后处理逻辑
 */
class AppDownloadAd(override val posId: String) : AdTaskConfig(posId) {

    /**
     * Maps a package name to the (ticket, adInfoJson) pair taken from the asset at click time. An
     * entry is consumed and removed the first time the download listener sees status 4 for that
     * package, so only that first callback re-saves the ad.
     */
    val pendingClickAds = HashMap<String, Pair<String, String>>()

    /**
     * 将本地的 app 包名列表附加到 ads request 的参数中
     */
    override fun attachPackageList(adParams: LoadAdParams) {
        // If custom_param is absent or is not a mutable map, the cast gives null and the package
        // list is read and logged but never attached to the request.
        val customParam = adParams.params.getMap("custom_param") as? MutableMap<String, Any>
        val packageList = AdCacheManager.getPackageNames(posId)
        // For example, cached names ["a.b", "c.d"] become "a.b|c.d", and an empty cache gives an
        // empty string.
        val packageListStr = packageList.joinToString("|")
        StringLogUtils.logConcat("before load ad record packageList :", packageListStr, TAG)
        customParam?.put("pkg_name_resources", packageListStr)
    }

    /**
     * Runs on the serial executor. It saves the ad info and the package name, then records now
     * plus the countdown as the slot's cache time, so the preloaded ad is only kept for that
     * window.
     */
    private fun runDownloadTaskAsync(
        ad: TMENativeAdAsset,
        ticket: String,
        adInfoJson: Any?
    ) {
        ExecutorUtils.execute(ExecutorType.SERIAL) {
            AdStringLogger.appendAndLog(StringBuilder("handleDownloadTaskAd : "), posId, TAG)
            // A null adInfoJson is cached as an empty string rather than skipped.
            val adInfo = adInfoJson?.toString().orEmpty()

            // 下载任务类广告存储广告信息
            saveAdInfoAsync(ticket, ad, adInfo, false)

            // 下载任务类广告存储包名
            val packageName = ad.getExtra("pkg_name") as? String ?: ""
            CoreLog.info(TAG, "savePkgName $packageName")
            AdCacheManager.cachePackageName(posId, packageName)

            // 下载任务类广告记录开始时间与生命周期
            var countdownSecond = PosConfigManager.getCustomExtra(posId, "downgradeDownloadZoneCountdown", -1)
            val blockInstalled = ad.getExtra("installed_before_show_ad") as? Boolean
            if (countdownSecond < 0 || blockInstalled != true) {
                countdownSecond = PosConfigManager.getDownloadZoneCountdown(posId)
            }
            // Seconds are converted to milliseconds with a Long factor. For example, 600 s becomes
            // 600000 ms, so the recorded time is the current time plus 600000.
            val countdown = countdownSecond * 1000L
            val cacheTotalTime = AdTimeUtils.getCurrentTime() + countdown
            CoreLog.info(TAG, "recordLeftTime  " + cacheTotalTime + ", countDown:" + countdownSecond)
            AdCacheManager.recordCacheStartTime(posId, cacheTotalTime)
        }
    }

    /**
     * Caches adStr under the computeMd5 hash of ticket, with an expiry time. With supportAcrossDay
     * the expiry is DeviceUtils.getNextDayTime(); otherwise it is now plus the countdown, chosen
     * by the same rule as in runDownloadTaskAsync. For example, with a 30 s downgrade countdown
     * and installed_before_show_ad true, the expiry is now + 30000 ms.
     */
    fun saveAdInfoAsync(
        ticket: String,
        adAsset: TMENativeAdAsset,
        adStr: String,
        supportAcrossDay: Boolean
    ) {
        ExecutorUtils.execute(ExecutorType.SERIAL) {
            var countdownSecond =
                PosConfigManager.getCustomExtra(posId, "downgradeDownloadZoneCountdown", -1)
            val blockInstalled = adAsset.getExtra("installed_before_show_ad") as? Boolean
            if (countdownSecond < 0 || blockInstalled != true) {
                countdownSecond = PosConfigManager.getDownloadZoneCountdown(posId)
            }
            val countdown = countdownSecond * 1000L
            val updateTime = if (supportAcrossDay) {
                DeviceUtils.getNextDayTime()
            } else {
                AdTimeUtils.getCurrentTime() + countdown
            }
            // The same ticket always maps to the same key, so saving again for a ticket updates
            // the cached entry instead of adding a second one.
            val key = EncryptManager.instance.computeMd5(ticket)
            CoreLog.info(
                TAG,
                "saveAdInfo update key : $key updateTime:$updateTime, countDown:$countdownSecond"
            )
            AdCacheManager.cacheAd(posId, updateTime, key, adStr)
        }
    }

    /**
     * 根据广告位配置判断是否阻断安装过的下载任务广告
     */
    override fun checkAppInstallBlock(
        adAsset: TMENativeAdAsset,
        isPreload: Boolean
    ): TMENativeAdAsset? {
        // A missing pkg_name becomes an empty string, and the install check then runs on that
        // empty name.
        val pkgName = adAsset.getExtra("pkg_name") as? String ?: ""

        val posConfig = PosConfigManager.getPosConfigBean(posId)
        // Blocking is on only when the slot config's appTaskBlockInstalled is exactly 1; a missing
        // config or any other value leaves it off.
        val blockInstalled = posConfig?.getExtraValueInt("appTaskBlockInstalled") == 1

        val downgradeRewardValue = adAsset.getExtra("downgrade_reward_value")
        // The asset supports downgrade as soon as it carries any downgrade_reward_value extra,
        // whatever its value.
        val supportDowngrade = downgradeRewardValue != null

        if (blockInstalled || supportDowngrade) {
            // The device is queried only when blocking or downgrade needs the answer; otherwise no
            // install lookup is done.
            val hasInstalled = DeviceUtils.isAppInstalled(TmeAdSdk.getContext(), pkgName)
            BooleanAppendLogUtils.logAppendBoolean(
                StringBuilder("checkAppInstallBlock, pos:").append(posId)
                    .append(", block:").append(blockInstalled)
                    .append(", downgrade:").append(supportDowngrade)
                    .append(", pkg:").append(pkgName)
                    .append(", installed:"),
                hasInstalled,
                TAG
            )
            if (supportDowngrade) {
                // 存储安装信息, 后续可能进行降级
                adAsset.setCommonAction("installed_before_show_ad", hasInstalled)
            }
            // Returning null here drops the ad and also skips the preload save below, so a blocked
            // ad is never cached. With downgrade but no blocking, an installed app only gets
            // flagged and the asset is still returned.
            if (blockInstalled && hasInstalled) {
                // 如果有阻断安装过的逻辑, 直接返回 null
                return null
            }
        } else {
            AdLogUtil.log(StringBuilder("checkAppInstallBlock, pos:"), posId, ", block false, downgrade false", TAG)
        }
        // 进行本地保存
        if (isPreload) {
            val ticket = adAsset.getExtra("ticket") as? String ?: ""
            runDownloadTaskAsync(adAsset, ticket, adAsset.getExtra("adInfoJson"))
        }

        return adAsset
    }

    /**
     * For an installed app, it reports a click and opens the app through OpenAppUtil, with a
     * reward handler, then returns. A null or empty package, or an app that is not installed,
     * falls through to the download path: a global APK download listener is registered and the
     * asset itself handles the click.
     */
    fun performClick(
        adAsset: TMENativeAdAsset,
        listener: TMEAppTaskRewardListener,
        position: Int?,
        sceneId: String?,
        promptIndex: Int?
    ) {
        val packageName = adAsset.getExtra("pkg_name") as? String
        StringLogUtils.logConcat("performClick, ", packageName, TAG)
        // Nothing is stored in pendingClickAds unless the package, ticket and adInfoJson are all
        // non-empty. Otherwise the download listener later finds no entry and does not re-save.
        if (!packageName.isNullOrEmpty()) {

            if (packageName.isNotEmpty()) {
                val ticket = adAsset.getExtra("ticket") as? String
                if (!ticket.isNullOrEmpty()) {
                    val adInfoJson = adAsset.getExtra("adInfoJson") as? String
                    if (!adInfoJson.isNullOrEmpty()) {
                        CoreLog.info(TAG, "内存缓存点击的广告$packageName")
                        pendingClickAds[packageName] = Pair(ticket, adInfoJson)
                    }
                }
            }

            val hasInstalled = DeviceUtils.isAppInstalled(TmeAdSdk.getContext(), packageName)

            if (hasInstalled) {
                // 上报点击, 附带任务 id、奖励金币与奖励文案
                val madReportEvent = MadReportEvent(
                    action = "click",
                    cause = "click_view"
                )
                // The click event carries the click position, the scene and a JSON extra with the
                // task id, reward gold and reward text from the asset's extras.
                madReportEvent.actionEntity = 80
                madReportEvent.clickPos = position
                madReportEvent.sceneId = sceneId
                val taskId =
                    adAsset.getExtra("task_id") as? String
                val rewardGold =
                    adAsset.getExtra("reward_gold") as? Int
                val rewardContentText =
                    adAsset.getExtra("reward_content_text") as? String
                madReportEvent.extraMsg = buildRewardExtraMsg(
                    rewardGold,
                    taskId,
                    rewardContentText
                )
                adAsset.onMadEvent(madReportEvent)

                // The same params map is handed both to the reward handler and to tryOpenApp, so
                // both see the same promptIndex, which may be null.
                val params = HashMap<String, Any?>().apply { this["promptIndex"] = promptIndex }

                // The reward listener wraps the caller's listener together with this slot, and is
                // passed into AppTaskRewardHandler rather than used directly.
                val rewardListener = AppTaskRewardListenerWrapper(adAsset, listener, this)

                CoreLog.info(TAG, "openApp")
                val openPackageName = adAsset.getExtra("pkg_name") as? String ?: ""
                // A missing or non-Int reward_time gives 0.
                val rewardTime = (adAsset.getExtra("reward_time") as? Int)?.toLong() ?: 0
                adAsset.getVerifyContent()
                OpenAppUtil(
                    openPackageName,
                    rewardTime,
                    AppTaskRewardHandler(adAsset, rewardListener, params, this, sceneId),
                    adAsset.getExtra("ams_ext") as? String,
                    traceId = adAsset.getPosId()
                ).tryOpenApp(params)
                CoreLog.info(TAG, "performClick, installed, openApp promptIndex:$promptIndex")
                return
            }
        }
        // This flag is captured by this click's listener only, so the status-4 download event is
        // reported at most once per performClick call.
        var reportedDownloadStart = false
        GlobalSetting.registerTangramAPKDownloadListener { info ->
            if (packageName != info.pkgName) {
                return@registerTangramAPKDownloadListener
            }
            runIfNeeded {
                try {
                    val status = info.status
                    if (TmeAdSdk.isTestMode()) {
                        CoreLog.info(
                            TAG,
                            "performClick, download info: ${info.pkgName} $status  ${info.eCode}"
                        )
                    }
                    val kv = mutableMapOf<String, Any>(
                        "status" to status,
                        "eCode" to info.eCode,
                        "pkgName" to info.pkgName
                    )
                    // Every matching callback is forwarded to the caller's listener as event
                    // 10010, with status, eCode and pkgName, before the status is handled.
                    listener.onAdEvent(10010, kv)
                    when (status) {
                        16 -> {
                            // 下载失败, 删除缓存
                            CoreLog.info(
                                TAG,
                                "performClick, download fail, delete ad cache"
                            )
                            // On status 16 the cached ad for this asset's ticket is cancelled and
                            // the global listener is unregistered, so no later statuses reach this
                            // click.
                            adCacheCancel(adAsset.getExtra("ticket") as? String)
                            GlobalSetting.unregisterTangramAPKDownloadListener()
                        }
                        1 -> {
                            val madReportEvent = MadReportEvent(
                                action = "download",
                                actionEntity = 84
                            )
                            // 下载完成
                            adAsset.onMadEvent(madReportEvent)
                            // Status 1 reports event 84 and unregisters the listener; statuses 16
                            // and 1 are the only ones that unregister it.
                            GlobalSetting.unregisterTangramAPKDownloadListener()
                        }
                        4 -> {
                            if (!reportedDownloadStart) {
                                reportedDownloadStart = true
                                val madReportEvent = MadReportEvent(
                                    action = "download",
                                    actionEntity = 82
                                )
                                adAsset.onMadEvent(madReportEvent)
                            }
                            // Status 4 also re-saves the ad remembered at click time with
                            // supportAcrossDay true, so its expiry becomes the next-day time
                            // instead of the countdown. Removing the entry stops further status-4
                            // callbacks from saving it again.
                            if (pendingClickAds.containsKey(info.pkgName.orEmpty())) {
                                CoreLog.info(
                                    TAG,
                                    "performClick, registerAPKDownloadListener update ad expire"
                                )
                                saveAdInfoAsync(pendingClickAds[info.pkgName.orEmpty()]?.first.orEmpty(), adAsset, pendingClickAds[info.pkgName.orEmpty()]?.second.orEmpty(), true)
                                pendingClickAds.remove(info.pkgName)
                            }
                        }
                        8 -> {
                            // Status 8 reports event 83 on every callback with that status, with
                            // no once-only flag. Any other status is only forwarded through
                            // onAdEvent.
                            val madReportEvent = MadReportEvent(
                                action = "download",
                                actionEntity = 83
                            )
                            // 开始下载
                            adAsset.onMadEvent(madReportEvent)
                        }
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions in the handler are logged and swallowed, so the listener stays
                    // registered after a failure.
                    CoreLog.d(TAG, "performClick, registerAPKDownloadListener ", e)
                }
            }
        }
        // If building the JSON throws, the click is still made, with an empty extra string.
        val clickExtra = try {
            JSONObject().apply {
                put("action_cause", "click_download")
            }.toString()
        } catch (e: Throwable) {
            CoreLog.d(TAG, "performClick, jsonStr error: ", e)
            ""
        }
        adAsset.callOnClick(clickExtra)
    }

    /** Callbacks of pages/hosts that follow this slot's task config (see [addCallback]). */
    private val configCallbacks = java.util.concurrent.CopyOnWriteArrayList<ValueCallback<JSONObject>>()

    /**
     * The slot's download-task config as the page/host shows it: how many tasks a day the slot
     * allows and how many are done, how many swaps are allowed and used, the countdown of a
     * downloaded-but-unrewarded ad and how long the cached ads are still served.
     */
    fun getTaskConfig(callback: ValueCallback<JSONObject?>) {
        // Answers synchronously on the calling thread with a freshly built config, and does not
        // register the callback for later updates.
        callback.onReceiveValue(buildTaskConfig())
    }

    /** Adds a follower of the task config: answered now, and again whenever a task is rewarded. */
    fun addCallback(callback: ValueCallback<JSONObject>) {
        configCallbacks.add(callback)
        callback.onReceiveValue(buildTaskConfig())
    }

    /** Stops notifying a follower added with [addCallback]. */
    fun removeCallback(callback: ValueCallback<JSONObject>) {
        // Removes only the first matching registration; a callback added twice stays registered
        // once.
        configCallbacks.remove(callback)
    }

    /**
     * Combines slot config with cached counters. Without a slot config, taskCount defaults to 1
     * and refreshCount to 3, while the cached values and the countdown are still read for posId.
     */
    private fun buildTaskConfig(): JSONObject {
        val posConfig = PosConfigManager.getPosConfigBean(posId)
        return JSONObject().apply {
            put("posId", posId)
            put("taskCount", posConfig?.downloadZoneTaskCount ?: 1)
            put("taskCompleteTimes", AdCacheManager.getTaskCompleteTimes(posId))
            put("refreshCount", posConfig?.downloadZoneRefreshCount ?: 3)
            put("swapTimes", AdCacheManager.getSwapTimes(posId))
            put("countdown", PosConfigManager.getDownloadZoneCountdown(posId))
            put("cacheLeftTime", AdCacheManager.getCacheLeftTime(posId))
        }
    }

    /**
     * The reward of the asset's task was received: the task counts as done and its cached ad is
     * dropped, the "reward_receive" event of the task is reported (callback gets whether the
     * report went through), and the config followers hear the new counts.
     */
    fun reportRewardReceive(adAsset: TMENativeAdAsset?, callback: ValueCallback<Boolean>?, sceneId: String?) {
        // A null asset reports false to the callback and does nothing else: no counts change and
        // no follower is notified.
        if (adAsset == null) {
            callback?.onReceiveValue(false)
            return
        }
        receiveReward(adAsset.getExtra("ticket") as? String)
        val madReportEvent = MadReportEvent(action = "reward_receive")
        madReportEvent.actionEntity = 80
        madReportEvent.sceneId = sceneId
        madReportEvent.extraMsg = buildRewardExtraMsg(
            adAsset.getExtra("reward_gold") as? Int,
            adAsset.getExtra("task_id") as? String,
            adAsset.getExtra("reward_content_text") as? String
        )
        // The callback is held through a SoftReference, so the event does not keep it strongly
        // reachable.
        madReportEvent.retCallBack = callback?.let { java.lang.ref.SoftReference(it) }
        adAsset.onMadEvent(madReportEvent)
        val config = buildTaskConfig()
        // One config object is built and shared by all followers, after the reward and the report
        // have been issued.
        configCallbacks.forEach { it.onReceiveValue(config) }
    }

    companion object {
        private const val TAG = "AppDownloadTask"

        /**
         * Builds the extra JSON by hand. A null taskId becomes the quoted text "null", reward_gold
         * is written as a quoted string, and a null or empty reward text is left out. For example,
         * (50, "t1", "") gives {"task_id": "t1","reward_gold": "50"}.
         */
        internal fun buildRewardExtraMsg(
            rewardGold: Int?,
            taskId: String?,
            rewardContentText: String?
        ): String {
            // JSONObject.quote escapes quotes and control characters in taskId, so the text stays
            // valid JSON.
            var extraMsg = "{\"task_id\": ${JSONObject.quote(taskId.toString())}"
            if (rewardGold != null) {
                extraMsg += ",\"reward_gold\": \"$rewardGold\""
            }
            if (rewardContentText != null && rewardContentText.isNotEmpty()) {
                extraMsg += ",\"reward_content_text\": ${JSONObject.quote(rewardContentText)}"
            }
            extraMsg += "}"
            return extraMsg
        }
    }
}
