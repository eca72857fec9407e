/*
 * Classifies the running device by a numeric category and a tablet flag, and caches both in static
 * volatile fields. getDeviceCategory asks one shared OemDeviceState, taken from obtainDeviceState,
 * and keeps its a() result. isTablet rules out categories 1 and 2 and an empty manufacturer, then
 * tries the build characteristics, the screen checks and category 3 in turn. getDevice and
 * getBuildModel query the DeviceInfoApi module and fall back to an empty string.
 */
package com.tencent.ams.tangram.device;

import android.text.TextUtils;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;
import com.lordaren.push.device3.BrandChecker;
import com.lordaren.push.device3.ScreenInfo;
import com.lordaren.push.system.SystemPropertyUtils;
import com.lordaren.push.util.ObjectUtils;
import com.lordaren.push.util.SafeExecutor;

import java.util.concurrent.Callable;

public class DeviceHelper {
    /**
     * -1 means the category is not computed yet; any other result, 0 included, is returned
     * unchanged by later calls.
     */
    public static volatile int deviceCategory = -1;
    /**
     * null means the tablet status is unknown; isTablet only ever stores true, so a negative
     * answer is worked out again on each call.
     */
    public static volatile Boolean tabletCache = null;
    public static volatile TADDeviceState deviceState = null;

    public static boolean isPhoneOrPad() {
        int category = getDeviceCategory();
        return category == 1 || category == 2;
    }

    public static int getDeviceCategory() {
        // Tested before the cache, so an empty manufacturer gives 0 without storing it.
        if (TextUtils.isEmpty(BrandChecker.getManufacturer())) {
            GDTLogger.i("TADDeviceType the manufacturer is empty, when getting device category");
            return 0;
        }
        if (deviceCategory != -1) {
            return deviceCategory;
        }
        // 0 is the fallback given to SafeExecutor, and because it differs from -1 it is cached
        // too.
        deviceCategory = SafeExecutor.callOrDefault(new Callable<Integer>() {
            @Override
            public Integer call() {
                return getDeviceState().a();
            }
        }, 0);
        return deviceCategory;
    }

    public static TADDeviceState getDeviceState() {
        return obtainDeviceState();
    }

    public static TADDeviceState obtainDeviceState() {
        // Double-checked locking on the volatile field gives all callers a single OemDeviceState.
        if (deviceState == null) {
            synchronized (DeviceHelper.class) {
                if (deviceState == null) {
                    deviceState = new OemDeviceState();
                }
            }
        }
        return deviceState;
    }

    public static boolean isTablet() {
        if (isPhoneOrPad()) {
            return false;
        }
        if (TextUtils.isEmpty(BrandChecker.getManufacturer())) {
            GDTLogger.i("TADDeviceType the manufacturer is empty, while judging tablet");
            return false;
        }
        // The lambda stops at the first check that sets the cache; false is the fallback passed to
        // ObjectUtils.getOrCall.
        return ObjectUtils.getOrCall(tabletCache, () -> {
            if (isCommonTablet()) {
                GDTLogger.i("TADDeviceType: the device is common tablet!");
                setTabletCache(true);
                return getTabletCache();
            } else if (ScreenInfo.isLargeScreenLayout() && ScreenInfo.isTablet()) {
                GDTLogger.i("TADDeviceType: the device is large screen and screen size is more 6 inches!");
                setTabletCache(true);
                return getTabletCache();
            }
            if (getDeviceCategory() == 3) {
                setTabletCache(true);
            }
            return ObjectUtils.defaultIfNull(getTabletCache(), false);
        }, false);
    }

    public static boolean isCommonTablet() {
        return hasTabletCharacteristic();
    }

    public static boolean hasTabletCharacteristic() {
        // The property is a comma-separated list; for example tablet,nosdcard contains tablet and
        // yields true.
        String characteristics = SystemPropertyUtils.get("ro.build.characteristics");
        if (TextUtils.isEmpty(characteristics)) {
            return false;
        }
        return characteristics.contains("tablet");
    }

    public static Boolean getTabletCache() {
        return tabletCache;
    }

    public static Boolean setTabletCache(Boolean tabletCache) {
        DeviceHelper.tabletCache = tabletCache;
        return tabletCache;
    }

    public static String getDevice() {
        return SafeExecutor.callOrDefault(new Callable<String>() {
            @Override
            public String call() {
                PublicApi.DeviceInfoApi deviceInfo = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class);
                return deviceInfo.getDevice();
            }
        }, "");
    }

    /**
     * An empty fallback here makes isSpecificThreeFoldDevice return false.
     */
    public static String getBuildModel() {
        return SafeExecutor.callOrDefault(new Callable<String>() {
            @Override
            public String call() {
                PublicApi.DeviceInfoApi deviceInfo = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class);
                return deviceInfo.getBuildModel();
            }
        }, "");
    }
}
