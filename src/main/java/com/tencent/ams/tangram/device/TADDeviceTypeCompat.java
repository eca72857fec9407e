/*
 * Turns DeviceHelper's category and tablet check into DeviceType constants and derives a screen
 * count from them. Category 2 becomes FLIP and category 1 becomes FOLD. Any other category is PAD
 * if DeviceHelper.isTablet holds and PHONE otherwise, so detectDeviceType returns only FLIP, FOLD,
 * PAD or PHONE.
 */
package com.tencent.ams.tangram.device;

import android.text.TextUtils;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

public class TADDeviceTypeCompat {

    /**
     * Source retention keeps the annotation out of the class files; callers use the int constants
     * directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
        int UNKNOWN = 0;
        int PHONE = 1;
        int PAD = 2;
        int FLIP = 3;
        int FOLD = 4;
    }

    /** The device type under the short name the SDK's callers use. */
    public static int a() {
        return getDeviceType();
    }

    public static int getDeviceType() {
        int deviceType = detectDeviceType();
        GDTLogger.i("TADDeviceTypeCompat: the device type is " + deviceType);
        return deviceType;
    }

    public static int detectDeviceType() {
        int category = DeviceHelper.getDeviceCategory();
        // 设备分类：2为翻盖屏，1为折叠屏
        if (category == 2) {
            return DeviceType.FLIP;
        }
        if (category == 1) {
            return DeviceType.FOLD;
        }
        // Category 0, as with an empty manufacturer, reaches here; isTablet then returns false, so
        // the result is PHONE.
        if (DeviceHelper.isTablet()) {
            return DeviceType.PAD;
        } else {
            return DeviceType.PHONE;
        }
    }

    public static int getScreenCount() {
        int deviceType = getDeviceType();
        int screenCount;
        if (deviceType == DeviceType.UNKNOWN) {
            screenCount = 0;
        } else if (deviceType == DeviceType.PHONE || deviceType == DeviceType.PAD) {
            screenCount = 1;
        } else if (deviceType == DeviceType.FLIP || deviceType == DeviceType.FOLD) {
            // A FLIP or FOLD device counts 3 screens only when its model is in the whitelist and 2
            // otherwise; PHONE and PAD count 1.
            if (isSpecificThreeFoldDevice()) {
                screenCount = 3;
            } else {
                screenCount = 2;
            }
        } else {
            screenCount = 1;
        }
        GDTLogger.i("TADDeviceTypeCompat: getScreenCount :" + screenCount);
        return screenCount;
    }


    public static boolean isSpecificThreeFoldDevice() {
        String model = DeviceHelper.getBuildModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        GDTLogger.i("TADDeviceTypeCompat: isSpecificThreeFoldDevice model :" + model);
        // 需要判断为三折屏的机型白名单，以model维度，逗号分割
        Set<String> models = SwitchConfig.getStringSet("threeFoldDevice", "GRL-AL10,GRL-AL10D,HGS-AL10,HGS-AL10D");
        // SwitchConfig supplies the set under the threeFoldDevice key, with the given comma list
        // as its default. A null set means no model qualifies, and a match needs exact string
        // equality through Set.contains.
        if (null == models) {
            return false;
        }
        return models.contains(model);
    }
}
