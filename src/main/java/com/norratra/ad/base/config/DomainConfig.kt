/*
 * Carries domain selection settings for ad and report traffic: a suggested and a standby domain
 * for each group, a failure count threshold with an expiry window for that count, a detect time
 * for switching back, and path strings for the ad fetch and report calls. It only holds these
 * values and acts on none of them.
 */
package com.norratra.ad.base.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; a reflective
 * parser that uses it keeps 1, 3, 1800 and 180 for absent keys, while the rest stay null.
 */
@Keep
data class DomainConfig (
    @SerializedName("domainSwitch")
    val domainSwitch: Int? = 1,           // 域名自动切换
    @SerializedName("maDomain")
    val maDomain: String? = null,                 // 当前建议域名
    @SerializedName("maDomainStandby")
    val maDomainStandby: String? = null,          // 兜底域名
    @SerializedName("domainFailCount")
    val domainFailCount: Int? = 3,                // 域名切换阈值
    @SerializedName("domainFailCountBackTime")
    val domainFailCountBackTime: Int? = 1800,     // 域名fail次数统计过期时间
    @SerializedName("domainDetectTime")
    val domainDetectTime: Int? = 180,             // 流量回切时长
    // 广告接口域名
    @SerializedName("amsDomain")
    val amsDomain: String? = null,                // 广告接口主域名
    @SerializedName("tmeDomain")
    val tmeDomain: String? = null,                // 上报主域名
    @SerializedName("tmeDomainStandby")
    val tmeDomainStandby: String? = null,         // 上报兜底域名
    @SerializedName("tmeDomainTest")
    val tmeDomainTest: String? = null,            // 测试环境域名
    @SerializedName("maPathGetAd")
    val maPathGetAd: String? = null,              // 推荐广告流
    @SerializedName("maPathGetPbAd")
    val maPathGetPbAd: String? = null,            // pb广告接口
    @SerializedName("maPathGetPbCompressAd")
    val maPathGetPbCompressAd: String? = null,    // pb广告接口压缩传输
    @SerializedName("maPathReportPb")
    val maPathReportPb: String? = null,           // pb上报
    @SerializedName("maPathReportBatchPb")
    val maPathReportBatchPb: String? = null       // pb batch上报
)
