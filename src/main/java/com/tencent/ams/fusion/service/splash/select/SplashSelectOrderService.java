package com.tencent.ams.fusion.service.splash.select;

import com.tencent.ams.fusion.service.Service;

/**
 * Picks the splash order to show for a launch.
 */
public interface SplashSelectOrderService extends Service {
    void select(SelectOrderRequest selectOrderRequest, SelectOrderListener listener);
}
