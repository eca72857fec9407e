package com.tencent.ams.fusion.service.splash.data.impl;

import com.tencent.ams.fusion.service.splash.data.SplashRealTimeResponse;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.List;

public class SplashRealTimeResponseImpl implements SplashRealTimeResponse {
    private List<? extends SplashOrder> mResult;

    @Override
    public List<? extends SplashOrder> getResult() {
        return mResult;
    }

    public void setResult(List<? extends SplashOrder> result) {
        mResult = result;
    }
}
