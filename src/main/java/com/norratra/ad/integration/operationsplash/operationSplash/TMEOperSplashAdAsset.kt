package com.norratra.ad.integration.operationsplash.operationSplash

import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.annotation.KeepAnnotation

/**
 * 功能： 运营开屏广告数据
 */
@KeepAnnotation
interface TMEOperSplashAdAsset {
    /**
     * 预览广告类型参数
     */
    val previewSplashAdType: Int

    /**
     * 运营标签文案
     */
    val tagText: String

    /**
     * TME 开屏广告类型
     */
    val splashType: String

    /**
     * 是否禁用开屏
     */
    val featureSplashDisable: Int

    /**
     * 预览广告唯一id
     */
    val materialId: Int?

    /**
     * 下发的开屏广告出价
     */
    val encryptEcpm: Long

    /**
     * 过期时间
     */
    val expiresTime: Long

    /**
     * 预览广告权重
     */
    val priority: Int

    /**
     * 开屏最大显示时长
     */
    val showMaxTime: Int

    /**
     * 开屏广告内容来源
     */
    val splashSource: Long

    /**
     * 子广告UiInfo
     */
    val subAdUiInfo: UiInfo?

    /**
     * 生日星动广告数据
     */
    val birthDayInfo: TMEOperSplashAdBirthDayAsset?

    /**
     * 透传参数
     */
    val customParam: String

}
