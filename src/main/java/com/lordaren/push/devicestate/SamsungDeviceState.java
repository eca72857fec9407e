/*
 * Overrides a() itself, so the base context and package-manager checks never run. The type comes
 * from build-model fragments first, then from a reflective floating-feature lookup. A null or
 * empty model returns 0 before either step.
 */
package com.lordaren.push.devicestate;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;

public class SamsungDeviceState extends BaseDeviceState {
    @Override
    public int a() {
        String deviceModel = com.tencent.ams.tangram.device.DeviceHelper.getBuildModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return 0;
        }
        // SM-F9 | SM-W202 | SM-W90
        if (deviceModel.contains("SM-F9") || deviceModel.contains("SM-W202") || deviceModel.contains("SM-W90")) {
            return 1;
        }
        // SM-F7 | SM-W70
        if (deviceModel.startsWith("SM-F7") || deviceModel.startsWith("SM-W70")) {
            return 2;
        }

        // Only a case-insensitive "TRUE" yields 1; the empty string returned on any failure yields
        // 0.
        String featureValue = getFoldFeatureValue();
        if ("TRUE".equalsIgnoreCase(featureValue)) {
            return 1;
        }
        return 0;
    }

    /**
     * Reads the fold-type floating feature by reflection. It returns "" when the class or a method
     * is missing, when the call throws, or when the result is not a String.
     */
    public final String getFoldFeatureValue() {
        String suportValue = "";
        Class<?> classSemFloatingFeature = null;
        try {
            String className = "com.samsung.android.feature.SemFloatingFeature";
            classSemFloatingFeature = Class.forName(className);
            Method getInstance = classSemFloatingFeature.getMethod("getInstance");
            Object objSemFloatingFeature = getInstance.invoke(null);

            Method getString = classSemFloatingFeature.getDeclaredMethod("getString", String.class);
            Object objSuportValue = getString.invoke(objSemFloatingFeature,
                    "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
            if (objSuportValue instanceof String) {
                suportValue = (String) objSuportValue;
            } else {
                GDTLogger.w("SamsungDeviceState: the value object is not String Class");
            }
        } catch (Throwable e) {
            GDTLogger.e("SamsungDeviceState: there is an error to fetch the feature value of fold", e);
        }
        return suportValue;
    }
}
