/*
 * Holds the device identifiers sent with an ad request, each read once when an instance is built.
 * The property initializers read the IMEI, hash it with MD5Utils, and call
 * DeviceInfo.getDeviceInfo(null, 1) for both androidid and qmusictid. The init block then fills
 * qimei and qimeiVersion from QimeiProvider. The fields mac, macMd5, oaid and qaid stay empty
 * until a caller sets them.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.base.utils.AppContextHolder
import com.norratra.ad.base.utils.DeviceInfo
import com.norratra.ad.base.utils.MD5Utils
import com.norratra.ad.core.device.QimeiProvider

/**
 * imeiMd5 is computed only once from the initial imei, so assigning imei later does not update the
 * hash.
 */
@KeepAnnotation
/**
 * 设备标识
 *
 */
class DeviceIdentify {

    /**
     * IMEI
     */
    var imei = AppContextHolder.imei
    /**
     * IMEI md5
     */
    var imeiMd5 = MD5Utils.encode(imei)
    /**
     * MAC物理地址
     */
    var mac = ""
    /**
     * MAC物理地址 MD5
     */
    var macMd5 = ""
    /**
     * Android ID
     */
    var androidid = DeviceInfo.getDeviceInfo(null, 1)
    /**
     * QMUSIC_TID
     */
    var qmusictid = DeviceInfo.getDeviceInfo(null, 1)
    /**
     * oaid
     */
    var oaid: String = ""
    /**
     * qimei
     */
    var qimei: String = ""
    /**
     * qimeiVersion
     */
    var qimeiVersion: String = ""
    /**
     * qadid
     */
    var qaid: String = ""

    /**
     * Runs after the property initializers above, so these calls replace the empty defaults of
     * qimei and qimeiVersion.
     */
    init {
        qimei = QimeiProvider.getQimei()
        qimeiVersion = QimeiProvider.getQimeiVersion()
    }

    override fun toString(): String {
        return "DeviceIdentify(imei='$imei', imeiMd5='$imeiMd5', mac='$mac', macMd5='$macMd5', androidid='$androidid', qmusictid='$qmusictid', oaid='$oaid, qadid='$qaid', qimei=$qimei, qimeiVersion=$qimeiVersion)"
    }
}
