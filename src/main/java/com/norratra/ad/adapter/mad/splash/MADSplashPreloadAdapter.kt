/*
 * Preloads splash ads and splash configuration for one ad position, then reports the results to
 * whichever listener the base adapter holds. execute is the single entry point: it drops calls
 * that come too close together, sets up the shared material cache once, and finds an application
 * context. It then fetches ads synchronously and stores the first position's display settings in
 * key-value storage. Finally it asks for splash config and starts a shared tail reward ad.
 * MadLoadListener carries the preloader's callbacks back into loadSuccessCallback and the
 * adapter's listeners, and forceUpdateConfig only works after execute has created madPreloader.
 */
package com.norratra.ad.adapter.mad.splash

import android.app.Application
import android.content.Context
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.appcontext.AppUtils2 as AppContextHolder
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.error2.AdError2
import com.norratra.ad.loadcallback.AdLoadCallback
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.operation.OperationAdLoader
import com.norratra.ad.operation.OperationAdLoader as OperationPreloadReporter
import com.norratra.ad.operation.OperationSplashPreloader
import com.norratra.ad.operation.RequestSequence
import com.norratra.ad.operation.SplashPreloadCallback
import com.norratra.ad.splash5.SplashOperationConfig as OperationKvStorage
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.sort.SplashMaterialManager
import com.norratra.ad.storage.BaseKvStorageHolder
import com.norratra.ad.tailreward.TailSplashRewardConnector
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MAdResponse
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.trace.RequestTracer
import com.norratra.ad.util.DecryptUtil
import com.norratra.ad.util.SwitchUtil

/**
 * 自有广告(MAD)开屏预加载适配器
 */
class MADSplashPreloadAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    SplashPreloadAdapter(context, entry, params) {

    /**
     * Set by each execute call; forceUpdateConfig does nothing while this is still null.
     */
    private var madPreloader: OperationSplashPreloader? = null
    /**
     * The hex hash code tells adapter instances apart in the logs.
     */
    private var TAG: String = "Splash:MADSplashPreloadAdapter@${Integer.toHexString(this.hashCode())}"

    private fun getTmePosId(): Long {
        return try {
            (this.adnEntry.tmePosId).toLong()
        } catch (e: NumberFormatException) {
            CoreLog.d(TAG, "reportFetchAdReceive error:${e.message}")
            0L
        }
    }

    /**
     * Does its work on the calling thread, including the ad request, and throws
     * IllegalStateException when no application context can be found.
     */
    override fun execute() {
        val currentTimeMillis = System.currentTimeMillis()
        val delta = 500L
        // The time of the last call is shared through RequestSequence, so the check covers every
        // adapter instance. abs also rejects a stored time that is ahead of the clock.
        val minus = currentTimeMillis - RequestSequence.timestamp
        // 两次执行间隔过短时忽略本次预加载
        if (kotlin.math.abs(minus) < delta) {
            CoreLog.d(TAG, "execute interval time error")
            return
        }
        // This is written before the context lookup, so a call that then throws still blocks calls
        // for the next 500 ms.
        RequestSequence.timestamp = currentTimeMillis
        val splashPosId = adnEntry.tmePosId
        run {
            // isInit is a shared flag that makes the cache setup happen only once. If setup fails
            // it stays false, so the next execute tries again.
            if (SplashMaterialManager.isInit) {
                CoreLog.d(
                    "SplashMaterialManager",
                    "init 已经初始化完成"
                )
            } else {
                CoreLog.d(
                    "SplashMaterialManager",
                    "init"
                )
                try {
                    SplashMaterialManager.cacheMap.clear()
                    SplashMaterialManager.checkInsertContent(splashPosId)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e, StringBuilder("init error "), "SplashMaterialManager")
                    SplashMaterialManager.isInit = false
                    return@run
                }
                SplashMaterialManager.isInit = true
            }
        }

        // SDK 未初始化时回退到 ActivityThread 取当前 Application
        val context: Context = TmeAdSdk.appContext ?: try {
            AppContextHolder.application ?: run {
                val declaredMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                declaredMethod.isAccessible = true
                val application = declaredMethod.invoke(null) as Application
                AppContextHolder.application = application
                application
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }

        val preloader = OperationSplashPreloader(context, this.adnEntry, this.params)
        this.madPreloader = preloader
        val madLoadListener = MadLoadListener()

        // 运营闪屏预加载
        val reporter = OperationPreloadReporter()
        CoreLog.d("OperationSplashPreloader", "preload 发起运营闪屏预加载")
        val posId = preloader.adnEntry.tmePosId
        val preloadParams = preloader.params
        val callback = SplashPreloadCallback(preloader, madLoadListener)
        val startTime = System.currentTimeMillis()
        val pbStorage: BaseKvStorageHolder = OperationKvStorage()
        // These switches are stored per position under keys that begin with the position id.
        // Missing values give 0 and false.
        val requestAdByPb = pbStorage.getInt("${posId}_requestAdByPb", 0)
        val gzipStorage: BaseKvStorageHolder = OperationKvStorage()
        reporter.pbGzip = gzipStorage.getBoolean("${posId}_pbGzip", false)
        reporter.openPb = SwitchUtil.isOn(requestAdByPb)
        // The same flags go into the request params so that the loader can see them.
        if (preloadParams != null) {
            preloadParams.map["requestAdByPb"] = reporter.openPb
        }
        if (preloadParams != null) {
            preloadParams.map["requestAdGzip"] = reporter.pbGzip
        }
        CoreLog.d(
            "OperationPreloader",
            "loadOperationAd preload requestPb:$requestAdByPb pbGzip:${reporter.pbGzip} openPb:${reporter.openPb}"
        )
        // With no position id there is no config, so the request type falls back to 0.
        val bean: PosConfigBean? = if (posId != null) {
            PosConfigManager.store.getConfig(posId, false)
        } else {
            null
        }
        val requestAdByWns = bean?.extMap?.get("requestAdByWNS")
        // Only the exact string "1" gives type 2. A missing or different value gives 0.
        val requestType = if (requestAdByWns == "1") 2L else 0L
        val subAction = OperationPreloadReporter.subAction("req", reporter.openPb, reporter.pbGzip)
        val uin = preloadParams?.getString("uin", "") ?: ""
        CoreLog.d("AttaSplashReport", "preloadReport: $subAction startTime：$startTime")
        val attaReport = AttaReport("splashLoad")
        attaReport.timeCost = System.currentTimeMillis() - startTime
        attaReport.subAction = subAction
        attaReport.reqSeq = startTime.toString()
        attaReport.uin = uin
        attaReport.adId = null
        attaReport.code = "null"
        attaReport.ticket = null
        attaReport.posId = posId
        attaReport.reqProtocol = requestType
        // The request report is sent before the load, so it is recorded even if the load then
        // fails.
        AttaReportManager.report(attaReport)
        RequestTracer.begin("preload")
        // Blocks until a body arrives or fails to arrive. Only a non-null body with ret equal to 0
        // counts as success.
        val body: RspBody? = OperationAdLoader.loadOperationAd(reporter, posId, preloadParams, attaReport)
        if (body != null && body.ret == 0) {
            CoreLog.d("OperationPreloader", "loadOperationAd res not null")
            // A missing server time is passed as 0.
            AdTimeUtils.updateNetTime(body.useLocalClock == 1, body.time ?: 0L)
            CoreLog.d("OperationAdLoader", "onResponse rsp")
            OperationAdLoader.saveGdtContractSplashPakAsync(posId, body)
            val adList = ArrayList<AdInfo>()
            // Flattens the ads from every position into one list. Each ad gets its decoded price
            // when a base price exists, the user id from the body, and its own rspAd report.
            body.rptMsgPosAdInfo?.forEach { posAdInfo ->
                posAdInfo.rptMsgAdInfo?.forEach { adInfo ->
                    adInfo.base?.price?.let { price ->
                        adInfo.priceDecode = DecryptUtil.decrypt(price)
                    }
                    adInfo.uin = body.userInfo?.id
                    adList.add(adInfo)
                    val rspSubAction = OperationPreloadReporter.subAction("rspAd", reporter.openPb, reporter.pbGzip)
                    reporter.reportSubaction(adInfo, body.reqProtocol, rspSubAction, null)
                }
            }
            // An empty list is reported as reqNoAd but is still delivered through onSuccess.
            if (adList.size == 0) {
                val noAdSubAction = OperationPreloadReporter.subAction("reqNoAd", reporter.openPb, reporter.pbGzip)
                reporter.reportSubaction(null, body.reqProtocol, noAdSubAction, null)
            }
            // Only the first position's settings are saved. The literal values are defaults used
            // when a field is missing.
            if (body.rptMsgPosAdInfo?.firstOrNull() != null) {
                val posAdInfo = body.rptMsgPosAdInfo?.firstOrNull()
                val storage: BaseKvStorageHolder = OperationKvStorage()
                CoreLog.d(
                    "OperationAdLoader",
                    "onResponse tme:${posAdInfo?.tmeSplashimes} ams:${posAdInfo?.needShowAmsSplash}" +
                        " previousCount:${posAdInfo?.previousSplashCount}" +
                        " operateSplashShow :${posAdInfo?.operateSplashShow}"
                )
                storage.putBoolean("${posId}_needShowAmsSplash", posAdInfo?.needShowAmsSplash == 1)
                storage.putInt("${posId}_tMESplashTimes", posAdInfo?.tmeSplashimes ?: 3)
                storage.putInt("${posId}_previousCount", posAdInfo?.previousSplashCount ?: 5)
                val operateSplashShow = posAdInfo?.operateSplashShow ?: "3|6|9"
                storage.putString("${posId}_operateSplashShow", operateSplashShow)
                // The rotation count is written only when it is positive, so a missing or zero
                // value keeps whatever was stored before.
                if ((posAdInfo?.splashRotationNum ?: 0) > 0) {
                    storage.putInt("${posId}_splashRotationNum", posAdInfo?.splashRotationNum ?: 6)
                }
                posAdInfo?.needSplashRotation
                storage.putBoolean("${posId}_needLiveEcpm", posAdInfo?.liveSplashRtb == 1)
                // The expid list is stored joined with "|", and an absent list is stored as an
                // empty string.
                val passSdkExpid = posAdInfo?.passSdkExpid?.joinToString("|") ?: ""
                storage.putString("${posId}_passSdkExpid", passSdkExpid)
            }
            val pianoError = body.pianoError ?: ""
            callback.onSuccess(MAdResponse(adList, pianoError))
        } else {
            CoreLog.d("OperationPreloader", "loadOperationAd res is null")
            // A non-null body with a nonzero ret also ends up here. The callback runs before the
            // error report, and the safe call on reqProtocol covers the null body case.
            callback.onError(AdLoadException(4001107, "请求失败或 retCode 不为0"))
            val errorSubAction = OperationPreloadReporter.subAction("reqError", reporter.openPb, reporter.pbGzip)
            reporter.reportSubaction(null, body?.reqProtocol, errorSubAction, "error")
        }

        // Runs after either branch, so config is requested even when the ad load fails.
        preloader.requestSplashConfig(madLoadListener)
        //预加载一次尾刷开屏
        val connector = TailSplashRewardConnector.instance ?: synchronized(TailSplashRewardConnector) {
            TailSplashRewardConnector.instance
                ?: TailSplashRewardConnector(preloader.context, preloader.adnEntry.tmePosId).also {
                    TailSplashRewardConnector.instance = it
                }
        }
        // When the connector has no reward ad, nothing is loaded.
        connector.rewardAd?.loadAD()
        CoreLog.d("TailSplashAndRewardConnector", "preloadRewardAd")

        CoreLog.d(TAG, " execute mad preload  ")
    }

    /**
     * A null listener means the refreshed config is not sent on as an event.
     */
    fun forceUpdateConfig() {
        this.madPreloader?.requestSplashConfig(null)
    }

    /**
     * Inner class so that it can reach the adapter's mAdListener, params and failure path.
     */
    inner class MadLoadListener : AdLoadCallback {

        override fun onFailure(error: AdError2) {
            CoreLog.d(TAG, "onLoadError, errorCode:${error.errorCode}, errorMsg:${error.errorMsg}")
            // The error code and message are joined with a space into one string.
            onAdapterLoadFail(1002, "${error.errorCode} ${error.errorMsg}")
        }

        override fun onCached(materialType: Int) {
            CoreLog.d(TAG, "mad  downloadMaterialSuccess")
            // Without a listener, the cached notice is dropped.
            this@MADSplashPreloadAdapter.mAdListener?.let {
                val builder = AdEvent.Builder(10006)
                builder.extras["splash_material_cached_type"] = materialType
                it.onResult(AdEvent(builder))
            }
        }

        override fun onLoadSuccessExtra(customParam: Map<String, Any>) {
            mAdListener?.let {
                val builder = AdEvent.Builder(10007)
                // Every custom parameter is copied as-is into the event extras.
                builder.extras.putAll(customParam)
                it.onResult(AdEvent(builder))
            }
        }

        override fun onAdListLoaded(adList: List<AdInfo>?) {
            CoreLog.d(TAG, "mad preload onLoadSuccess")
            // Uses the adapter's own params instead of any params from the load.
            this@MADSplashPreloadAdapter.loadSuccessCallback(this@MADSplashPreloadAdapter.params, adList)
        }

        override fun onSuccess(result: OperationSplashConfig?) {
            // A null config is dropped without any event.
            result?.also {
                mAdListener?.let {
                    it.onResult(AdEvent(AdEvent.Builder(10013).putExtra(result, "splash_config_loaded")))
                }
            }
        }
    }

    /**
     * No ad list is passed, so a listener that receives the event gets an empty splashAdList.
     */
    override fun onAdapterLoadSuccess(params: Params) {
        this@MADSplashPreloadAdapter.loadSuccessCallback(params)
    }

    /**
     * adapterCallback is used once and then cleared, so later successes go to mAdListener. The
     * elvis branch runs only when adapterCallback is null, because the let block returns Unit
     * rather than null.
     */
    private fun loadSuccessCallback(params: Params, adList: List<AdInfo>? = null) {
        ExecutorUtils.runNow {
            this@MADSplashPreloadAdapter.adapterCallback?.let {
                it.onStateChanged(params)
                this@MADSplashPreloadAdapter.adapterCallback = null
            } ?: this@MADSplashPreloadAdapter.mAdListener?.let {
                it.onResult(
                    AdEvent(
                        AdEvent.Builder(10001)
                            .putExtra("mad", "ad_splash_type")
                            .putExtra((adList ?: emptyList<AdInfo>()), "splashAdList")
                    )
                )
            }
        }
    }

}
