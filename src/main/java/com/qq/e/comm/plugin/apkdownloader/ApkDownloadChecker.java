package com.qq.e.comm.plugin.apkdownloader;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;

import org.json.JSONObject;

/**
 * Decides about an app ad's download when its landing page opens.
 */
public class ApkDownloadChecker {

    /**
     * The landing page starts the app download by itself when the ad is an app ad whose app is not
     * installed, its download info asks for it ("auto_download" 1) and the placement's
     * "lpAutoDownload" switch is on (the default).
     */
    public static boolean shouldAutoDownload(JSONObject adInfo, JSONObject downloadInfo, String posId) {
        if (!PackageInfoUtil.hasAppInfo(adInfo) || downloadInfo == null) {
            return false;
        }
        if (downloadInfo.optInt("auto_download") != 1) {
            return false;
        }
        String pkg = adInfo.optJSONObject("ext").optString("pkg_name");
        return !AppUtil.isAppInstalled(pkg) && SwitchConfig.isPosSwitchOn(posId, "lpAutoDownload", 1, 1);
    }
}
