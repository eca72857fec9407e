/*
 * Collects a token, a package string, a device model, a platform number, extra text, a version and
 * a timestamp in public fields with getters and setters. Six fields carry @t annotations and start
 * from preset values, while timestamp has neither.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.t;

public class MixTuringDeviceReq {
    @t("Token")
    public String token = "";

    @t("TuringPackage")
    public String turingPackage = "";

    @t("DeviceModel")
    public String deviceModel = "";

    @t("Platform")
    public int platform = 2;

    @t("Extra")
    public String extra = "huiyan";

    @t("Version")
    public String version = "v1.0";

    public long timestamp;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getExtra() {
        return extra;
    }

    public int getPlatform() {
        return platform;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getTuringPackage() {
        return turingPackage;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTuringPackage(String turingPackage) {
        this.turingPackage = turingPackage;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
