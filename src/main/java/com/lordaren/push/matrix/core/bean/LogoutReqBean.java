/*
 * Carries the four values of a logout request (appId, deviceId, uid and alias), each tagged with
 * its @JsonField key, with getters, setters and a toString marked @NonNull.
 */
package com.lordaren.push.matrix.core.bean;

import androidx.annotation.NonNull;

import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;

public class LogoutReqBean implements Serializable {
    @JsonField("appid")
    public int appId;
    @JsonField("device_id")
    public String deviceId;
    @JsonField("uid")
    public String uid;
    @JsonField("alias")
    public String alias;

    public String getAlias() {
        return alias;
    }

    public int getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    @NonNull
    public String toString() {
        // Strings are printed in quotes and appId bare, and a null prints as the text null.
        return "LogoutReqBean{" +
                "appId=" + appId +
                ", deviceId='" + deviceId + '\'' +
                ", uid='" + uid + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
