package com.lordaren.push.reportapi;

import java.util.Map;

/**
 * Device, account and app facts the tracking report attaches to every event.
 */
public interface ReportInfoProvider {
    String getOaid();

    String getGuid();

    String getAccountId();

    String getDeviceBrand();

    String getDeviceModel();

    String getStartSource();

    String getAccountType();

    String getOpenId();

    String getLoginType();

    String getChannelId();

    String getAndroidId();

    String getImei();

    String getUserId();

    void onEventReport(String evtCode, Map<String, Object> params);

    String getCallFrom();

    void fillUserParams(Map<String, Object> params);

    void fillCommonParams(Map<String, Object> params);

    String getMacAddress();

    int getVersionCode();

    String getAppVersionName();

    String getSessionId();

    String getOsVersion();

}
