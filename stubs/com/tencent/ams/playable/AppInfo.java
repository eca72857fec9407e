// Stand-in for the AMS playable-ad SDK's app info (com.tencent.ams.playable.AppInfo), read from the ad's JSON.
package com.tencent.ams.playable;

import org.json.JSONObject;

public class AppInfo {
    public String packageName = "";
    public String appName = "";
    public String downloadUrl = "";

    /** Parses {"packageName","appName","downloadUrl"}; null when the text is not a JSON object. */
    public static AppInfo fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            AppInfo info = new AppInfo();
            info.packageName = o.optString("packageName");
            info.appName = o.optString("appName");
            info.downloadUrl = o.optString("downloadUrl");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
