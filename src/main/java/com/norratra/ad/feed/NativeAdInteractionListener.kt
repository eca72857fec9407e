package com.norratra.ad.feed

import android.os.Bundle

/**
 * 信息流广告交互生命周期回调接口
 *
 */
interface NativeAdInteractionListener : NativeAdEventListener {


    /**
     * 广告落地页回调
     */
    fun onAdLandingPage(landingPageUrl: String)

    /**
     * 广告点击回调
     * @param width 宽
     * @param height 高
     */
    fun onADClick(width: Int, height: Int)


    /**
     * 额外的数据返回
     */
    fun onClickAd(bundle: Bundle)

    /**
     * 插屏点激励走放奖励逻辑回调
     */
    fun onClickShowRewardAd()

    /**
     * 下载进度变化回调
     */
    fun onDownloadActive(percent: Int)

    /**
     * 下载失败回调
     */
    fun onDownloadFailed()

    /**
     * 下载完成回调
     */
    fun onDownloadFinished()

    /**
     * 本次下载已暂停
     */
    fun onDownloadPaused()


    /**
     * 前置广告点击回调
     * @param index  激励插屏 点击位置 0：素材创意 1：关闭按钮
     *               开屏类 0:素材 1:关闭按钮 2:跳过文案
     */
    fun onPreAdClick(index: Int, callback: () -> Unit)
}
