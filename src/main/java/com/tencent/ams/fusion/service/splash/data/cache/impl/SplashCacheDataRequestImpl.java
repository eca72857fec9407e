package com.tencent.ams.fusion.service.splash.data.cache.impl;

import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataRequest;

/**
 * A cache request the selection fills in before asking the splash cache.
 */
public class SplashCacheDataRequestImpl implements SplashCacheDataRequest {
    private String mAppId;
    private String mPlacementId;
    private boolean mHotLaunch;
    private String mDate;
    private Object mCustomRequestParams;

    @Override
    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public boolean isHotLaunch() {
        return mHotLaunch;
    }

    public void setHotLaunch(boolean hotLaunch) {
        mHotLaunch = hotLaunch;
    }

    @Override
    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    @Override
    public Object getCustomRequestParams() {
        return mCustomRequestParams;
    }

    public void setCustomRequestParams(Object customRequestParams) {
        mCustomRequestParams = customRequestParams;
    }
}
