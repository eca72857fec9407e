/*
 * Receives the network result of one ad request and turns it into a single onLoadSuccess or
 * onLoadFail on the given LoadCallback. On failure it cancels the loader's timeout task, reports
 * the failure, notifies the callback unless the loader already timed out, and counts domain
 * failures so the standby domain takes over once a threshold is passed. On response it parses the
 * body as protobuf or JSON, depending on params, and updates the shared cookie, network time,
 * position config and exposure-frequency state. It also records phase timings, caches non-empty
 * responses to a file and applies the exposure cap before answering. The timer reference carries
 * the timestamp at which the previous phase ended. onRequestStart and onResponse read it and reset
 * it, so it must be non-null before either runs.
 */
package com.norratra.ad.loader3

import android.app.Application
import android.content.Context
import android.text.TextUtils

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.proto.EventReport2 as PBRspBody
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.configResp
import com.norratra.ad.tmead.core.madmodel.convertToRspBody
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.frequency.FreqExpoManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.GlobalCache
import com.norratra.ad.runtime.Params
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.loader.AdLoadException

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * costTimes collects per-phase durations under fixed keys and is handed to loader.reportCostTimes.
 * timer is dereferenced with !!, so a null value makes the timing steps throw.
 */
class AdLoadCallback(private val costTimes: HashMap<String, Long>,
                     private val timer: AtomicReference<Long?>, private val adNetwork: AdNetworkEntry,
                     private val loader: AdLoader, private val params: Params, private val requestId: String,
                     private val callback: LoadCallback, private val posConfig: PosConfigBean?, private val cacheResponse: Boolean) : RequestTypeCallback<NetResponse> {

    override fun onFailure(request: Request, error: HttpErrorException) {
        // 停止超时定时器
        loader.timeoutTask?.apply { ExecutorUtils.removeTask(this) }

        // 上报失败事件
        loader.reportRequest("request_fail", adNetwork)

        // The timeout path has already ended this load, so the network error is delivered to the
        // callback only while timedOut is still false.
        if (!loader.timedOut.get()) {
            ExecutorUtils.runNow { notifyNetworkError(error, callback) }
        }

        // Errors whose detail equals 1 skip domain failure counting entirely. Every other error
        // adds one to the persisted fail count of the TMEAD_HTTP checker.
        if (error.detail != 1L) {
            // 请求失败时累计域名失败次数，超过阈值则切换域名
            val sourceType = HostRegistry.HostType.TMEAD
            // sourceType and protocolType only appear in the log line below; the checker is looked
            // up by the fixed key "TMEAD_HTTP".
            val protocolType = HostRegistry.ProtocolType.HTTP
            val domainConfig = TmeConfigManager.domainConfig
            if (domainConfig?.maDomain == null) {
                CoreLog.info("DomainManager", "domain config is null")
            } else {
                CoreLog.info("DomainManager", "updateDomainIfNeed source" + sourceType + " protocolType" + protocolType)
                val checker = HostRegistry.checkers["TMEAD_HTTP"]
                if (checker != null) {
                    // Without a standby domain there is nothing to switch to, so no failure is
                    // counted.
                    if (TextUtils.isEmpty(checker.domainConfig.maDomainStandby)) {
                        CoreLog.info("DomainModeChecker", "updateDomainType stand null")
                    } else {
                        val lastFailTimes = checker.cache.getInt(checker.key + "_failTimes", 0)
                        CoreLog.info("DomainModeChecker", checker.key + " updateDomainType lastFailTimes:" + lastFailTimes + " ")
                        val failTimes = lastFailTimes + 1
                        // The threshold defaults to 3 when the config leaves it null. With 3
                        // stored failures, failTimes becomes 4, which is greater than 3, so
                        // changeDomain is called. With 1 stored, failTimes becomes 2, and 2 plus
                        // the current time in seconds are written back.
                        if (failTimes > (checker.domainConfig.domainFailCount ?: 3)) {
                            checker.changeDomain(null)
                        } else {
                            checker.cache.putLong(checker.key + "_lastFailTime", System.currentTimeMillis() / 1000)
                            checker.cache.putInt(checker.key + "_failTimes", failTimes)
                        }
                    }
                }
            }
        }
    }

    /**
     * Measures the wait between the timer's stored moment and the actual start of the request. For
     * example, a timer set at 1000 ms and a start at 1040 ms record 40 under reqCostExecutorSch.
     * The timer is then reset so the next phase is measured from here.
     */
    override fun onRequestStart() {
        // cost: 请求调度
        costTimes["reqCostExecutorSch"] = System.currentTimeMillis() - timer.get()!!
        timer.set(System.currentTimeMillis())
        CoreLog.info(TAG, "load, onRequestStart:" + adNetwork.posId)
    }

    override fun onResponse(request: Request, madResponse: NetResponse) {

        // cost: 请求调度至开始请求
        costTimes["reqCostLink"] = System.currentTimeMillis() - timer.get()!!
        timer.set(System.currentTimeMillis())
        CoreLog.info(TAG, "load, onResponse:" + adNetwork.posId)

        // Any exception while reading or parsing, including a null body hit by !!, is caught and
        // yields a null bean. A null bean is treated as noAd and finally fails with code 4001105.
        val bean: RspBody? = try {
            /**
             * 是否用请求的 posId 覆盖 UiInfo 的 posId
             */
            val reqPosIdForUiInfo = params.getBoolean("ui_info_use_req_pos_id", false)
            /**
             * 是否按 pb 格式解析响应
             */
            val requestAdByPb = params.getBoolean("requestAdByPb", false)
            /**
             * 是否走web广告的流程
             */
            params.getBoolean("web_ad_switch", false)
            CoreLog.info(TAG, "generateAdResponseData, requestAdByPb:" + requestAdByPb)
            if (requestAdByPb) {
                // Parses (and checks required fields of) the protobuf-lite response message.
                val eventReportProto = PBRspBody.parseFrom(madResponse.body?.inputStream)

                // cookie
                val requestCookie = eventReportProto.cookie
                if (requestCookie != null) {
                    RequestStateStore.cookie = requestCookie
                }

                val reqTime = eventReportProto.time
                // A time of -1 leaves the stored request time and the network clock unchanged.
                if (reqTime != -1L) {
                    RequestStateStore.lastRequestTime = reqTime
                    AdTimeUtils.updateNetTime(eventReportProto.useLocalClock == 1, reqTime)
                }

                eventReportProto.confUpdateTimeInfoList?.let {
                    ConfigManager2.updatePosConfig(it)
                }

                CoreLog.info(TAG, "parseAdResponse, msg:" + eventReportProto.msg)
                val pbBean = convertToRspBody(eventReportProto)
                // In the protobuf path, both the posId overwrite and the mengceng show-times
                // update run only when ui_info_use_req_pos_id is set.
                if (reqPosIdForUiInfo && pbBean != null) {
                    pbBean.rptMsgPosAdInfo?.forEach { posAdInfo ->
                        posAdInfo.rptMsgAdInfo?.forEach { adInfo ->
                            adInfo.ui?.posId = adNetwork.posId
                        }
                        // 更新蒙层优先弹出次数
                        posAdInfo.mengcengPriorityShowTimes?.let { mengcengPriorityShowTimes ->
                            GlobalCache.putInt("mengceng_priority_show_times", mengcengPriorityShowTimes.toInt())
                        }
                    }
                }
                FreqExpoManager.saveExpoConfig(pbBean)
                pbBean
            } else {
                // The JSON path reads the whole body as a string and releases the response before
                // parsing.
                val body = madResponse.body!!
                val str = body.string()
                madResponse.release()
                CoreLog.d(TAG, "[generateAdResponseData] resp = $str")
                val jsonBean = JsonUtils.fromJson(str, RspBody::class.java)
                // cookie
                if (jsonBean?.cookie != null) {
                    RequestStateStore.cookie = jsonBean.cookie ?: ""
                }

                // update local cache time
                val netTime = jsonBean?.time
                jsonBean?.apply {
                    if (netTime != null && netTime != -1L) {
                        RequestStateStore.lastRequestTime = netTime
                        AdTimeUtils.updateNetTime(useLocalClock == 1, netTime)
                    }
                }
                jsonBean?.apply {
                    confUpdateTimeList?.let {
                        ConfigManager2.postForceUpdatePosConfig(it)
                    }
                }
                jsonBean?.apply {
                    rptMsgPosAdInfo?.forEach { posAdInfo ->
                        val tempPosId = if (reqPosIdForUiInfo) adNetwork.posId else posAdInfo.posId
                        posAdInfo.rptMsgAdInfo?.forEach { adInfo ->
                            adInfo.ui?.posId = tempPosId?.toString() ?: ""
                        }
                        // 更新蒙层优先弹出次数
                        posAdInfo.mengcengPriorityShowTimes?.let { mengcengPriorityShowTimes ->
                            GlobalCache.putInt("mengceng_priority_show_times", mengcengPriorityShowTimes.toInt())
                        }
                    }
                }

                FreqExpoManager.saveExpoConfig(jsonBean)
                CoreLog.info(TAG, "parseAdResponse, msg:" + jsonBean?.msg)
                jsonBean
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "generateAdResponseData error", t)
            null
        }
        madResponse.release()

        // noAd is true when parsing failed or when the response lists no positions. Each such case
        // is reported as request_noad.
        var noAd = bean?.rptMsgPosAdInfo.isNullOrEmpty()
        if (noAd) loader.reportRequest("request_noad", adNetwork)

        // cost: 解析响应
        costTimes["reqCostParseResp"] = System.currentTimeMillis() - timer.get()!!

        /**
         * 有广告的缓存响应
         */
        if (bean != null) {
            // Only responses that contain ads, and only when cacheResponse is set, are written to
            // disk. The write runs on the IO executor, off the response thread.
            if (!noAd && cacheResponse) {
                ExecutorUtils.execute(ExecutorType.IO, Runnable {
                    cacheResponseToFile(params, bean)
                })
            }
        }

        // 测速打点
        loader.reportCostTimes(costTimes, noAd, requestId, madResponse.costTime)

        // Parsing, caching and cost reporting above run even when the timeout has fired. The check
        // below only suppresses the callback.
        CoreLog.info(TAG, "load, onResponse:" + adNetwork.posId + ", noAd:" + noAd)

        // 停止超时定时器
        loader.timeoutTask?.apply { ExecutorUtils.removeTask(this) }

        // 已经超时了，就不再往下处理了
        if (loader.timedOut.get()) {
            // After a timeout, neither onLoadSuccess nor onLoadFail is called from this method.
            CoreLog.d(TAG, "已超时，无需继续往下走了")
            return
        }
        CoreLog.d(TAG, "MADAdResponseDataCallback onResponse " + madResponse)
        //发出响应
        if (bean != null && bean.ret == 0) {
            // 已达曝光频控上限：按空包处理并上报
            if (!FreqExpoManager.canExpo(bean.rptMsgPosAdInfo?.getOrNull(0)?.posId?.toString()
                            ?: "", bean.userInfo?.guid ?: "")) {
                // The exposure cap check uses the first position's posId and the user's guid. When
                // the cap is hit, ret is overwritten with 4001112, so the failure below carries
                // that code instead of 0.
                bean.ret = 4001112
                val adInfo = bean.rptMsgPosAdInfo?.getOrNull(0)?.rptMsgAdInfo?.getOrNull(0)
                val report = AttaReport("max_expo")
                report.source = "rsp"
                report.cl = adInfo?.base?.cl
                report.ticket = adInfo?.report?.ticket
                report.reqSeq = adInfo?.respSeq
                report.uin = TmeAdSdk.userId
                val posId = bean.rptMsgPosAdInfo?.getOrNull(0)?.posId?.toString() ?: ""
                val guid = bean.userInfo?.guid ?: ""
                // The stored count is looked up only when both keys are present. For posId "123"
                // and guid "g" the key is "123_g_posIdExpoTimes"; an empty posId or guid reports
                // 0.
                val expoTimes = if (posId.length == 0 || guid.length == 0) {
                    CoreLog.w("FreqExpoManager", "posId or guid is empty ")
                    0
                } else {
                    FreqExpoManager.frequencyStore.getInt(posId + "_" + guid + "_posIdExpoTimes", 0)
                }
                report.expoTimes = expoTimes.toString()
                AttaReportManager.report(report)
                noAd = true
            }
            // Empty responses fail here with the bean's own ret, which is 0 for a plain empty
            // package or 4001112 after the cap. The bean is still passed on.
            if (noAd) {
                callback.onLoadFail(AdLoadException(bean.ret, "广告请求返回空包 " + bean.msg, madResponse.costTime), bean)
                return
            }
            // configResp prepares the bean with params, posId, cost time and position config
            // before it is delivered as a success.
            bean.configResp(params, adNetwork.posId, madResponse.costTime, posConfig)
            callback.onLoadSuccess(bean)
            return
        }
        // Reached when the bean is null or ret is non-zero. A null bean gives code 4001105,
        // otherwise the server's ret is used.
        callback.onLoadFail(AdLoadException(bean?.ret
                ?: 4001105, "请求失败，ret 不为 0, ret = " + bean?.ret), bean)
    }

    companion object {

        private const val TAG = "MADAdLoader"

        /**
         * Wraps the HTTP error into code 4001107 and keeps its detail and errCode on the
         * exception. No response bean is passed.
         */
        fun notifyNetworkError(error: HttpErrorException, callback: LoadCallback) {
            CoreLog.d(TAG, error.toString())
            callback.onLoadFail(AdLoadException(4001107, "请求失败，网络错误：errorCode: ${error.errCode} errorMsg: ${error.errMessage}", error.detail, error.errCode), null)
        }

        /**
         * Serializes the bean to JSON and writes it under the app's files directory. The path
         * includes the slot_id param, so each slot gets its own cache location.
         */
        fun cacheResponseToFile(params: Params, bean: RspBody) {
            var content = ""
            val slotId = params.getString("slot_id", "")
            // 取应用 Context，SDK 未设置时通过反射获取当前 Application
            val context: Context = TmeAdSdk.appContext ?: try {
                AppUtils2.application ?: run {
                    val method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null)
                    AppUtils2.application = application as Application
                    application
                }
            } catch (t: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            // With slot_id "s1" the path becomes filesDir/TMEAds/tme_ads_resps1/. An empty slot_id
            // leaves just tme_ads_resp.
            val fileName = "tme_ads_resp$slotId"
            val separator = File.separator
            val filePath = StringBuilder(context.filesDir.absolutePath)
                    .append(separator)
                    .append("TMEAds")
                    .append(separator)
                    .append(fileName)
                    .append(separator)
                    .toString()
            CoreLog.d(TAG, "onResponse, cache ads response to local: $filePath")
            // If serialization throws, content stays an empty string and the file is still written
            // with it.
            try {
                content = JsonUtils.toJson(JsonUtils.getGson(), bean)
            } catch (t: Throwable) {
                // 序列化失败时写入空内容
            }
            FileUtils.writeFileFromString(FileUtils.toFile(filePath), content)
        }
    }
}
