package com.qq.e.tg.tangram;

import com.qq.e.comm.constants.LoadAdParams;

/**
 * What the host passes when it asks for the device info the ad SDK reports.
 */
public class TAGDeviceParams {
    private LoadAdParams loadAdParams;

    public LoadAdParams getLoadAdParams() {
        return loadAdParams;
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
    }
}
