package com.tencent.ams.dsdk.fodder;

import android.text.TextUtils;

import com.tencent.ams.dsdk.core.DKConfiguration;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.dsdk.utils.HttpUtils;

import org.json.JSONObject;

/**
 * The config of the native libraries (so files) playable pages need: requested from the so config
 * service set in DKConfiguration and kept until the next update.
 */
public class SoConfigManager {
    private static final String TAG = "SoConfigManager";
    private static final int TIMEOUT_MS = 5000;
    private static final int MAX_RETRY = 1;
    private static final SoConfigManager sInstance = new SoConfigManager();

    private volatile JSONObject mSoConfig;

    public static SoConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Requests the so config from DKConfiguration.getSoConfigServiceUrl() (on the calling thread);
     * without a url or a readable answer the config kept so far stays.
     */
    public void updateSoConfig() {
        String url = DKConfiguration.getSoConfigServiceUrl();
        if (TextUtils.isEmpty(url)) {
            DLog.i(TAG, "updateSoConfig: no so config url");
            return;
        }
        String body = HttpUtils.getHttpJson(url, TIMEOUT_MS, MAX_RETRY);
        if (TextUtils.isEmpty(body)) {
            DLog.w(TAG, "updateSoConfig: no answer from " + url);
            return;
        }
        try {
            mSoConfig = new JSONObject(body);
        } catch (Throwable e) {
            DLog.e(TAG, "updateSoConfig: bad config", e);
        }
    }

    /** The so config of the last successful update, or null. */
    public JSONObject getSoConfig() {
        return mSoConfig;
    }
}
