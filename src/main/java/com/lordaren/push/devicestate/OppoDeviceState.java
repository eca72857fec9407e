/*
 * Classifies the device in a fixed order where the first match wins: exact build models, then the
 * large-screen or fold features, then the tablet feature. A listed model therefore returns 2 even
 * if it also reports the tablet feature. The order also keeps the reflective lookup from running
 * when a cheaper check already decided.
 */
package com.lordaren.push.devicestate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;

public class OppoDeviceState extends BaseDeviceState {
    @Override
    public int resolveDeviceType(Context context, PackageManager packageManager) {
        String deviceModel = com.tencent.ams.tangram.device.DeviceHelper.getBuildModel();
        final boolean isOppoFoldNovaX = TextUtils.equals(deviceModel, "PGT110");
        final boolean isOppoFoldFindN5 = TextUtils.equals(deviceModel, "PHT110");
        if (isOppoFoldNovaX || isOppoFoldFindN5) {
            return 2;
        }
        // The || chain short-circuits, so isFoldDevice runs only when neither large-screen feature
        // is present. A true fold result also yields 1 and skips the tablet check.
        if (packageManager.hasSystemFeature("oplus.feature.largescreen.land")
                || packageManager.hasSystemFeature("oplus.feature.largescreen.port")
                || isFoldDevice()) {
            return 1;
        }

        if (packageManager.hasSystemFeature("oplus.hardware.type.tablet")) {
            return 3;
        }

        return 0;
    }

    /**
     * Looks up the fold feature through the platform's feature-config manager by reflection. Any
     * error from loading the class, finding a method or invoking it is caught and logged, and
     * leaves the result false.
     */
    public final boolean isFoldDevice() {
        boolean hasFeature = false;
        Class<?> classOfFeature = null;
        try {
            String className = "com.oplus.content.OplusFeatureConfigManager";
            classOfFeature = Class.forName(className);
            Method getInstanceMethod = classOfFeature.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(null);

            Method hasFeatureMethod = classOfFeature.getDeclaredMethod("hasFeature", String.class);
            Object returnValue = hasFeatureMethod.invoke(instance, "oplus.hardware.type.fold");
            // A non-Boolean result, null included, keeps false and is only logged.
            if (returnValue instanceof Boolean) hasFeature = (Boolean) returnValue;
            else
                GDTLogger.w("OppoDeviceState: the return value is not Boolean");
        } catch (Throwable throwable) {
            GDTLogger.w("OppoDeviceState: reflect to get feature failed!", throwable);
        }

        return hasFeature;
    }
}
