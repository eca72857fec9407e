/*
 * Holds device, network, operating system and app details as one flat record that Gson maps to
 * JSON, with each property's JSON key set by its @SerializedName rather than its Kotlin name. Most
 * keys are snake_case, but deviceH and deviceW keep camelCase, and some keys differ from their
 * property: imei is written as mobile_id and encImei as enc_mobile_id. So renaming a property
 * leaves the JSON unchanged, while editing an annotation changes the wire format. Every property
 * is a nullable var that defaults to null, except deviceType and deviceLevel, which default to 0.
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, so a freshly built instance starts from these same values.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * As a data class, its equals, hashCode, toString and copy are built from every constructor
 * property. Because all of them are mutable, changing a field after the object is used as a map
 * key or set member changes its hash. copy is shallow, which is harmless here because all values
 * are strings, numbers or null.
 */
@KeepSignature
data class PhoneInfo(
        /**
         * 用户id
         */
        @SerializedName("muid")
        var muid: String? = null,
        /**
         * 联网方式
         */
        @SerializedName("conn")
        var conn: Int? = null,

        /**
         * 运营商
         */
        @SerializedName("carrier")
        var carrier: Int? = null,
        /**
         * 用户id类型
         */
        @SerializedName("muid_type")
        var muidType: Int? = null,
        /**
         * android 系统版本号
         */
        @SerializedName("os_ver")
        var osVer: String? = null,

        /**
         * 应用版本
         */
        @SerializedName("app_ver")
        var appVer: String? = null,

        /**
         * 客户端ip
         */
        @SerializedName("client_ip")
        var clientIp: String? = null,

        /**
         * 应用id
         */
        @SerializedName("appid")
        var appid: String? = null,
        /**
         * 设备类型
         */
        @SerializedName("os_type")
        var osType: Int? = null,
        /**
         * mac地址
         */
        @SerializedName("mac")
        var mac: String? = null,
        /**
         * 手机制造商
         */
        @SerializedName("manufacturer")
        var manufacturer: String? = null,
        /**
         * 手机品牌型号
         */
        @SerializedName("device_brand_and_model")
        var deviceBrandAndModel: String? = null,
        @SerializedName("qadid")
        var qadid: String? = null,
        @SerializedName("oaid")
        var oaid: String? = null,

        @SerializedName("taid")
        var taid: String? = null,
        @SerializedName("androidid")
        var androidid: String? = null,
        /**
         * 公网ipv4
         */
        @SerializedName("client_ipv4")
        var clientIpv4: String? = null,
        @SerializedName("mobile_id")
        var imei: String? = null,
        @SerializedName("enc_mobile_id")
        var encImei: String? = null,

        @SerializedName("idfa")
        var idfa: String? = null,

        /**
         * 微信版本号
         */
        @SerializedName("wx_ver")
        var wxVer: String? = null,

        @SerializedName("qimei")
        var qimei: String? = null,

        /**
         * qimei 版本
         */
        @SerializedName("qimei_ver")
        var qimeiVer: String? = null,
        /**
         * sdk 版本
         */
        @SerializedName("sdk_ver")
        var sdkVer: String? = null,
        /**
         * 应用名
         */
        @SerializedName("app_name")
        var appName: String? = null,
        @SerializedName("openudid")
        var openudid: String? = null,

        /**
         * 设备高度
         */
        @SerializedName("deviceH")
        var deviceH: Long? = null,
        /**
         * 设备宽度
         */
        @SerializedName("deviceW")
        var deviceW: Long? = null,

        /**
         * 手机系统语言
         */
        @SerializedName("language")
        var language: String? = null,

        /**
         * 开机时间
         */
        @SerializedName("btime")
        var btime: Long? = null,


        @SerializedName("ram")
        var ram: Long? = null,

        @SerializedName("disk")
        var disk: Long? = null,

        /**
         * timezone
         */
        @SerializedName("zone")
        var zone: String? = null,

        @SerializedName("maid")
        var maid: String? = null,

        /**
         * 设备类型
         */
        @SerializedName("device_type")
        var deviceType: Int? = 0,
        @SerializedName("device_level")
        var deviceLevel: Int? = 0,


        /**
         * 内部应用版本
         */
        @SerializedName("inner_app_ver")
        var innerAppVer: String? = null
)
