package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AppInfo;

import org.json.JSONObject;

/**
 * Reads the promoted app of an app ad (producttype 12) from the ad json's "ext".
 */
public class PackageInfoUtil {
    public static boolean isAppAd(JSONObject ad) {
        return ad != null && ad.optInt("producttype") == 12;
    }

    public static boolean hasAppInfo(JSONObject ad) {
        JSONObject ext = ad == null ? null : ad.optJSONObject("ext");
        return isAppAd(ad) && ext != null && !TextUtils.isEmpty(ext.optString("pkg_name"));
    }

    /** Never null: fields are empty (score, count -1) when the ad has no "ext". */
    public static AppInfo getAppInfo(JSONObject ad) {
        JSONObject ext = ad == null ? null : ad.optJSONObject("ext");
        if (ext == null) {
            ext = new JSONObject();
        }
        String pkg = ext.optString("pkg_name");
        return new AppInfo(ext.optString("appname"), pkg, ext.optString("applogo"), ext.optInt("appscore", -1),
                ext.optDouble("appprice", 0), ext.optLong("downloadnum", -1L), pkg,
                AppUtil.isAppInstalled(pkg) ? 1 : 0);
    }

    public static boolean isInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) && AppUtil.isAppInstalled(packageName);
    }

    /** Whether the app of an app ad is installed; false for an ad without app info. */
    public static boolean isInstalled(JSONObject ad) {
        return getAppState(ad) == 1;
    }

    /** State of an app ad's app: 1 installed, 0 not installed, -1 no app ad / no package. */
    public static int getAppState(JSONObject ad) {
        if (!hasAppInfo(ad)) {
            return -1;
        }
        return isInstalled(ad.optJSONObject("ext").optString("pkg_name")) ? 1 : 0;
    }

    /** Whether the ad carries its price (ecpm or ecpm_level) for the host to read. */
    public static boolean isEcpmAvailable(JSONObject ad) {
        return ad != null && (ad.has("ecpm") || ad.has("ecpm_level"));
    }

    public static AppInfo parseAppInfo(JSONObject ad) {
        return getAppInfo(ad);
    }

    /** Download ads are app ads: they promote an app to download. */
    public static boolean isDownloadAd(JSONObject ad) {
        return isAppAd(ad);
    }
}
