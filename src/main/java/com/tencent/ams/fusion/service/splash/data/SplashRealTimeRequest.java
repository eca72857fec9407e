package com.tencent.ams.fusion.service.splash.data;

import com.tencent.ams.fusion.service.data.DataRequest;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;

/**
 * Asks the ad server for the splash order of this launch; carries the host's selection request.
 */
public class SplashRealTimeRequest implements DataRequest {
    private final SelectOrderRequest mSelectOrderRequest;

    public SplashRealTimeRequest(SelectOrderRequest selectOrderRequest) {
        mSelectOrderRequest = selectOrderRequest;
    }

    public SelectOrderRequest getSelectOrderRequest() {
        return mSelectOrderRequest;
    }
}
