/*
 * Returns 3 when the package manager reports the listed pad system feature, and otherwise falls
 * back to the base result of 0.
 */
package com.lordaren.push.devicestate;

import android.content.Context;
import android.content.pm.PackageManager;

public class EebbkDeviceState extends BaseDeviceState {
    @Override
    public int resolveDeviceType(Context context, PackageManager packageManager) {
        if (packageManager.hasSystemFeature("com.eebbk.features.pad")) {
            return 3;
        }
        return super.resolveDeviceType(context, packageManager);
    }
}
