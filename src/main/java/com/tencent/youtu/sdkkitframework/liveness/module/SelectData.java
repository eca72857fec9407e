/*
 * Report body that buildReportParams serializes: frame count, version, SDK version text and a
 * DeviceProfile. The constructor sets version to 1 and captures the device properties through a
 * new DeviceProfile. toString joins these parts into one string and logs it.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;

public class SelectData {
    public int frameCount;
    public int version;
    public DeviceProfile deviceProfile;
    public String sdkInfo;

    public SelectData(float score, int frameCount, String colorConfig, String sdkInfo, String reportUrl) {
        this.frameCount = 2;
        this.version = 1;
        deviceProfile= new DeviceProfile();
        this.sdkInfo = sdkInfo;
    }
    @Override
    public String toString() {
        // Parts are joined with no separator; frameCount 2, version 1, sdkInfo "s" and profile
        // text "p" give "21sp", and a null sdkInfo makes concat throw NullPointerException.
        String result = "".concat(Integer.toString(frameCount))
                .concat(Integer.toString(version))
                .concat(sdkInfo)
                .concat(deviceProfile.toString());

        LivenessLog.info("m", "select_data_str: " + result);

        return result;
    }
}
