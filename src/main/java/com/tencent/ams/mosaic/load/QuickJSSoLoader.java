package com.tencent.ams.mosaic.load;

import android.content.Context;
import com.tencent.ams.mosaic.utils.MLog;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the QuickJS library configs the host gives (one current config, or a list to choose from).
 */
public class QuickJSSoLoader {
    private static final String TAG = "QuickJSSoLoader";
    private static final QuickJSSoLoader INSTANCE = new QuickJSSoLoader();

    private QuickJSSoConfig mConfig;
    private final List<QuickJSSoConfig> mConfigs = new ArrayList<>();

    public static QuickJSSoLoader getInstance() {
        return INSTANCE;
    }

    /** Takes a valid config as the current one; returns false and keeps the old one otherwise. */
    public synchronized boolean setQuickJSSoConfig(QuickJSSoConfig config) {
        if (config == null || !config.isValid()) {
            MLog.w(TAG, "setQuickJSSoConfig, invalid config");
            return false;
        }
        mConfig = config;
        return true;
    }

    /** Keeps the valid configs of the list, the first of them as the current one; false when none is valid. */
    public synchronized boolean setSoConfigs(Context context, List<QuickJSSoConfig> configs) {
        List<QuickJSSoConfig> valid = new ArrayList<>();
        if (configs != null) {
            for (QuickJSSoConfig config : configs) {
                if (config != null && config.isValid()) {
                    valid.add(config);
                }
            }
        }
        if (valid.isEmpty()) {
            return false;
        }
        mConfigs.clear();
        mConfigs.addAll(valid);
        mConfig = valid.get(0);
        return true;
    }

    public synchronized QuickJSSoConfig getQuickJSSoConfig() {
        return mConfig;
    }
}
