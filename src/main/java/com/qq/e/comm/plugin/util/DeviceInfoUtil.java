package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.TGDeviceInfo;

/**
 * The device values the host app gives the SDK itself (GlobalSetting.setTGDeviceInfo), or null.
 */
public class DeviceInfoUtil {
    public static TGDeviceInfo getDeviceInfo() {
        return GlobalSetting.getTGDeviceInfo();
    }
}
