/*
 * Holds an app's identity values (appId, alias, uid, deviceId, androidId), a free-form custom
 * string map and five per-vendor push token strings. Unlike the other beans here it has no
 * @JsonField keys, while RegisterBean carries the same field names and tags each of them with a
 * key. All state is public and mutable, and it can be read either directly or through the getters.
 */
package com.lordaren.push.matrix.core.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AppConfigBean implements Serializable {
    public int appId;
    public String alias;
    public String uid;
    public String deviceId;
    public String androidId;

    /**
     * Starts as an empty HashMap rather than null, so putCustom works on a fresh instance; because
     * the field is public it can still be replaced, or set to null, from outside.
     */
    public HashMap<String, String> custom = new HashMap<>();

    public String huaweiToken;
    public String honorToken;
    public String xiaomiToken;
    public String oppoToken;
    public String vivoToken;

    /**
     * Writes straight into the held map: a repeated key replaces its earlier value, and HashMap
     * accepts a null key or value.
     */
    public void putCustom(String key, String val) {
        custom.put(key, val);
    }

    public String getAlias() {
        return alias;
    }

    public String getAndroidId() {
        return androidId;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in this bean and in
     * its toString.
     */
    public HashMap<String, String> getCustom() {
        return custom;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHonorToken() {
        return honorToken;
    }

    public String getHuaweiToken() {
        return huaweiToken;
    }

    public String getOppoToken() {
        return oppoToken;
    }

    public String getUid() {
        return uid;
    }

    public String getVivoToken() {
        return vivoToken;
    }

    public String getXiaomiToken() {
        return xiaomiToken;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHonorToken(String honorToken) {
        this.honorToken = honorToken;
    }

    public void setHuaweiToken(String huaweiToken) {
        this.huaweiToken = huaweiToken;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVivoToken(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    public void setXiaomiToken(String xiaomiToken) {
        this.xiaomiToken = xiaomiToken;
    }

    @Override
    public String toString() {
        return "AppConfigBean{" +
                "appId=" + appId +
                ", alias='" + alias + '\'' +
                ", uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", androidId='" + androidId + '\'' +
                ", custom=" + custom +
                "', huaweiToken='" + huaweiToken + '\'' +
                ", honorToken='" + honorToken + '\'' +
                ", xiaomiToken='" + xiaomiToken + '\'' +
                ", oppoToken='" + oppoToken + '\'' +
                ", vivoToken='" + vivoToken + '\'' +
                '}';
    }
}
