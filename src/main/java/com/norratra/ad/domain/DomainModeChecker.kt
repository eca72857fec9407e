/*
 * Decides whether requests for one key use the main or the standby domain, and persists that
 * choice in DomainCache. getCurrentMode decays the stored fail count over time, reads the cached
 * mode, and schedules or cancels the main-domain probe on DetectHandler. changeDomain flips or
 * forces the mode, resets the fail counters and tells the ModeChangeListener. detectMainDomain
 * sends one blocking request to maDomain and reports whether it reached onResponse. Cache keys are
 * the checker key plus the suffixes _mode, _failTimes and _lastFailTime.
 */
package com.norratra.ad.domain

import android.os.Looper
import android.text.TextUtils
import com.norratra.ad.store.AppStorage
import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.net.Request
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.domain.HostRegistry.DomainCallback
import com.norratra.ad.http.RequestClient
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.proto.AdRequest
import com.norratra.ad.proto.AppInfo
import com.norratra.ad.proto.NetworkInfo
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.StreamRequestBody
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch

/**
 * @description 域名模式检测
 */
class DomainModeChecker(
    val key: String,
    val domainConfig: DomainConfig,
    domainChangeListener: ModeChangeDispatcher
) {
    companion object {
        /**
         * 探测主域名
         */
        @JvmStatic
        fun detectMainDomain(checker: DomainModeChecker): Boolean {
            val appId = TmeAdSdk.appId
            val requestBuilder = AdRequest.newBuilder()
            val appInfoBuilder = AppInfo.newBuilder()
            appInfoBuilder.setAppId(appId)
            appInfoBuilder.defaultModel()
            appInfoBuilder.clearDeviceModel()
            appInfoBuilder.setCid(AppStorage.InstanceHolder.instance.getCid())
            requestBuilder.setAppInfo(appInfoBuilder.build())
            val networkInfoBuilder = NetworkInfo.newBuilder()
            networkInfoBuilder.setTimestamp(999999999L)
            networkInfoBuilder.setIndex(0)
            networkInfoBuilder.setSource(1)
            requestBuilder.setNetworkInfo(networkInfoBuilder.build())
            val adRequest = requestBuilder.build()
            val latch = CountDownLatch(1)
            val result = Ref.BooleanRef()
            val builder = Request.Builder()
            val maDomain = checker.domainConfig.maDomain
            if (!TextUtils.isEmpty(maDomain)) {
                builder.url("https://$maDomain/maproxy/getPbCompressAd")
                builder.putHeader("Accept", "application/proto")
                builder.putHeader("Content-Type", "application/proto")
                builder.putHeader("Content-Encoding", "gzip")
                // The body is the protobuf AdRequest built above, sent as a POST with proto and
                // gzip headers.
                builder.body = StreamRequestBody(adRequest)
                builder.method = "POST"
                builder.executorType = ExecutorType.AD_REQ
                val build = builder.build()
                val callback = DetectCallback(checker, latch, result)
                // The plain HTTP client never degrades a transport, so the probe ends in one of
                // DetectCallback's two outcomes (DegradeDetectCallback is for a QUIC client).
                RequestClient.getInstance().enqueue(build, callback)
                latch.await()
            }
            return result.element
        }
    }

    /**
     * Each checker creates its own DomainCache instance; entries for different checkers are told
     * apart by the key prefix.
     */
    val cache: DomainCache = DomainCache()

    val listener: ModeChangeListener = domainChangeListener

    /**
     * 防止并发读写失败次数
     */
    val lock: Any = Any()

    /**
     * Bound to the main looper, so 100001 messages are handled on the main thread, which then
     * hands the probe to an IO thread.
     */
    val handler: DetectHandler = DetectHandler(this, Looper.getMainLooper())

    fun getCurrentMode(): DomainCallback {
        synchronized(lock) {
            val failTimes = cache.getInt(key + "_failTimes", 0)
            val time = cache.getLong(key + "_lastFailTime", 0)
            val currentTime = System.currentTimeMillis()

            // Fail-count decay. lastFailTime is compared with the clock in seconds, and one
            // failure is forgiven per domainFailCountBackTime seconds (1800 when null). Example:
            // failTimes 3, 4000 s elapsed and a step of 1800 give i = 2, so failTimes becomes 1
            // and lastFailTime moves forward 3600 s. With 5400 s or more elapsed, both values
            // reset to 0.
            if (failTimes > 0 && time > 0) {
                val i = ((currentTime / 1000 - time) / (domainConfig.domainFailCountBackTime
                    ?: 1800)).toInt()
                val newTime = (if (i >= failTimes) 0 else failTimes - i)
                if (newTime > 0) {
                    cache.putInt(key + "_failTimes", newTime)
                    // The decay time advances only by the whole steps counted, so a partial step
                    // carries over to later reads.
                    cache.putLong(
                        key + "_lastFailTime",
                        time + i.toLong() * (domainConfig.domainFailCountBackTime ?: 1800)
                    )
                } else {
                    cache.putInt(key + "_failTimes", 0)
                    cache.putLong(key + "_lastFailTime", 0)
                }
                CoreLog.i(
                    "DomainModeChecker", "$key failTimeRollBack reduce:" +
                        "$i failTime:$newTime lastFailTime:$time"
                )
            }
        }
        // The mode is read outside the lock; only the fail counters are guarded.
        var mode = cache.getString(key + "_mode", "")
        CoreLog.i("DomainModeChecker", "$key getCurrentMode last cache mode $mode")
        /**
         * 如果没有备域名则直接使用主域名模式
         */
        if (TextUtils.isEmpty(domainConfig.maDomainStandby)) {
            CoreLog.i("DomainModeChecker", "standby is null ")
            // An empty standby domain overrides any cached mode, even STANDBY.
            mode = DomainCallback.MAIN.name
        }
        val current: DomainCallback
        // valueOf throws IllegalArgumentException when the cached string is not a DomainCallback
        // name; an empty cache means MAIN.
        current = DomainCallback.valueOf(
            if (mode.isEmpty()) DomainCallback.MAIN.name else mode//默认主域名模式
        )
        when (current) {
            // MAIN needs no probe, so a pending one is cancelled.
            DomainCallback.MAIN -> {
                handler.removeMessages(
                    100001
                )
            }
            else -> {
                // Any other mode keeps one probe pending, scheduled domainDetectTime seconds ahead
                // (180 s when null). An already pending probe is not pushed back.
                if (!handler.hasMessages(100001)) {
                    AdLogUtil.log(StringBuilder(), key, " getCurrentMode start detect", "DomainModeChecker")
                    handler.removeMessages(100001)
                    handler.sendEmptyMessageDelayed(
                        100001,
                        (domainConfig.domainDetectTime?.toLong() ?: 180L) * 1000
                    )
                }
            }
        }
        return current
    }

    /**
     * mode不为null时强制切换到该模式，为null时在主备域名模式之间切换，切换后清空失败次数
     */
    fun changeDomain(mode: DomainCallback?) {
        // reportModule is what listeners receive; the toggle branches overwrite it with the new
        // mode.
        var reportModule: DomainCallback = mode ?: DomainCallback.MAIN
        /**
         * mode不为Null，代表强制回主域名，否则按当前模式判定
         */
        if (mode != null) {
            // Forced path: stores the given mode and reports it as back_to_main with ext detect.
            // It does not cancel a pending probe, though the next getCurrentMode in MAIN does.
            AdLogUtil.log(
                StringBuilder("changeDomain force "), key, ":back_to_main", "DomainModeChecker"
            )
            cache.putString(key + "_mode", mode.name)
            AttaReportManager.report(
                AttaReport(
                    "network_domain"
                ).apply {
                    subAction = "back_to_main"
                    reqProtocol = 0L
                    ext = "detect"
                    uin = TmeAdSdk.userId
                }
            )
        } else {
            // Toggle path: getCurrentMode also runs the fail-count decay and the probe scheduling
            // before the current mode is compared.
            if (getCurrentMode() == DomainCallback.MAIN) {
                /**
                 * 主域名模式下切到备域名，并开始探测主域名
                 */
                AdLogUtil.log(
                    StringBuilder("changeDomain "), key, ":enter_standby", "DomainModeChecker"
                )
                cache.putString(key + "_mode", "STANDBY")
                reportModule = DomainCallback.STANDBY
                // Entering STANDBY starts probing the main domain, unless a probe is already
                // pending.
                if (!handler.hasMessages(100001)) {
                    AdLogUtil.log(StringBuilder(), key, " getCurrentMode start detect", "DomainModeChecker")
                    handler.removeMessages(100001)
                    handler.sendEmptyMessageDelayed(
                        100001,
                        (domainConfig.domainDetectTime?.toLong() ?: 180L) * 1000
                    )
                }
                AttaReportManager.report(
                    AttaReport(
                        "network_domain"
                    ).apply {
                        subAction = "enter_standby"
                        reqProtocol = 0L
                        ext = "fail_count"
                        uin = TmeAdSdk.userId
                    }
                )
            } else {
                AdLogUtil.log(
                    StringBuilder("changeDomain "), key, ":back_to_main", "DomainModeChecker"
                )
                cache.putString(key + "_mode", "MAIN")
                reportModule = DomainCallback.MAIN
                AttaReportManager.report(
                    AttaReport(
                        "network_domain"
                    ).apply {
                        subAction = "back_to_main"
                        reqProtocol = 0L
                        ext = "fail_count"
                        uin = TmeAdSdk.userId
                    }
                )
            }
        }
        // Every path resets the fail counters, so the new mode starts with no failures counted.
        // The listener is then told the resulting mode.
        cache.putInt(key + "_failTimes", 0)
        cache.putLong(key + "_lastFailTime", 0)
        listener.onModeChanged(reportModule)
    }
}
