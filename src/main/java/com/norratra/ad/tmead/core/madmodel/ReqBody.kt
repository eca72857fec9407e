/*
 * Models the body of an ad request as JSON-mapped fields. Gson reads and writes each property
 * under the key in its @SerializedName, so Kotlin names can differ from the names in the JSON
 * (sdkConfigTime is sent as sdk_conf_time). Every field is nullable and starts as null, so callers
 * can set only the values they have.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor for Gson to
 * use when parsing. Any key absent from the JSON then leaves its field null instead of failing.
 */
@KeepSignature
data class ReqBody(

    @SerializedName("user_info")
    var userInfo: UserInfo? = null,

    @SerializedName("msg_phone_info")
    var msgPhoneInfo: PhoneInfo? = null,

    @SerializedName("last_pull_time")
    var lastPullTime: Long? = null,

    @SerializedName("user_type")
    var userType: Int? = null,

    @SerializedName("user_location")
    var userLocation: UserLocation? = null,

    @SerializedName("cookie")
    var cookie: String? = null,

    @SerializedName("ad_user_info")
    var adUserInfo: String? = null,

    @SerializedName("msg_ad_req_info")
    var msgAdReqInfo: MADAdReqInfo? = null,

    @SerializedName("seq")
    var seq: String? = null,

    @SerializedName("experimentId")
    var experimentId: List<String>? = null, //实验分组id

    @SerializedName("ams_sdk_experiment_id")
    var amsSdkExperimentId: List<String>? = null, // sdk实验分组id

    @SerializedName("new_experimentId")
    var newExperimentId: List<String>? = null,

    @SerializedName("cid")
    var cid: String? = null,

    @SerializedName("time")
    var time: Long? = null,

    @SerializedName("sdk_conf_time")
    var sdkConfigTime: List<Long>? = null,

    @SerializedName("gdt_contract_splash_pak_ver")
    var gdtContractSplashPakVer: String? = null
)
