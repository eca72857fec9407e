/*
 * Overrides a() directly, so the base context checks do not run. A listed device name returns 3.
 * Otherwise a display-type property of 2 returns 1, and only then does the reflective flip check
 * choose between 2 and 0.
 */
package com.lordaren.push.devicestate;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;
import com.lordaren.push.sysprops.SystemProperties;

import java.lang.reflect.Method;

public class XiaomiDeviceState extends BaseDeviceState {
    @Override
    public int a() {
        String deviceModel = com.tencent.ams.tangram.device.DeviceHelper.getDevice();
        // A null or empty device name skips the name list and goes on to the property check
        // instead of returning 0.
        if (!TextUtils.isEmpty(deviceModel)) {
            if ("enuma".equals(deviceModel) || "elish".equals(deviceModel) || "nabu".equals(deviceModel)) {
                return 3;
            }
        }

        // Any property value other than 2 falls through to the flip check.
        int displayType = SystemProperties.getInt("persist.sys.muiltdisplay_type");
        if (displayType == 2) {
            return 1;
        }

        return isFlipDevice() ? 2 : 0;
    }

    /**
     * Calls the static-style isFlipDevice lookup by reflection. Any error from class loading,
     * method lookup or invocation is caught and logged, and leaves false.
     */
    private boolean isFlipDevice() {
        boolean hasFeature = false;
        Class<?> classOfFeature = null;
        try {

            String className = "miui.util.MiuiMultiDisplayTypeInfo";
            classOfFeature = Class.forName(className);

            Method isFlipDeviceMethod = classOfFeature.getMethod("isFlipDevice");
            Object returnValue = isFlipDeviceMethod.invoke(classOfFeature);
            // A non-Boolean result, null included, keeps false and is only logged.
            if (returnValue instanceof Boolean) {
                hasFeature = (Boolean) returnValue;
            } else {
                GDTLogger.i("XiaomiDeviceState: the value is not Boolean object");
            }
        } catch (Throwable throwable) {
            GDTLogger.w("XiaomiDeviceState: there is an error of fetching flippable xiaomi device ", throwable);
        }

        return hasFeature;
    }
}
