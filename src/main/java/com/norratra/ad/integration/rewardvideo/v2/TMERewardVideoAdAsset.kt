/*
 * Describes a reward video ad that a caller configures with params and a listener, shows, closes,
 * reports events on, and queries for custom params, extras and verify content.
 */
package com.norratra.ad.integration.rewardvideo.v2

import android.content.Context
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface TMERewardVideoAdAsset {

    fun setRewardAdParams(params: RewardVideoAdParams){}


    fun setRewardAdListener(listener: RewardADListener)


    /**
     * The default returns false without showing anything, so params and listener can be passed in
     * one call only where an implementation overrides it.
     */
    fun showAD(context: Context,params: RewardVideoAdParams,listener: RewardADListener): Boolean{
        return false
    }

    /**
     * 展示广告
     */
    fun showAD(context: Context)


    fun closeAD()

    fun reportEvent(madReportEvent: MadReportEvent)


    fun getAdInfoStr(): MutableList<String>? {
        return null
    }

    /**
     * 激励视频自定义传参
     */
    fun getCustomParams(): String?



    fun getExtra(key: String): Any?





    /**
     * 获取广告校验信息
     */
    fun getVerifyContent(): String
}
