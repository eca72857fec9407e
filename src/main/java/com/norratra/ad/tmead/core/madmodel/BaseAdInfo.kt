package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * 代表服务端测返回的ad_info字段
 */
@KeepAnnotation
@KeepSignature
data class BaseAdInfo(
    //竞队的classname
    @SerializedName("cl")
    var cl: String = "",
    //广告位id
    @SerializedName("ad_pos")
    var adPos: Int? = null,
    @SerializedName("product_id")
    var productId: String? = null,
    @SerializedName("product_type")
    var productType: Int? = null,
    //广告主id
    @SerializedName("advertiser_id")
    var advertiserId: Long? = null,
    @SerializedName("cost_type")
    var costType: Int? = null,
    //响应时间
    @SerializedName("response_ad_time")
    var responseAdTime: Long? = null,
    //广告的ecpm
    @SerializedName("ecpm")
    var ecpm: Double? = null,
    //是否为合约广告
    @SerializedName("is_contract")
    var isContract: Int? = null,
    //广告的来源
    @SerializedName("ad_source")
    var adSource: Long? = null,
    //广告位的id
    @SerializedName("pos_id")
    var posId: String? = null,
    //广告过期时间戳
    @SerializedName("expires_time")
    var expiresTime: Long? = null,
    //广告生效时间戳
    @SerializedName("effective_time")
    var effectiveTime: Long? = null,
    //支持的网络类型
    @SerializedName("enable_network")
    var enableNetwork: Int? = 0,
    //优先级
    @SerializedName("priority")
    var priority: Int? = -1,
    //广告的版本信息
    @SerializedName("version")
    var version: String? = "",
    //广告支持的竞队
    @SerializedName("cl_type")
    var clType: Int? = null,
    //slot单位价格
    @SerializedName("price")
    var price: String? = null,
    //数据格式
    @SerializedName("data_type")
    var dataType: Int? = 0,
    //0:非假曝 1:假曝
    @SerializedName("fake_expo")
    var fakeExpo: Int? = 0,
    //广告位类型
    @SerializedName("ad_pos_type")
    var adPosType: Int? = 0,
    @SerializedName("verify_str")
    var verifyStr: String? = null,
    //子广告列表
    @SerializedName("sub_adlist")
    var subAdList: List<Long>? = null,
    //子广告位id
    @SerializedName("sub_posid")
    var subPosId: String? = null,
    //权重
    @SerializedName("weight")
    var weight: Int? = null,
    //扩展信息
    @SerializedName("ext_info")
    var extInfo: String? = null,
    //是否为本地广告
    @SerializedName("is_local_ad")
    var isLocalAd: Int? = 0,
    @SerializedName("tab_pos")
    var tabPos: Int? = null,
    @SerializedName("local_pick")
    var localPick: Int? = null,
    // 服务端下发视频区间播放广告位分段预加载配置
    @SerializedName("video_section_time")
    var videoSectionTime: Int? = null,
    // 服务端下发视频预加载配置
    @SerializedName("video_preload_time")
    var videoPreloadTime: Int? = null,
    // 服务端下发开屏资源，默认没有
    @SerializedName("splash_resources")
    var splashResources: String? = null,
    @SerializedName("ad_frame")
    var adFrame: Int? = 0,
    //激励类型
    @SerializedName("backward_reward_type")
    var backwardRewardType: Int? = null,
    //开屏样式
    @SerializedName("splash_style")
    var splashStyle: Int? = 0,
    //广告缓存信息
    @SerializedName("ad_cache")
    var adCache: AdCache? = null,
    //广告投放类型
    @SerializedName("ad_delivery_type")
    var adDeliveryType: Int? = null,
    @SerializedName("is_preview_splash_ad")
    var isPreViewSplashAd: Int? = null,
    @SerializedName("token_trace_id")
    var tokenTraceId: String? = null,
    @SerializedName("no_cache")
    var noCache: Int? = 0
)
