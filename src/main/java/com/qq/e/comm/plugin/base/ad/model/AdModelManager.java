package com.qq.e.comm.plugin.base.ad.model;

import android.text.TextUtils;

import com.tencent.ams.dsdk.core.DKBundleManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the ad JSON the current dynamic page shows (its web views build on it) and the versions of the
 * JS bundles ad pages are drawn with, for the error and load reports ("rhJsVersion", "PKDV").
 */
public class AdModelManager {

    /** Module of the reward video template pages (engine type 1). */
    public static final String V_TEMPLATE_MODULE_ID = "GDTRewardVideoTemplate";
    /** Module of the reward hippy pages. */
    public static final String REWARD_HIPPY_MODULE_ID = "GDTRewardHippy";

    private static final AdModelManager INSTANCE = new AdModelManager();

    private final Map<String, String> jsVersions = new ConcurrentHashMap<>();
    private volatile JSONObject model;
    private volatile long loadStartTime;

    public static AdModelManager getInstance() {
        return INSTANCE;
    }

    /** A new ad load starts: the ad of the last load is let go. */
    public void onLoadStart() {
        loadStartTime = System.currentTimeMillis();
        model = null;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public void cacheAd(JSONObject adJson) {
        model = adJson;
    }

    public JSONObject getModel() {
        return model;
    }

    public void clear() {
        model = null;
    }

    /** Reads again the bundle version of every module asked for so far (bundles may have been updated). */
    public void cacheJsBundleVersion() {
        for (String moduleId : jsVersions.keySet()) {
            String version = DKBundleManager.getModuleVersion(moduleId);
            if (!TextUtils.isEmpty(version)) {
                jsVersions.put(moduleId, version);
            }
        }
    }

    /** The bundle version of the module ("" when unknown); the first answer is kept until the next cacheJsBundleVersion. */
    public String getJsVersion(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return "";
        }
        String version = jsVersions.get(moduleId);
        if (version == null) {
            version = DKBundleManager.getModuleVersion(moduleId);
            if (version == null) {
                return "";
            }
            jsVersions.put(moduleId, version);
        }
        return version;
    }

    public String getVTemplateJsVersion() {
        return getJsVersion(V_TEMPLATE_MODULE_ID);
    }

    /** Version of the reward hippy bundle reported with the errors of the pos. */
    public String getRhJsVersion(String posId) {
        return getJsVersion(REWARD_HIPPY_MODULE_ID);
    }
}
