/*
 * Picks one brand-specific TADDeviceState when constructed and forwards category requests to it,
 * logging each result. createOemState tests the BrandChecker predicates in a fixed chain and
 * builds the class of the first match, so a device that passes two checks gets the earlier
 * branch's class. A device that passes none gets an empty anonymous subclass of BaseDeviceState,
 * which keeps that base class's own behavior.
 */
package com.tencent.ams.tangram.device;

import com.qq.e.comm.util.GDTLogger;
import com.lordaren.push.device3.BrandChecker;
import com.lordaren.push.devicestate.BaseDeviceState;
import com.lordaren.push.devicestate.EebbkDeviceState;
import com.lordaren.push.devicestate.HonorDeviceState;
import com.lordaren.push.devicestate.HuaweiDeviceState;
import com.lordaren.push.devicestate.ZuiDeviceState;
import com.lordaren.push.devicestate.OppoDeviceState;
import com.lordaren.push.devicestate.SamsungDeviceState;
import com.lordaren.push.devicestate.VivoDeviceState;
import com.lordaren.push.devicestate.XiaomiDeviceState;

public class OemDeviceState implements TADDeviceState {

    /**
     * Set once in the constructor and never replaced, so the brand decision holds for the life of
     * the object, and DeviceHelper keeps a single instance.
     */
    public final TADDeviceState oemState;

    public OemDeviceState() {
        // createOemState is final, so a subclass cannot override what this constructor call does.
        oemState = createOemState();
    }

    @Override
    public int a() {
        int category = 0;
        // The null guard leaves 0 as the category whenever no delegate is present.
        if (oemState != null) {
            category = oemState.a();
            GDTLogger.i("TADOEMDeviceState: the device category is " + category);
        }
        return category;
    }

    public final TADDeviceState createOemState() {
        TADDeviceState state;
        if (BrandChecker.isXiaomi()) {
            GDTLogger.i("TADOEMDeviceState: current device is xm");
            // 小米 ---------------------------------------------------------------------------------------------------
            state = new XiaomiDeviceState();
        } else if (BrandChecker.isHuawei()) {
            GDTLogger.i("TADOEMDeviceState: current device is hw");
            // 华为 ----------------------------------------------------------------------------------------------------
            state = new HuaweiDeviceState();
        } else if (BrandChecker.isOppo()) {
            GDTLogger.i("TADOEMDeviceState: current device is op");
            // OPPO ---------------------------------------------------------------------------------------------------
            state = new OppoDeviceState();
        } else if (BrandChecker.isVivo()) {
            GDTLogger.i("TADOEMDeviceState: current device is vv");
            // VIVO ---------------------------------------------------------------------------------------------------
            state = new VivoDeviceState();
        } else if (BrandChecker.isHonor()) {
            GDTLogger.i("TADOEMDeviceState: current device is ho");
            // 荣耀 --------------------------------------------------------------------------------------------------
            state = new HonorDeviceState();
        } else if (BrandChecker.isSamsung()) {
            GDTLogger.i("TADOEMDeviceState: current device is ss");
            // 三星 ---------------------------------------------------------------------------------------------------
            state = new SamsungDeviceState();
        } else if (BrandChecker.isLenovo()) {
            GDTLogger.i("TADOEMDeviceState: current device is lenovo");
            // 联想 ---------------------------------------------------------------------------------------------------
            state = new ZuiDeviceState();
        } else if (BrandChecker.isEebbk()) {
            GDTLogger.i("TADOEMDeviceState: current device is eebbk");
            // 步步高 --------------------------------------------------------------------------------------------------
            state = new EebbkDeviceState();
        } else {
            // Reached only when every brand predicate above is false.
            GDTLogger.i("TADOEMDeviceState: I doesn't known the manufacturer");
            state = new BaseDeviceState() {

            };
        }
        return state;
    }
}
