package com.lordaren.push.push.handler.notification.simulation;

import com.lordaren.push.banner.FloatingViewScheduler;
import com.lordaren.push.banner.ShowCallback;
import com.lordaren.push.base.log.LogUtil;

/**
 * Shows a simulated notification banner through the scheduler on the main thread.
 */
public class SimulationService {
    public static void showBanner(boolean testEnv, FloatingViewData data, ShowCallback callback) {
        LogUtil.i("SimulationService", "showBanner: testEnv = " + testEnv + ", " + data);
        FloatingViewScheduler.getInstance().showOnMainThread(data, callback);
    }
}
