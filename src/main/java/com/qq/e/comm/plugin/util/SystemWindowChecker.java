/*
 * Base type for checkers built from a click, each with a start/finish pair and pause, stop and
 * resume timestamps. create picks the implementation. For splash or native unified ads with useV2
 * set, it builds a SystemWindowListener from the click target's context, and every other case gets
 * an ActivityWindowChecker. It returns null for a missing clickInfo, for a V2 path with no target
 * holder or context, or on any exception, so callers must check the result.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.util.GDTLogger;

public abstract class SystemWindowChecker {
    protected static final String TAG = "SystemWindowChecker";

    public static SystemWindowChecker create(boolean useV2, ClickInfo clickInfo, int thresholdMs, int timeoutMs, SystemWindowListener.Callback2 callback2) {
        if (clickInfo == null) {
            GDTLogger.e("createSystemWindowChecker clickInfo == null");
            return null;
        }
        try {
            // 首先判断对应场景的开关
            boolean useV2Listener = false;
            GDTLogger.i(TAG + " useV2: " + useV2);
            // useV2 has no effect for other ad types, which get the activity-based checker.
            if ((clickInfo.getAdType() == AdType.SPLASH || clickInfo.getAdType() == AdType.NATIVEUNIFIEDAD) && useV2) {
                useV2Listener = true;
            }
            if (useV2Listener) {
                ClickTargetHolder clickTargetHolder = clickInfo.getTargetHolder();
                if (clickTargetHolder == null) {
                    GDTLogger.e("splashCheckUseV2 but targetView is null");
                    return null;
                }
                // The cached context is tried first; the holder's current context is only a
                // fallback.
                Context context = clickTargetHolder.getCachedContext();
                if (context == null) {
                    context = clickTargetHolder.getContext();
                }
                if (context != null) {
                    return SystemWindowListener.create(thresholdMs, timeoutMs, context, callback2);
                } else {
                    GDTLogger.e("splashCheckUseV2 but context is null");
                }
                return null;
            }
            return new ActivityWindowChecker(thresholdMs, timeoutMs);
        } catch (Throwable t) {
            GDTLogger.e("createSystemWindowChecker catch error :", t);
            return null;
        }
    }

    public abstract boolean start();

    public abstract int finish();

    public abstract long getPauseTime();

    public abstract long getStopTime();

    public abstract long getResumeTime();
}
