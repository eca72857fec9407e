/*
 * Runs splash ad preloading for an operation position by driving two inner preload adapters, one
 * for AMS and one for MAD, both built from this adapter's context, entry and params. execute
 * builds a fresh OperationSplashConfig for the position id, then runs the AMS path and after it
 * the MAD path, whatever the AMS path did. The AMS path can stop early with onAdapterLoadFail when
 * the member level does not qualify or frequency control blocks it. Each inner adapter is handed
 * this adapter's mAdListener just before it executes, so both report into the same listener.
 */
package com.norratra.ad.adapter.madams.splash

import android.content.Context
import com.norratra.ad.adapter.ams.AMSSplashPreloadAdapter
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.adapter.mad.splash.MADSplashPreloadAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.splashfrequency.SplashFrequencyManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.splashreward.SplashRewardManager
import com.norratra.ad.operationsplash2.OperationSplashConfig

/**
 * 运营位開屏廣告預加載adapter
 */
class OperationPreloadAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    SplashPreloadAdapter(
        context,
        entry,
        params
    ) {
    // mad 預加載
    private val madSplashPreloader = MADSplashPreloadAdapter(context, entry, params)

    // ams 預加載
    private val amsSplashPreloader = AMSSplashPreloadAdapter(context, entry, params)


    /**
     * 频控屏蔽atta上报
     */
    private fun attaReport(banType: Int, amsEnableUserType: String, times: Long) {
        // Sends a "banSplashFrequency" event with the position id, hot-start flag and member
        // level; banType goes in code and the AMS enabled user type in subAction.
        AttaReportManager.report(AttaReport("banSplashFrequency").apply {
            this.posId = adnEntry.tmePosId
            this.hotLaunch = params.getBoolean("hot_start", false)
            this.memberLevel = params.getInt("member_level", 0).toLong()
            this.code = banType.toString()
            this.subAction = amsEnableUserType
            this.times = times
        })
    }

    /**
     * 執行ams預加載
     */
    private fun executeAms(splashConfig: OperationSplashConfig) {
        // The member level defaults to 0 when absent, and the same value feeds both the
        // member-type filter and the frequency check.
        val memberLevel = params.getInt("member_level", 0)
        // 不满足ams会员类型的预拉请求
        if (!splashConfig.canShowAdByMemberType(memberLevel, true)) {
            CoreLog.d(TAG, "no executeAms filter memberType")
            onAdapterLoadFail(1003, "invalid memberType $memberLevel")
            // banType 1 with times 0 marks a member-type ban; the frequency-block branch below
            // only fails the load and sends no report.
            attaReport(1, splashConfig.amsEnableUserType, 0)
            return
        }

        // Experiment ids are appended before the frequency check, so they are added even when the
        // request is then blocked.
        SplashFrequencyManager.appendAmsExpIds(params, splashConfig)

        // ams预拉频控检测
        if (SplashFrequencyManager.blockByFrequency(true, splashConfig, params, memberLevel)) {
            CoreLog.warn(TAG, "block by frequency, not request")
            onAdapterLoadFail(1003, "block by frequency")
            return
        }

        // 把会员类型加入到params里面
        params.map["ams_enable_member_level"] = splashConfig.amsEnableUserType

        SplashRewardManager.setSplashReward(params, splashConfig, adnEntry.tmePosId)

        // The listener is copied at each call, so a listener set on this adapter after
        // construction still reaches the AMS preloader.
        amsSplashPreloader.mAdListener = mAdListener

        // 執行ams廣告預加載
        amsSplashPreloader.execute()
    }

    /**
     * 執行mad預加載
     */
    private fun executeMad() {
        madSplashPreloader.mAdListener = mAdListener
        madSplashPreloader.execute()
    }

    /**
     * 執行預加載
     */
    override fun execute() {
        val splashConfig = OperationSplashConfig(adnEntry.tmePosId)
        CoreLog.d(TAG, "execute ${"执行ams mad 预加载"}")
        // An AMS failure does not stop MAD, so the listener can see an AMS load failure followed
        // by MAD results.
        executeAms(splashConfig)
        executeMad()
    }

    /**
     * 强制刷新mad配置
     */
    public fun forceUpdateConfig() {
        // Only the MAD preloader's config is refreshed; the AMS preloader is not touched.
        madSplashPreloader.forceUpdateConfig()
    }

    companion object {
        private const val TAG = "OperationPreloadAdapter"
    }
}
