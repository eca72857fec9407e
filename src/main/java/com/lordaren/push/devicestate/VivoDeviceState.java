/*
 * Overrides a() directly from a system property. The value is lowercased, so "Tablet" maps to 3
 * like "tablet"; "foldable" maps to 1 and "flip" to 2. An empty or unmatched value returns 0.
 */
package com.lordaren.push.devicestate;

import android.text.TextUtils;

import com.lordaren.push.sysprops.SystemProperties;

public class VivoDeviceState extends BaseDeviceState {
    @Override
    public int a() {
        String deviceType = SystemProperties.get("ro.vivo.device.type");
        if (TextUtils.isEmpty(deviceType)) {
            return 0;
        }
        String lowerCaseType = deviceType.toLowerCase();
        if (TextUtils.isEmpty(lowerCaseType)) {
            return 0;
        }
        switch (lowerCaseType) {
            case "tablet":
                return 3;
            case "foldable":
                return 1;
            case "flip":
                return 2;
            default:
                return 0;
        }
    }
}
