/*
 * Supplies the device and user fields that PushSdk reports carry; AnalyticsPlugin.initSdks passes
 * it to ReportConfig. Almost every field is an empty string, and the fill and event hooks do
 * nothing. Only the user ID and version code come from outside, read from static state on each
 * call.
 */
package com.lordaren.push.bridge;

import com.lordaren.push.reportapi.ReportInfoProvider;

import java.util.Map;

public class DefaultReportInfo implements ReportInfoProvider {

    /**
     * Read by getVersionCode on each call, so a value set after PushSdk.init still takes effect;
     * it stays 0 until something sets it.
     */
    public static int versionCode = 0;


    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public String getAccountId() {
        return "";
    }

    @Override
    public String getDeviceBrand() {
        return "";
    }

    @Override
    public String getDeviceModel() {
        return "";
    }

    @Override
    public String getStartSource() {
        return "";
    }

    @Override
    public String getAccountType() {
        return "";
    }

    @Override
    public String getOpenId() {
        return "";
    }

    @Override
    public String getLoginType() {
        return "";
    }

    @Override
    public String getChannelId() {
        return "";
    }

    @Override
    public String getAndroidId() {
        return "";
    }

    @Override
    public String getImei() {
        return "";
    }

    /**
     * Reads AnalyticsPlugin.uid, which Dart updates through setUID, so reports made before that
     * call carry an empty ID.
     */
    @Override
    public String getUserId() {
        return AnalyticsPlugin.uid;
    }

    @Override
    public void onEventReport(String evtCode, Map<String, Object> params) {

    }

    @Override
    public String getCallFrom() {
        return "";
    }

    @Override
    public void fillUserParams(Map<String, Object> params) {

    }

    @Override
    public void fillCommonParams(Map<String, Object> params) {

    }

    @Override
    public String getMacAddress() {
        return "";
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getAppVersionName() {
        return "";
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getOsVersion() {
        return "";
    }

}
