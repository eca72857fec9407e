/*
 * Shared entry point for device-type detection: a() fetches the app context and its package
 * manager, returns 0 if either is null, and otherwise passes both to resolveDeviceType, which
 * subclasses override.
 */
package com.lordaren.push.devicestate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.tangram.device.TADDeviceState;
import com.lordaren.push.util.ObjectUtils;

public abstract class BaseDeviceState implements TADDeviceState {

    @Override
    public int a() {
        Context context = GDTADManager.getInstance().getAppContext();
        if (ObjectUtils.isNull(context)) {
            GDTLogger.w("TADBaseDeviceState: the context is null");
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        if (ObjectUtils.isNull(packageManager)) {
            GDTLogger.w("TADBaseDeviceState: the packageManager is null");
            return 0;
        }
        return resolveDeviceType(context, packageManager);
    }

    /**
     * Base result of 0; subclasses call it through super when none of their own checks match.
     */
    public int resolveDeviceType(Context context, PackageManager packageManager) {
        return 0;
    }
}
