package com.tencent.ams.fusion.service.splash.config;

import org.json.JSONObject;

/**
 * Switches and limits of the fusion splash SDK. They start at their defaults and are replaced by the
 * host's remote config (update with the config JSON; absent keys keep their values).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean mEnableFusionDynamic = true;
    private volatile boolean mEnableDynamicSelectOrder = true;
    private volatile boolean mDisableFirstPlayDownloadRes;
    private volatile boolean mEnableFirstPlayInvalidContinueSelect = true;
    private volatile int mShouldUseLocalSelectOrderResult = 1;
    private volatile long mFirstPlaySelectOrderTaskTimeout = 1000L;
    private volatile long mRealTimeSelectOrderTaskTimeout = 1500L;
    private volatile long mMaxSelectOrderTimeout = 3000L;
    private volatile int mSingleTaskTimeoutPercent = 50;
    private volatile String mExposureUrl = "";
    private volatile int mExposurePvType;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Takes the values present in the host's config JSON. */
    public void update(JSONObject config) {
        if (config == null) {
            return;
        }
        mEnableFusionDynamic = config.optBoolean("enableFusionDynamic", mEnableFusionDynamic);
        mEnableDynamicSelectOrder = config.optBoolean("enableDynamicSelectOrder", mEnableDynamicSelectOrder);
        mDisableFirstPlayDownloadRes = config.optBoolean("disableFirstPlayDownloadRes", mDisableFirstPlayDownloadRes);
        mEnableFirstPlayInvalidContinueSelect = config.optBoolean("enableFirstPlayInvalidContinueSelect",
                mEnableFirstPlayInvalidContinueSelect);
        mShouldUseLocalSelectOrderResult = config.optInt("useLocalSelectOrderResult",
                mShouldUseLocalSelectOrderResult);
        mFirstPlaySelectOrderTaskTimeout = config.optLong("firstPlaySelectOrderTaskTimeout",
                mFirstPlaySelectOrderTaskTimeout);
        mRealTimeSelectOrderTaskTimeout = config.optLong("realTimeSelectOrderTaskTimeout",
                mRealTimeSelectOrderTaskTimeout);
        mMaxSelectOrderTimeout = config.optLong("maxSelectOrderTimeout", mMaxSelectOrderTimeout);
        mSingleTaskTimeoutPercent = config.optInt("singleTaskTimeoutPercent", mSingleTaskTimeoutPercent);
        mExposureUrl = config.optString("exposureUrl", mExposureUrl);
        mExposurePvType = config.optInt("exposurePvType", mExposurePvType);
    }

    public boolean isEnableFusionDynamic() {
        return mEnableFusionDynamic;
    }

    public boolean isEnableDynamicSelectOrder() {
        return mEnableDynamicSelectOrder;
    }

    public boolean isDisableFirstPlayDownloadRes() {
        return mDisableFirstPlayDownloadRes;
    }

    public boolean isEnableFirstPlayInvalidContinueSelect() {
        return mEnableFirstPlayInvalidContinueSelect;
    }

    /** 1 when a result of the local selection may be shown. */
    public int getShouldUseLocalSelectOrderResult() {
        return mShouldUseLocalSelectOrderResult;
    }

    /** Milliseconds the first-play selection task may take. */
    public long getFirstPlaySelectOrderTaskTimeout() {
        return mFirstPlaySelectOrderTaskTimeout;
    }

    /** Milliseconds the real-time selection task may take. */
    public long getRealTimeSelectOrderTaskTimeout() {
        return mRealTimeSelectOrderTaskTimeout;
    }

    /** The longest a whole selection may take, in ms. */
    public long getMaxSelectOrderTimeout() {
        return mMaxSelectOrderTimeout;
    }

    /** The share of the whole selection time one task may take (the configured percent of totalTimeout). */
    public int getSingleTaskTimeout(long totalTimeout) {
        return (int) Math.max(0, totalTimeout * mSingleTaskTimeoutPercent / 100);
    }

    /** Where exposure is reported; empty until the host's config names it. */
    public String getExposureUrl() {
        return mExposureUrl;
    }

    public int getExposurePvType() {
        return mExposurePvType;
    }
}
