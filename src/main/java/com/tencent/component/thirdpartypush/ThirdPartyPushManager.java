/*
 * Picks the device's vendor push SDK from brand checks and starts or stops it. init tests brands
 * in a fixed order, Xiaomi, Honor, Huawei, OPPO, vivo, then Meizu, starts the first match and
 * returns its type code, or TYPE_NONE when none matches; uninit walks a similar chain to stop it.
 * The per-vendor helpers can also be called directly, and all except the OPPO ones repeat their
 * brand check.
 */
package com.tencent.component.thirdpartypush;

import com.tencent.component.thirdpartypush.honor.HonorPushManager;
import com.tencent.component.thirdpartypush.huaweipush.HWPushManager;
import com.tencent.component.thirdpartypush.meizu.MeizuBridge;
import com.tencent.component.thirdpartypush.mipush.MiPushManager;
import com.tencent.component.thirdpartypush.oppo.OppoPushManager;
import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.component.thirdpartypush.utils.ModelHelper;
import com.tencent.component.thirdpartypush.vivo.VivoPushVendor;

public class ThirdPartyPushManager {

    public static final String TAG = "ThirdPartyPush";
    public static boolean DEBUG;

    /**
     * These event, key and type values equal those in Const, so intents built with either set are
     * read the same way.
     */
    public static final int EVENT_REGISTER_TOKEN = 1;
    public static final int EVENT_RECEIVE_PUSH = 2;

    public static final String KEY_PUSH_EVENT = "push.event";
    public static final String KEY_PUSH_TYPE = "push.type";
    public static final String KEY_PUSH_DATA = "push.data";
    public static final String KEY_PUSH_IS_DISPLAY = "push.display";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MIUI = 1;
    public static final int TYPE_HUAWEI = 1 << 1;
    public static final int TYPE_OPPO = 1 << 2;
    public static final int TYPE_VIVO = 1 << 3;
    public static final int TYPE_MEIZU = 1 << 4;
    public static final int TYPE_HONOR = 1 << 5;

    // Initializes the first supported vendor push only and returns its type
    public static int init() {
        if (ModelHelper.isXiaoMi()) {
            initMiPush();
            return TYPE_MIUI;
        }
        LogUtils.i(TAG, "init >>> xiaomi push unsupported, skip");

        // Honor is tested before Huawei, so a device matching both checks gets Honor push and
        // returns TYPE_HONOR.
        if (ModelHelper.isHonor()) {
            initHonorPush();
            return TYPE_HONOR;
        }
        LogUtils.i(TAG, "init >>> honor push unsupported, skip");

        if (ModelHelper.isHuaWei()) {
            initHwPush();
            return TYPE_HUAWEI;
        }
        LogUtils.i(TAG, "init >>> huawei push unsupported, skip");

        if (ModelHelper.isOppo()) {
            initOppoPush();
            return TYPE_OPPO;
        }
        LogUtils.i(TAG, "init >>> oppo push unsupported, skip");

        if (ModelHelper.isVivo()) {
            LogUtils.i(TAG, "init vivo push");
            VivoPushVendor.init();
            return TYPE_VIVO;
        }
        LogUtils.i(TAG, "init >>> vivo push unsupported, skip");

        // Any Throwable from the Meizu bridge, such as SDK classes absent at runtime, is caught
        // and logged, and init then returns TYPE_NONE instead of crashing.
        try {
            if (MeizuBridge.isBrandMeizu(Global.getContext())) {
                LogUtils.i(TAG, "init meizu push");
                MeizuBridge.init(Global.getContext());
                return TYPE_MEIZU;
            }
            LogUtils.i(TAG, "init >>> meizu push unsupported, skip");
        }catch (Throwable sdkError){
            LogUtils.i(TAG, "init: >>> meizu push without sdk");
        }

        return TYPE_NONE;
    }

    public static void initHonorPush() {
        if (ModelHelper.isHonor()) {
            LogUtils.i(TAG, "init honor push");
            HonorPushManager.init();
        } else {
            LogUtils.w(TAG, "Lib not loaded or not honor device, ignore init honor push");
        }
    }

    public static void initHwPush() {
        // Unlike initHonorPush, this also starts the Huawei SDK on Honor devices, while
        // uninitHwPush accepts Huawei devices only.
        if (ModelHelper.isHuaWei() || ModelHelper.isHonor()) {
            LogUtils.i(TAG, "init huawei push");
            HWPushManager.init();
        } else {
            LogUtils.w(TAG, "Lib not loaded or not huawei device, ignore init huawei push");
        }
    }

    public static void initMiPush() {
        if (ModelHelper.isXiaoMi()) {
            LogUtils.i(TAG, "init miui push");
            MiPushManager.init();
        } else {
            LogUtils.w(TAG, "Lib not loaded or not xiaomi device, ignore init miui push");
        }
    }

    /**
     * Calls the OPPO SDK with no brand check; init reaches it only after ModelHelper.isOppo()
     * holds.
     */
    public static void initOppoPush() {
        LogUtils.i(TAG, "init oppo push");
        OppoPushManager.init();
    }


    /**
     * Also unguarded by a brand check; forwards straight to the OPPO manager.
     */
    public static void requestOppoNotificationPermission() {
        LogUtils.i(TAG, "requestOppoNotificationPermission");
        OppoPushManager.requestNotificationPermission();
    }

    // Uninitializes the first supported vendor push only
    public static void uninit() {
        // Huawei is tested before Honor here, the reverse of init, so a device matching both stops
        // Huawei push although init started Honor push. The chain ends after vivo, so a device
        // that reached init's Meizu branch matches none of these checks and nothing is stopped.
        if (ModelHelper.isXiaoMi()) {
            uninitMiPush();
            return;
        }
        LogUtils.i(TAG, "uninit >>>xiaomi push unsupported, skip");

        if (ModelHelper.isHuaWei()) {
            uninitHwPush();
            return;
        }
        LogUtils.i(TAG, "uninit >>>huawei push unsupported, skip");

        if (ModelHelper.isHonor()) {
            uninitHonorPush();
            return;
        }
        LogUtils.i(TAG, "uninit >>>huawei push unsupported, skip");

        if (ModelHelper.isOppo()) {
            uninitOppoPush();
            return;
        }
        LogUtils.i(TAG, "uninit >>>oppo push unsupported, skip");

        if (ModelHelper.isVivo()) {
            VivoPushVendor.uninit();
            return;
        }
        LogUtils.i(TAG, "uninit >>>vivo push unsupported, skip");
    }


    public static void uninitHonorPush() {
        // Stops Honor push only when ModelHelper.isHonor() holds; otherwise it logs a warning and
        // does nothing.
        if (ModelHelper.isHonor()) {
            LogUtils.i(TAG, "init honor push");
            HonorPushManager.uninit();
        } else {
            LogUtils.w(TAG, "Lib not loaded or not honor device, ignore init honor push");
        }
    }

    public static void uninitHwPush() {
        if (ModelHelper.isHuaWei()) {
            LogUtils.i(TAG, "uninit huawei push");
            HWPushManager.uninit();
        } else {
            LogUtils.w(TAG, "Lib not loaded or not huawei device, ignore uninit huawei push");
        }
    }

    public static void uninitMiPush() {
        if (ModelHelper.isXiaoMi()) {
            LogUtils.i(TAG, "uninit miui push");
            MiPushManager.uninit();
        } else {
            LogUtils.w(TAG, "Lib not loaded or not xiaomi device, ignore uninit miui push");
        }
    }

    /**
     * Like initOppoPush, stops OPPO push without any brand check.
     */
    public static void uninitOppoPush() {
        LogUtils.i(TAG, "uninit oppo push");
        OppoPushManager.uninit();
    }
}
