package com.tencent.ams.fusion.service.splash.select.task.impl;

import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskRequest;

/**
 * A task request the selection service fills in; without a timeout of its own the task gets the
 * host request's timeout.
 */
public class SelectOrderTaskRequestImpl implements SelectOrderTaskRequest {
    private SelectOrderRequest mSelectOrderRequest;
    private SplashPreloadInfo mPreloadInfo;
    private long mTimeout = -1;

    @Override
    public SelectOrderRequest getSelectOrderRequest() {
        return mSelectOrderRequest;
    }

    public void setSelectOrderRequest(SelectOrderRequest selectOrderRequest) {
        mSelectOrderRequest = selectOrderRequest;
    }

    @Override
    public SplashPreloadInfo getPreloadInfo() {
        return mPreloadInfo;
    }

    public void setSplashPreloadInfo(SplashPreloadInfo preloadInfo) {
        mPreloadInfo = preloadInfo;
    }

    @Override
    public long getTimeout() {
        if (mTimeout < 0 && mSelectOrderRequest != null) {
            return mSelectOrderRequest.getTimeout();
        }
        return mTimeout;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }
}
