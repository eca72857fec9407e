package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.DeviceUtils

/**
 * 收益模式相关设备信息模型
 * @param os 操作系统
 * @param osVer 操作系统版本
 * @param appVer 客户端版本
 * @param sdkVer 客户端SDK版本
 * @param source SDK接入来源
 * @param ip 出口IP
 * @param qimei Qimei
 * @param qimeiVer Qimei版本号
 * */
data class Device(
    @SerializedName("os")
    val os: Int = 2,
    @SerializedName("osVer")
    val osVer: String = DeviceUtils.getOsVersion(),
    @SerializedName("appVer")
    val appVer: String = DeviceUtils.getAppVersion(),
    @SerializedName("sdkVer")
    val sdkVer: String = "2.37.4",
    @SerializedName("source")
    val source: Int = 1,
    @SerializedName("ip")
    val ip : String = run {
        /**
         * The IP is always sent as a placeholder, and warmUp runs as a side effect each time a
         * default Device is built.
         */
        DeviceUtils.warmUp()
        "0.0.0.0"
    },
    @SerializedName("qimei")
    val qimei: String = TmeAdSdk.getQimei(),
    @SerializedName("qimeiVer")
    val qimeiVer: String = TmeAdSdk.getQimeiVersion()
)
