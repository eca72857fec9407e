/*
 * Returns 3 when the device-type property equals "PAD" or "PAD_WITH_SIM" ignoring case, and
 * otherwise the base result of 0. A null property fails both equalsIgnoreCase checks.
 */
package com.lordaren.push.devicestate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lordaren.push.sysprops.SystemProperties;

public class ZuiDeviceState extends BaseDeviceState {
    @Override
    public int resolveDeviceType(Context context, PackageManager packageManager) {
        String property = SystemProperties.get("ro.config.zui.devicetype");
        return "PAD".equalsIgnoreCase(property) || "PAD_WITH_SIM".equalsIgnoreCase(property) ? 3 :
        super.resolveDeviceType(context, packageManager);
    }
}
