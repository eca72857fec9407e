package com.qq.e.comm.plugin.router;

import com.qq.e.comm.plugin.device.DeviceInfoPresenter;

/**
 * Router helper of the device info module (PM.ROUTER_HELPERS): the router picks up its presenter.
 */
public class DeviceInfoRouterHelper {
    static final BasePresenter DEVICE_INFO = new DeviceInfoPresenter();
}
