package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * 媒体广告SDK返回数据类型
 */
@KeepSignature
data class RspBody(
	@SerializedName("ret")
	var ret: Int = 0,
	@SerializedName("user_info")
	var userInfo: UserInfo? = null,
	@SerializedName("rpt_msg_pos_ad_info")
	var rptMsgPosAdInfo: List<PosAdInfo>? = null,
	@SerializedName("msg")
	var msg: String? = null,
	@SerializedName("time")
	var time: Long? = 0L, //主端返回当前的时间
	@SerializedName("rpt_msg_neg_feedback")
	var rptMsgNegFeedback: List<NegFeedback>? = null,
	@SerializedName("cookie")
	var cookie: String? = "",
	@SerializedName("ad_user_info")
	var adUserInfo: String? = null, //广告用户gaid
	@SerializedName("ad_channel_id")
	var adChannelId: Long? = null,
	@SerializedName("int_req_type")
	var intReqType: Int? = null,
	@SerializedName("seq")
	var seq: String? = "", //主端uuid
	@SerializedName("piano_error")
	var pianoError: String? = "", //主端piano报错信息
	@SerializedName("req_type")
	var reqType: Int? = null,
	@SerializedName("use_local_clock")
	var useLocalClock: Int? = null, //是否使用本地时间1是0不是
	@SerializedName("conf_update_time")
	var confUpdateTimeList: ArrayList<Long>? = null,
	@SerializedName("disable_feature_splash")
	var disableFeatureSplash: Int? = 0, //预取功能
	var reqProtocol: Long? = 0, //请求协议 0:http; 1:https
	//相当于adCache的ecpm的排序数组
	//请求返回的dynamic_splash_ecpm_floor
	@SerializedName("dynamic_splash_ecpm_floor")
	var dynamicSplashEcpmFloor: String? = null,
	@SerializedName("ad_cache_list")
	var adCacheSortedList: List<AdCache>? = null,
	@SerializedName("gdt_contract_splash_pak_ver")
	var gdtContractSplashPakVer: String? = null,
	@SerializedName("gdt_contract_splash_pak")
	var gdtContractSplashPak: String? = null
)
