package com.norratra.ad.core.stat.model

import com.norratra.ad.common.util.AppContextHolder
import com.norratra.ad.base.util.DeviceInfo
import com.norratra.ad.base.util.NetworkStateHelper
import com.norratra.ad.thirdparty.oaid.impl.OaidHelper

/**
 * ```
 * brand	            String	    手机品牌
 * manufacturer	        String	    生产厂商
 * model	            String	    手机型号
 * connectionType	    String	    设备网络环境。可选值(以下简称字典 1)，字典值表格如下：
 *                                  * - WIFI
 *                                  * - ETHERNET
 *                                  * - CELL_2G
 *                                  * - CELL_3G
 *                                  * - CELL_4G
 *                                  * - CELL_5G
 *                                  * - CELL_GENERAL 蜂窝网络，不知道是在哪种网络下
 *                                  * - CELL_UNKNOWN 不确定是否是蜂窝网络，有可能是wifi
 *                                  * - UNKNOWN 未知
 * os	                String	    移动操作系统类型。可选值：Android
 * osVersion	        String	    操作系统版本
 * imei	                String	    俗称：移动设备身份码
 * idfa	                String	    Identifier for Advertising, iOS 10+ 添加的标准  Android  系统 不需要填写这个字段
 * androidId	        String	    Android 在 8.0 上无法获取到 imei，因此新增 androidsid，由本地生成
 * oaid	                String	    主要解决 Android Q 以后 Android 设备唯一标识获取的问题
 * carrier	            int	        网络运营商。获取不到传 -1。可选值：
 *                                  - 0 UNKNOWN
 *                                  - 1 CHINA_MOBILE
 *                                  - 2 CHINA_UNICOM
 *                                  - 3 CHINA_TELECOM
 * ```
 */
data class ReportDeviceBean(
        var brand: String = DeviceInfo.getBrand(),
        var manufacturer: String = DeviceInfo.getManufacturer(),
        var model: String = DeviceInfo.getModel(),
        var connectionType: String = NetworkStateHelper.getInstance(AppContextHolder.appContext).type(),
        var os: String = DeviceInfo.getOs(),
        var osVersion: String = DeviceInfo.getOsVersion().toString(),
        var imei: String = "",
        var idfa: String = "",
        var androidId: String = DeviceInfo.getAndroidId(),
        var oaid: String = OaidHelper.getInstance().getOaid(),
        var carrier: Int = NetworkStateHelper.carrier()
) {
    /**
     * This text includes the device identifiers imei, androidId and oaid, so any log that prints
     * it carries them.
     */
    override fun toString(): String =
            "ReportDeviceBean(brand='$brand', manufacturer='$manufacturer'" +
                    ", model='$model', connectionType='$connectionType', os='$os'" +
                    ", osVersion='$osVersion', imei='$imei', idfa='$idfa'" +
                    ", androidId='$androidId', oaid='$oaid', carrier=$carrier" +
                    ")"
}
