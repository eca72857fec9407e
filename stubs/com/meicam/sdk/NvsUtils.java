// Stand-in for the Meicam video SDK (com.meicam.sdk, outside code, not on a registry): the base types the first-commit NvsTimelineCaption needs; nothing is rendered.
package com.meicam.sdk;

import android.os.Looper;

public class NvsUtils {
    /** True when called on the main thread (the SDK's calls must be). */
    public static boolean checkFunctionInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
