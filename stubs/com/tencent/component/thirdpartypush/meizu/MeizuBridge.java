// Stand-in for the Meizu push SDK bridge (vendor push SDK, outside code): there is no Meizu push service here, so no token or push is ever delivered.
package com.tencent.component.thirdpartypush.meizu;

import android.content.Context;

import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.component.thirdpartypush.utils.ModelHelper;

/**
 * Tells a Meizu phone and registers with the Meizu push service.
 */
public class MeizuBridge {
    private static final String TAG = "MeizuBridge";
    private static volatile boolean registered;

    public static boolean isBrandMeizu(Context context) {
        return ModelHelper.isMeizu();
    }

    public static void init(Context context) {
        registered = true;
        LogUtils.i(TAG, "init: Meizu push service not present, no token will arrive");
    }

    public static boolean isRegistered() {
        return registered;
    }
}
