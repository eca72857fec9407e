package com.lordaren.push.deviceinfo;

import android.content.Context;

import com.lordaren.push.common.StringUtil;

public class DeviceIdUtil {


    /**
     * Falls back to a fixed all-'f' id when device info is unavailable or its android id is empty.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "ffffffffffffffffffffffff";
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        if (deviceInfo != null && !StringUtil.isEmpty(deviceInfo.getAndroidId())) {
            deviceId = deviceInfo.getAndroidId();
        }
        return deviceId;
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return getDeviceId(context);
    }

}
