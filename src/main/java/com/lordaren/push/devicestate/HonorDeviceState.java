/*
 * Returns 1 when the device and build model form a listed pair or the posture-sensor system
 * feature is present, and 0 otherwise, without consulting the base.
 */
package com.lordaren.push.devicestate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class HonorDeviceState extends BaseDeviceState {
    @Override
    public int resolveDeviceType(Context context, PackageManager packageManager) {
        boolean isHonor = isHonorModel(com.tencent.ams.tangram.device.DeviceHelper.getDevice(), com.tencent.ams.tangram.device.DeviceHelper.getBuildModel());
        if (isHonor || packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture")) {
            return 1;
        }
        return 0;
    }

    /**
     * True only for device "HNMGI" with one of the two listed models; TextUtils.equals gives false
     * when exactly one side is null.
     */
    public final boolean isHonorModel(String device, String buildModel) {
        return TextUtils.equals(device, "HNMGI") && (TextUtils.equals(buildModel, "DIA-AN00") || TextUtils.equals(buildModel, "MGI-AN00"));
    }
}
