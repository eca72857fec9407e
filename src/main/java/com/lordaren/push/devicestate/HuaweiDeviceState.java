/*
 * Maps exact device names to type codes first, and consults system features only when no listed
 * name matches.
 */
package com.lordaren.push.devicestate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lordaren.push.sysprops.SystemProperties;

public class HuaweiDeviceState extends BaseDeviceState {
    @Override
    public int resolveDeviceType(Context context, PackageManager packageManager) {
        String device = com.tencent.ams.tangram.device.DeviceHelper.getDevice();
        // A null or empty device name returns 0 at once, so the feature checks below run only for
        // a non-empty, unlisted name.
        if (TextUtils.isEmpty(device)) {
            return 0;
        }
        if (device.equals("HWBAL") || device.equals("unknownQTZ") || device.equals("HWBAL-QL")) {
            return 2;
        } else if (device.equals("HWTAH") || device.equals("HWTAH-C") || device.equals("unknownRLI") || device.equals("unknownTXL") || device.equals("unknownRHA") || device.equals("HWTET")) {
            return 1;
        }
        // With the posture feature, the result is 2 only when the phone-type property equals
        // "filpPhone" ignoring case, else 1. Without it, the pad feature gives 3.
        if (packageManager.hasSystemFeature("com.huawei.hardware.sensor.posture")) {
            return "filpPhone".equalsIgnoreCase(SystemProperties.get("hw_sc.build.os.phonetype")) ? 2 : 1;
        } else if (packageManager.hasSystemFeature("com.huawei.software.features.pad")) {
            return 3;
        }
        return 0;
    }
}
