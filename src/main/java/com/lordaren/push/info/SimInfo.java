package com.lordaren.push.info;

/**
 * Identity of the integrating app and device for the security report. Every value defaults to
 * an empty string; implementers override what they know.
 */
public interface SimInfo {
    default String getChannelId() {
        return "";
    }

    default String getAppVersion() {
        return "";
    }

    default String getPlatform() {
        return "";
    }

    default String getDeviceId() {
        return "";
    }

    default String getOperator() {
        return "";
    }

    default String getNetworkType() {
        return "";
    }

    default String getUid() {
        return "";
    }

    default String getRegion() {
        return "";
    }

    default String getLanguage() {
        return "";
    }

    default String getFlavor() {
        return "";
    }

    default String getBuildNumber() {
        return "";
    }

    default String getSdkVersion() {
        return "";
    }

    default String getModel() {
        return "";
    }

    default String getCarrier() {
        return "";
    }

    default String getCountry() {
        return "";
    }

    default String getTimezone() {
        return "";
    }

    default String getScreenSize() {
        return "";
    }

    default String getBrand() {
        return "";
    }

    default String getManufacturer() {
        return "";
    }

    default String getKernel() {
        return "";
    }

    default String getBootId() {
        return "";
    }

    default String getUserAgent() {
        return "";
    }

    default String getAppId() {
        return "";
    }

    default String getImsi() {
        return "";
    }

    default String getChannel() {
        return "";
    }

    default String getAndroidId() {
        return "";
    }

    default String getPackageName() {
        return "";
    }

    default String getInstallId() {
        return "";
    }

    default String getImei() {
        return "";
    }

    default String getMacAddress() {
        return "";
    }

    default String getOsVersion() {
        return "";
    }

    default String getOaid() {
        return "";
    }

    default String getSessionId() {
        return "";
    }

    default String getToken() {
        return "";
    }
}
