/*
 * Selects and prepares a splash ad for one placement, from an operation-splash source or a
 * live-stream source. The public fetchAdOnly reads the user fields from params and wraps the
 * caller's callback in AdSelectCallback. It then runs the synchronized getAd off the main thread,
 * and getAd hands the choice to OperationSplash. The chosen AdInfo is stored through
 * updateShowAdInfo before play tracking starts. fetchLive runs LiveSplashAdLoader on the AD_REQ
 * executor, and FetchLiveCallback turns its error or success into an AdFetchRecord. fetchDefaultAd
 * stores and returns a fallback ad instead.
 */
package com.norratra.ad.adapter.mad.splash

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.advalidity.AdValidityChecker
import com.norratra.ad.loader.AdCallback as SelectCallback
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.SplashSelectType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operation.ErrorListener
import com.norratra.ad.operationsplash.OperationSplash
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.sort.SplashMaterialManager
import com.norratra.ad.splash.loader.LiveSplashAdLoader
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MAdResponse
import com.norratra.ad.util.FileUtils

class MADExpoSplashAdapter(
    context: Context,
    entry: AdNetworkEntry,
    params: Params
) : MADBaseSplashAdapter(
    context,
    entry,
    params
) {

    companion object {

        const val TAG = "MADSplashAdapter"
    }

    @Volatile
    private var liveAd: AdInfo? = null

    private fun fetchAdOnly(
        memberLevel: Int,
        uin: String,
        loginType: String,
        recordTime: Long?,
        hotStart: Boolean?,
        callback: SelectCallback
    ) {
        // A null recordTime is stored as the string "null", because Long?.toString() is used.
        this.recordTime = recordTime.toString()
        // Select and dismiss state is reset before dispatch, so it is already in place when the
        // callback fires.
        isSelect = true
        alreadyDismiss = false
        // Off the main thread, getAd runs inline, so the callback comes back on the caller's own
        // thread; from the main thread it comes back on an AD_REQ thread.
        if (ExecutorUtils.isMainThread()) {
            CoreLog.w(TAG, "fetchAdOnly need in child thread")
            ExecutorUtils.execute(ExecutorType.AD_REQ) {
                getAd(memberLevel, uin, loginType, recordTime, hotStart, callback)
            }
        } else {
            getAd(memberLevel, uin, loginType, recordTime, hotStart, callback)
        }
    }

    /**
     * Synchronized on the adapter, so overlapping fetches on one adapter run one after another.
     */
    @Synchronized
    private fun getAd(
        memberLevel: Int,
        uin: String,
        loginType: String,
        recordTime: Long?,
        hotStart: Boolean?,
        callback: SelectCallback
    ) {
        try {
            // When the switch is true, the operation source is skipped and onResult(true) is sent.
            // AdSelectCallback maps that to NO_SELECT_MAD.
            if (!params.getBoolean("skip_operate_splash_switch", false)) {
                val slotId = adnEntry.placementId
                // The material manager is set up for the slot before loadAd runs for that same
                // placement.
                SplashMaterialManager.init(slotId)
                OperationSplash.loadAd(
                    memberLevel, uin, loginType, recordTime, hotStart, adnEntry.placementId, callback
                )
            } else {
                callback.onResult(true)
            }
        } catch (e: Throwable) {
            callback.onResult(true)
            CoreLog.e(TAG, "getAd error", e)
        }
    }

    /**
     * Uses member_level (default 0) with the base config and record to pick a fallback ad. The ad
     * is returned only if it was stored as adInfo.
     */
    override fun fetchDefaultAd(needTopEcpm: Boolean, amsKey: String): AdInfo? {
        val ad = OperationSplash.getDefaultOperationAd(
            params.getInt("member_level", 0), adnEntry.placementId, config, record,
            needTopEcpm, amsKey
        )
        CoreLog.d(TAG, "fetchDefaultAd 更新为兜底素材 adId:${ad?.base?.cl}")
        if (ad == null) {
            CoreLog.d(TAG, "fetchDefaultAd 兜底广告为空")
            return null
        } else {
            updateShowAdInfo(ad)
            if (adInfo == null) {
                CoreLog.d(TAG, "fetchDefaultAd 转换失败为空")
                return null
            }

            // Play tracking is set up only after adInfo holds the ad, the same order
            // AdSelectCallback uses.
            initPlayTrackHandler()
            return ad
        }
    }

    override fun actionClick(clickPos: Int) {
        CoreLog.i(TAG, "actionClick")
        super.actionClick(clickPos)
    }

    override fun actionClose() {
        CoreLog.i(TAG, "actionClose")
        super.actionClose()
    }

    override fun fetchLive(
        callback: ValueCallback<AdFetchRecord>,
        reportBean: AttaReport,
        startTime: Long
    ) {
        val liveLoader = LiveSplashAdLoader()
        CoreLog.i(TAG, "fetchLive")
        // Both flags are read on the calling thread and passed into the callback, so the report
        // labels match the request settings.
        val requestAdByPb = params.getBoolean("requestAdByPb",false)
        val requestAdGzip = params.getBoolean("requestAdGzip",false)
        ExecutorUtils.execute(ExecutorType.AD_REQ) {
            // 发起直播请求
            liveLoader.loadLiveSplashAd(
                adnEntry.placementId, params, reportBean,
                FetchLiveCallback(this, callback, requestAdByPb,requestAdGzip,reportBean, startTime)

            )
        }
    }

    /**
     * Keeps a reference to the adapter so a success can be routed into its private handleLive.
     */
    class FetchLiveCallback(
        private val adapter: MADExpoSplashAdapter,
        private val callback: ValueCallback<AdFetchRecord>,
        private val requestAdByPb: Boolean,
        private val requestAdGzip: Boolean,
        private val reportBean: AttaReport,
        private val startTime: Long
    ) : ErrorListener {
        override fun onError(exception: AdLoadException) {
            CoreLog.i(
                TAG,
                "fetchLive 失败 : ${exception.errorCode} ${exception.message}"
            )
            // 大众直播曝光上报结束:onlineNoAd/onlineError
            reportBean.subAction =
                 if (exception.errorCode == 4001104) {
                if (requestAdByPb) {
                    if (requestAdGzip) {
                        "onlineNoAdPBZip"
                    } else {
                        "onlineNoAdPB"
                    }
                } else {
                    "onlineNoAd"
                }
            } else {
                if (requestAdByPb) {
                    if (requestAdGzip) {
                        "onlineErrorPBZip"
                    } else {
                        "onlineErrorPB"
                    }
                } else {
                "onlineError"
            }
            }
            reportBean.apply {
                posId = adapter.adnEntry.placementId
                code = exception.errorCode.toString()
                reqProtocol = exception.reqProtocol
                // Time cost is measured from the startTime that fetchLive's caller passed in.
                timeCost = System.currentTimeMillis() - startTime
                AttaReportManager.report(reportBean)
            }

            val errCode = exception.errorCode
            callback.onReceiveValue(
                AdFetchRecord(
                    info = null,
                    fetchOnline = (errCode != 4001104),
                    failCode = errCode,
                    disableFeatureSplash = exception.disableFeatureSplash,
                    dynamicSplashEcpmFloor = exception.dynamicSplashEcpmFloor
                )
            )
        }

        /**
         * Only logs here; how the response is read is left to handleLive.
         */
        fun onSuccess(response: MAdResponse) {
            CoreLog.d(TAG, "fetchLive 成功")
            adapter.handleLive(response, callback)
        }
    }

    /**
     * 解析直播请求返回
     */
    private fun handleLive(
        response: MAdResponse?,
        callback: ValueCallback<AdFetchRecord>
    ) {
        // Keeps only the first ad; a null response or empty list leaves liveAd null.
        liveAd = response?.adList?.getOrNull(0)
        val url = liveAd?.resourceUrl ?: ""
        // On success the whole adList is passed on, not just the first entry. When the first ad
        // has no resource URL, info is null but fetchOnline stays true.
        if (liveAd != null && url.isNotEmpty()) {
            CoreLog.d(TAG, "handleLive url:$url")
            callback.onReceiveValue(
                AdFetchRecord(
                    info = response?.adList,
                    fetchOnline = true,
                    reqProtocol = response?.reqProtocol,
                    disableFeatureSplash = response?.disableFeatureSplash,
                    dynamicSplashEcpmFloor = response?.dynamicSplashEcpmFloor
                )
            )
        } else {
            CoreLog.e(TAG, "handleLive url not exist")
            callback.onReceiveValue(
                AdFetchRecord(
                    info = null,
                    fetchOnline = true,
                    reqProtocol = response?.reqProtocol,
                    disableFeatureSplash = response?.disableFeatureSplash,
                    dynamicSplashEcpmFloor = response?.dynamicSplashEcpmFloor
                )
            )
        }
    }

    /**
     * 检查是否有可用的直播暖场物料
     */
    private fun isLiveValid(liveAd: AdInfo?, url: String): Boolean {
        // True only if the URL's operation file exists locally, the validity checker accepts the
        // ad, the report ticket is non-empty and base.clType is 1. The null check lets the later
        // property reads use the non-null type.
        return FileUtils.fileExists(FileUtils.getOperationFilePath(url)) &&
                AdValidityChecker.isValidAd(liveAd) && liveAd != null &&
                liveAd.report?.ticket?.isNotEmpty() == true &&
                liveAd.base?.clType == 1
    }

    override fun reportExpose(isStrict: Boolean) {
        CoreLog.d(TAG, "reportExpose $isStrict")
        super.reportExpose(isStrict)
    }

    override fun showCustomSplash() {
        CoreLog.i(TAG, "showCustomSplash")
        super.showCustomSplash()
    }

    override fun updateShowAdInfo(adInfo: AdInfo?) {
        CoreLog.d(TAG, "updateShowAdInfo adInfo:${adInfo?.base?.cl}")
        // A null argument leaves the stored adInfo as it was.
        adInfo?.let {
            this.adInfo = it
            val config = PosConfigManager.getConfig(posId = adnEntry.placementId)
            // Audio focus comes from the placement config and is false when there is no config.
            this.adInfo?.autoGainAudioFocus = config?.autoGainFocus ?: false
        }
    }

    override fun getShowAdInfo(): AdInfo? {
        return adInfo
    }

    /**
     * Missing params fall back to member level 0, empty uin and login type, and hot_start false.
     */
    override fun fetchAdOnly(recordTime: Long, callback: ValueCallback<SplashSelectType>) {
        fetchAdOnly(
            params.getInt("member_level", 0),
            params.getString("uin", ""),
            params.getString("login_type", ""),
            recordTime,
            params.getBoolean("hot_start", false),
            AdSelectCallback(callback, this)
        )
    }

    class AdSelectCallback(
        val callback: ValueCallback<SplashSelectType>,
        val adapter: MADExpoSplashAdapter
    ) : SelectCallback {
        /**
         * If the operation source declined (selectAms), the result is NO_SELECT_MAD. Otherwise a
         * returned ad is stored and classed by priority: 0 gives MAD_P0 and any other value, or
         * null, gives MAD_OTHER. fakeExpo is true only when base.fakeExpo is 1. No ad gives NO_AD.
         */
        override fun onResult(selectAms: Boolean, adInfo: AdInfo?, errorMsg: String) {
            CoreLog.d(
                TAG,
                " 选单成功返回数据 showAMS:$selectAms, source:${adInfo?.base?.adSource},  ${adInfo?.base?.cl} ${adInfo?.ui?.txt}"
            )
            if (selectAms) {

                callback.onReceiveValue(SplashSelectType(SplashShowType.NO_SELECT_MAD,false))
            } else {
                if (adInfo != null) {
                    adapter.updateShowAdInfo(adInfo)
                    val isFakeExpo = adInfo.base?.fakeExpo == 1
                    // Priority is read from the stored adapter.adInfo, which updateShowAdInfo has
                    // just set to this ad.
                    val result = adapter.adInfo?.base?.priority == 0 //普链p0
                    if (result) {
                        callback.onReceiveValue(SplashSelectType(SplashShowType.MAD_P0, isFakeExpo))
                    } else {
                        callback.onReceiveValue(
                            SplashSelectType(
                                SplashShowType.MAD_OTHER, isFakeExpo )
                        )
                    }
                    // Runs after the callback, so the receiver sees the result before play
                    // tracking is set up.
                    adapter.initPlayTrackHandler()
                } else {
                    callback.onReceiveValue(SplashSelectType(SplashShowType.NO_AD, false))
                }
            }
        }
    }
}
