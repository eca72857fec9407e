/*
 * Holds the device properties for an ad request; most are filled from SystemInfo or DeviceInfo
 * when a Device is constructed, and identify, net and screen are new default instances. deviceType
 * is 5 on a tablet and 4 otherwise. geo starts null, and wx_version and openudid start empty.
 * toString prints every property except openudid.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.common.annotation.KeepAnnotation
import com.norratra.ad.common.device.SystemInfo
import com.norratra.ad.common.util.DeviceInfo

@KeepAnnotation
public class Device {
    /**
     * 设备UA
     */
    public var ua: String = SystemInfo.Companion.getInstance().getUserAgent();

    /**
     * 各种设备id
     */
    public var identify: DeviceIdentify = DeviceIdentify();

    /**
     * 地理位置
     */
    public var geo: Geo? = null;

    /**
     * 网络条件
     */
    public var net: Net = Net();

    /**
     * 设备屏幕信息
     */
    public var screen: Screen = Screen();

    /**
     * 设备类型: 平板为 5, 否则为 4
     */
    public var deviceType: Int = if (DeviceInfo.isTablet()) 5 else 4;

    /**
     * 生产厂商
     */
    public var make: String = DeviceInfo.getMake();

    /**
     * 设备型号
     */
    public var model: String = DeviceInfo.getModel();

    /**
     * 设备硬件版本
     */
    public var hwv: String = DeviceInfo.getHwv();

    /**
     * Initializers and init blocks run in declaration order, so ua, make, model and hwv are read
     * before prepare() runs, and only os and osv come after it.
     */
    init {
        DeviceInfo.prepare();
    }

    /**
     * 移动设备操作系统
     */
    public var os: String = "Android";

    /**
     * 移动设备操作系统版本号
     */
    public var osv: String = "${DeviceInfo.getOsVersion()}";

    /**
     * 微信版本号
     */
    public var wx_version: String = "";

    public var openudid: String = "";

    override fun toString(): String {
        return """
            Device(ua='$ua', identify=$identify, geo= $geo, net=$net, screen=$screen, 
            deviceType=$deviceType, make='$make', model='$model', hwv='$hwv', os='$os', 
            osv='$osv', wx_version='$wx_version')
        """.trimIndent()
    }
}
